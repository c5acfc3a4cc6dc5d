package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.base.Event

object ChatEvents {

    data class EditHistoryTitle(
        val opt: EditTitleOpt
    ) : Event {
        /**
         * The name is fixed per event type, so every edit option shares one name and only opt
         * tells them apart.
         */
        override val name: String get() = "edit_history_title"

        sealed interface EditTitleOpt
        data class StartEdit(val historyItem: Chat) : EditTitleOpt
        data class SubmitEdit(val historyItem: Chat, val newTitle: String) : EditTitleOpt
        data object Cancel : EditTitleOpt
    }

    data class ChatCall(
        val opt: ChatCallOpt,
    ) : Event {
        override val name: String get() = "chat_call"

        sealed interface ChatCallOpt
        data object ShowKimiCallYou : ChatCallOpt
        data object CloseKimiCallYou : ChatCallOpt
        data class GotoCall(
            val topicId: String = "",
            val from: String,
            val forceNewChat: Boolean = false,
            val chatId: String = ""
        ) : ChatCallOpt

        data class CallEvaluate(
            val chatId: String,
            val like: Boolean
        ) : ChatCallOpt
    }

    /**
     * A singleton event carries no payload; only its name identifies it.
     */
    object ChatSnippet : Event {
        override val name: String get() = "chat_snippet"
    }
}
