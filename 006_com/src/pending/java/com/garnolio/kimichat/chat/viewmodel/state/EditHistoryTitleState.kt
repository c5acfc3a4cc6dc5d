/*
 * Models whether a history chat's title is being edited, and whether that edit is being submitted.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.model.HistoryChat

sealed interface EditHistoryTitleState {
    data object None : EditHistoryTitleState
    data class Editing(val historyItem: HistoryChat.Item, val submitting: Boolean = false) : EditHistoryTitleState

    /**
     * True only for Editing, whatever its submitting flag is.
     */
    val isEditing get() = this is Editing
}
