/*
 * Picks which feedback dialog to show: none, one tied to a chat ID, a rating dialog, or
 * like-flagged feedback on a message in a chat, with the wiki variant also carrying a wiki name.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.model.MessageItem

sealed class FeedbackDialogState {

    data object None : FeedbackDialogState()

    data class FeedbackCall(
        val chatId: String
    ) : FeedbackDialogState()

    data object RatingFeedBack : FeedbackDialogState()

    data class MessageFeedBack(
        val messageItem: MessageItem,
        val chatId: String,
        val like: Boolean
    ) : FeedbackDialogState()

    data class WikiFeedBack(
        val messageItem: MessageItem,
        val chatId: String,
        val like: Boolean,
        val wikiName: String
    ) : FeedbackDialogState()

}
