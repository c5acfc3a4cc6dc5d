/*
 * Holds either no title edit or an edit of one history chat item, with a submitting flag that
 * defaults to false.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.model.HistoryChat

sealed class EditHistoryTitleState {
    data object None : EditHistoryTitleState()
    data class Editing(val historyItem: HistoryChat.Item, val submitting: Boolean = false) :
        EditHistoryTitleState()

    /**
     * True for any Editing state, whether or not it is submitting.
     */
    fun isEditing() = this is Editing
}
