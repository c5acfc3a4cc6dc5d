/*
 * Says whether a history chat title is being edited and, while it is, holds the edited item and a
 * submitting flag.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.HistoryChat

sealed interface EditHistoryTitleState {
    fun isEditing(): Boolean {
        return this is Editing
    }

    data object None : EditHistoryTitleState
    data class Editing(
        val historyItem: HistoryChat.Item,
        val submitting: Boolean = false,
    ) : EditHistoryTitleState
}
