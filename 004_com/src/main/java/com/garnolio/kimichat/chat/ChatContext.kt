package com.garnolio.kimichat.chat

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.track.currentPageName

/**
 * Process-wide holder of the open chat and how the user reached it; every member is a shared
 * mutable singleton with no synchronization.
 */
object ChatContext {

    object Current {
        const val TAG = "ChatContext"

        var chat: Chat = Chat()
            private set

        /** The id of the open chat, read at the moment of the call. */
        val chatSessionId: String
            get() = chat.id

        /**
         * Tag of the Kimi Plus bot list the chat was opened from (read by the older
         * chat/ChatTracker); empty when the chat was not opened from a tagged list.
         */
        var kimiPlusTagId: String = ""
        var kimiPlusTagName: String = ""

        fun updateChat(newChat: Chat) {
            chat = newChat
            Log.d(TAG) { "updateChat: $newChat" }
        }

        /**
         * Starts as HOME with bound=true, so a fix call before any update resets it to DEFAULT.
         */
        private var chatEnterMethod: ChatEnterMethod = ChatEnterMethod.HOME

        private var chatEnterMethodBound = true

        fun updateChatEnterMethod(enterMethod: ChatEnterMethod) {
            chatEnterMethod = enterMethod
            chatEnterMethodBound = false
            Log.d(TAG) { "updateChatEnterMethod: $enterMethod" }
        }

        /**
         * Call once per chat entry. A method set by updateChatEnterMethod survives exactly one fix
         * call; a second fix with no new update resets it to DEFAULT. Note the DEFAULT update
         * clears the bound flag again, so fixes alternate between keeping and resetting.
         */
        fun fixChatEnterMethod() {
            Log.d(TAG) { "fixChatEnterMethod: chatEnterMethod=$chatEnterMethod, bound=$chatEnterMethodBound" }
            if (!chatEnterMethodBound) {
                chatEnterMethodBound = true
            } else {
                updateChatEnterMethod(ChatEnterMethod.DEFAULT)
            }
        }

        val chatEnterMethodValue: String
            get() = chatEnterMethod.value

        // Reading returns the stored value once and clears it
        var enterChatDetailBy: String = ""
            get() = field.also {
                field = ""
            }

        fun currentEnterFrom(fromChatHistory: Boolean = false) =
            if (fromChatHistory) {
                "chat_history_page"
            } else {
                // Page name is checked before the chat, so the bot store wins even when the
                // current chat has a kimiPlus id.
                when {
                    currentPageName == "KimiPlusSquare" -> "bot_store"
                    currentPageName == "KimiPlusChat" -> "bot_detail"
                    chat.kimiPlus.id.isNotEmpty() -> "bot_detail"

                    else -> "chat_detail"
                }
            }
    }

    enum class ChatEnterMethod(val value: String) {
        /**
         * Its value is empty, so chatEnterMethodValue reports an empty string after a reset.
         */
        DEFAULT(""),
        HOME("home"),
        NEW_CHAT("new_chat"),
        CHAT2AGENT("chat2agent"),
        CHANGE_MODEL("change_model"),
        HISTORY("history"),
        CASE("case"),
        TASK_BAR("task_bar"),
        SHARE_LINK("share_link"),
        PUSH("push"),
        COMMUNITY_REPLICATE("community_replicate"),
        ;
    }
}
