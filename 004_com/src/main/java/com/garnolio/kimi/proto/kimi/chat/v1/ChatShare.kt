/*
 * Models a shared chat as a serializable record. Nullable underscored fields are exposed through
 * non-null getters that fall back to default instances, and the has flags report whether a value
 * was actually present. The creation time is converted to milliseconds on first access and then
 * memoized.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class ChatShare(
    @SerialName("id")
    val id: String = "",
    @SerialName("chat")
    val _chat: Chat? = null,
    @SerialName("creator")
    val _creator: ChatShareCreator? = null,
    @SerialName("createTime")
    val _createTime: String? = null,
    @SerialName("url")
    val url: String = "",
    @SerialName("card")
    val _card: Card? = null,
    @SerialName("messages")
    val messages: List<ChatMessage> = kimiListOf()
) {
    companion object {
        /**
         * Java callers see this as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default = ChatShare()
        val Default: ChatShare get() = default
    }
    val chat: Chat get() = _chat ?: Chat.default
    val hasChat: Boolean get() = _chat != null

    val creator: ChatShareCreator get() = _creator ?: ChatShareCreator.default
    val hasCreator: Boolean get() = _creator != null

    /**
     * A missing time reads as the epoch string, while hasCreateTime stays false.
     */
    val createTime: String get() = _createTime ?: "1970-01-01T00:00:00Z"
    val hasCreateTime: Boolean get() = _createTime != null

    // Parsed once from _createTime and kept for later calls
    @Transient
    private var createTimeMillisCached: Long? = null
    /**
     * The cache is Transient, so it is never serialized, and a copy() starts with an empty cache.
     */
    val createTimeMillis: Long
        get() {
            createTimeMillisCached?.let { return it }
            // Parses the raw nullable field, not the epoch fallback above.
            val millis = _createTime.toTimeMillis()
            createTimeMillisCached = millis
            return millis
        }

    val card: Card get() = _card ?: Card.default
    val hasCard: Boolean get() = _card != null

    val messagesList: List<ChatMessage> get() = messages
    val messagesCount: Int get() = messages.size

}
