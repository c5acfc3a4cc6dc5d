/*
 * Holds one decoded vote. Nullable backing fields record whether the server sent each time, and
 * the public getters never return null. actionValue gives the enum's number. The *Millis getters
 * pass the raw nullable string to toTimeMillis on every read, with no caching.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A user's vote (like or dislike) on a target inside a chat message. The times are kept as the
 * wire strings; absent ones read as the epoch.
 */
@Serializable
@Stable
public data class Vote(
  @SerialName("id")
  public val id: String = "",
  @SerialName("userId")
  public val userId: String = "",
  @SerialName("chatId")
  public val chatId: String = "",
  @SerialName("messageId")
  public val messageId: String = "",
  @SerialName("targetType")
  public val targetType: String = "",
  @SerialName("target")
  public val target: String = "",
  @SerialName("action")
  public val action: VoteAction = VoteAction.forNumber(0),
  @SerialName("createTime")
  public val _createTime: String? = null,
  @SerialName("updateTime")
  public val _updateTime: String? = null,
) {
  public val actionValue: Int
    get() = action.number

  public val createTime: String
    get() = _createTime ?: "1970-01-01T00:00:00Z"

  /**
   * createTime returns the same string whether the epoch was sent or the field was absent; only
   * this flag tells the two apart.
   */
  public val hasCreateTime: Boolean
    get() = _createTime != null

  /**
   * Uses the nullable _createTime, not createTime, so an absent time reaches toTimeMillis as null.
   */
  public val createTimeMillis: Long
    get() = _createTime.toTimeMillis()

  public val updateTime: String
    get() = _updateTime ?: "1970-01-01T00:00:00Z"

  public val hasUpdateTime: Boolean
    get() = _updateTime != null

  public val updateTimeMillis: Long
    get() = _updateTime.toTimeMillis()

  /**
   * default is one shared instance built from every default value; Default reads that same
   * instance, and Java sees its getter as getDefaultInstance.
   */
  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: Vote = Vote()
    public val Default: Vote get() = default
  }
}
