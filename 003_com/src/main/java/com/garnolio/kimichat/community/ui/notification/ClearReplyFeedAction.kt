/*
 * No-argument action that clears the view model's reply feed by setting its value to null.
 */
package com.garnolio.kimichat.community.ui.notification

import com.garnolio.kimichat.community.notification.NotificationViewModel

internal class ClearReplyFeedAction(private val viewModel: NotificationViewModel) :
    Function0<Unit> {
    override operator fun invoke() {
        this.viewModel.model.replyFeed.value = null
    }
}
