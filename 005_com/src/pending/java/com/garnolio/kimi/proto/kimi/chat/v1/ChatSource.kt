/*
 * Models a chat source as a serializable data class with a type and three optional ids, exposed
 * through protobuf-style accessors. Each id reads as an empty string when absent, and its has-flag
 * tells absence apart from an empty value. idCase reports which id is set, and each enum's
 * forNumber turns a number back into a constant.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ChatSource(
  @SerialName(value = "type")
  val type: ChatSource.ChatSourceType = ChatSourceType.forNumber(0),
  @SerialName(value = "projectId")
  private val _projectId: String? = null,
  @SerialName(value = "momentId")
  private val _momentId: String? = null,
  @SerialName(value = "kimiplusId")
  private val _kimiplusId: String? = null,
) {
  public val typeValue: Int
    get() = type.number

  public val projectId: String
    get() = _projectId ?: ""

  public val hasProjectId: Boolean
    get() = _projectId != null

  public val momentId: String
    get() = _momentId ?: ""

  public val hasMomentId: Boolean
    get() = _momentId != null

  public val kimiplusId: String
    get() = _kimiplusId ?: ""

  public val hasKimiplusId: Boolean
    get() = _kimiplusId != null

  public val idCase: ChatSource.IdCase
    get() = when {
      _projectId != null -> IdCase.PROJECT_ID
      _momentId != null -> IdCase.MOMENT_ID
      _kimiplusId != null -> IdCase.KIMIPLUS_ID
      else -> IdCase.ID_NOT_SET
    }

  public companion object {
    /**
     * All ids are null here, so idCase is ID_NOT_SET.
     */
    public val Default: ChatSource = ChatSource()
  }

  @KeepGeneratedSerializer
  @Serializable(with = Serializer::class)
  public enum class ChatSourceType(
    public val number: Int,
  ) {
    CHAT_SOURCE_TYPE_UNSPECIFIED(0),
    CHAT_SOURCE_TYPE_PROJECT(1),
    CHAT_SOURCE_TYPE_MOMENT(2),
    CHAT_SOURCE_TYPE_KIMIPLUS(3),
    /**
     * typeValue returns -1 for this constant, and forNumber returns it for any number outside 0 to
     * 3.
     */
    UNRECOGNIZED(-1),
    ;

    internal class Serializer :
        EnumKSerializer<ChatSourceType>(generatedSerializer(), entries,
        ::forNumber)

    public companion object {
      public fun forNumber(`value`: Int): ChatSourceType = when (value) {
        0 -> ChatSourceType.CHAT_SOURCE_TYPE_UNSPECIFIED
        1 -> ChatSourceType.CHAT_SOURCE_TYPE_PROJECT
        2 -> ChatSourceType.CHAT_SOURCE_TYPE_MOMENT
        3 -> ChatSourceType.CHAT_SOURCE_TYPE_KIMIPLUS
        else -> ChatSourceType.UNRECOGNIZED
      }
    }
  }

  public enum class IdCase(
    public val number: Int,
  ) {
    ID_NOT_SET(0),
    /**
     * Numbering starts at 2, so forNumber(1) falls through to ID_NOT_SET.
     */
    PROJECT_ID(2),
    MOMENT_ID(3),
    KIMIPLUS_ID(4),
    ;

    public companion object {
      public fun forNumber(`value`: Int): IdCase = when (value) {
        2 -> IdCase.PROJECT_ID
        3 -> IdCase.MOMENT_ID
        4 -> IdCase.KIMIPLUS_ID
        else -> IdCase.ID_NOT_SET
      }
    }
  }
}
