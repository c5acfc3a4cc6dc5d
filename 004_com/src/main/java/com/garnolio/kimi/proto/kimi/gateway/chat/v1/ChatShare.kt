/*
 * Holds a shared chat snapshot read through kotlinx.serialization. Each nullable wire field is
 * exposed by a non-null getter that falls back to a default, paired with a has-flag telling
 * whether the field was actually present.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class ChatShare(
  val id: String = "",
  @SerialName("chat") val _chat: Chat? = null,
  @SerialName("creator") val _creator: ChatShareCreator? = null,
  @SerialName("createTime") val _createTime: String? = null,
  val url: String = "",
  @SerialName("card") val _card: Card? = null,
  val messages: List<ChatMessage> = kimiListOf()
) {
  val chat: Chat
    get() = _chat ?: Chat.default

  val hasChat: Boolean
    get() = _chat != null

  val creator: ChatShareCreator
    get() = _creator ?: ChatShareCreator.default

  val hasCreator: Boolean
    get() = _creator != null

  /**
   * An absent time reads as the Unix epoch string, so callers never see null here.
   */
  val createTime: String
    get() = _createTime ?: "1970-01-01T00:00:00Z"

  val hasCreateTime: Boolean
    get() = _createTime != null

  /**
   * Transient keeps this cache out of serialization, and null means not yet computed; the first
   * read of createTimeMillis fills it.
   */
  @Transient
  private var createTimeMillisCached: Long? = null
  val createTimeMillis: Long
    get() = createTimeMillisCached ?: _createTime.toTimeMillis().also { createTimeMillisCached = it }

  val card: Card
    get() = _card ?: Card.default

  val hasCard: Boolean
    get() = _card != null

  val messagesList: List<ChatMessage>
    get() = messages

  val messagesCount: Int
    get() = messages.size

  companion object {
    /**
     * Java callers see this as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ChatShare = ChatShare()
    val Default: ChatShare get() = default
  }
}
