/*
 * Defines the chat screen's events as plain payload types, each reporting a fixed name string
 * through the Event interface. Delete and title-edit actions each share one event name, and the
 * specific action is told apart by a sealed sub-type.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.HistoryChat

//Event types of the chat screen, among them those for deleting history chats,
//opening a session, editing a history title and generating an AI PPT.
class ChatEvents {
    data class DeleteKimiPlusHistoryItems(
        val chatIds: List<String>,
    ) : Event {
        override val name: String
            get() = "delete_kimi_plus_history_items"
    }

    /**
     * All three delete actions report "delete_history_chat", so a handler has to branch on the
     * DeleteOpt subtype.
     */
    data class DeleteHistoryChatOpt(val deleteOpt: DeleteOpt) : Event {
        override val name: String
            get() = "delete_history_chat"

        sealed interface DeleteOpt
        data class ToggleDelete(val item: HistoryChat.Item) : DeleteOpt
        data class ToggleDeleteAll(val items: List<HistoryChat.Item>) : DeleteOpt
        /**
         * Callers that omit clearOnCancel get false.
         */
        data class ConfirmDelete(
            val fromKimiPlusHistory: Boolean,
            val clearOnCancel: Boolean = false
        ) : DeleteOpt
    }
    /**
     * The item is nullable, so handlers must cope with an event that carries no history item.
     */
    data class OpenSession(val item: HistoryChat.Item?): Event {
        override val name: String
            get() = "open_session"
    }

    /**
     * Carries no payload, so one shared instance serves every request.
     */
    data object GenerateAiPpt : Event {
        override val name: String
            get() = "generate_ai_ppt"
    }

    data class EditHistoryTitle(val opt: EditTitleOpt) : Event {
        sealed interface EditTitleOpt
        data class StartEdit(val historyItem: HistoryChat.Item) : EditTitleOpt
        /**
         * Only the submit step carries the new title; Cancel carries no data.
         */
        data class SubmitEdit(val historyItem: HistoryChat.Item, val newTitle: String) : EditTitleOpt
        data object Cancel : EditTitleOpt

        override val name: String
            get() = "edit_history_title"

    }
}
