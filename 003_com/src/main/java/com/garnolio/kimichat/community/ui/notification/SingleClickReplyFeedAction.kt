/*
 * Clears the reply feed when invoked. If singleClick is true, the clearing runs inside
 * singleClickAction through ClearReplyFeedAction; otherwise the feed is set to null directly.
 */
package com.garnolio.kimichat.community.ui.notification

import com.garnolio.kimichat.community.notification.NotificationViewModel
import com.garnolio.kimichat.ui.singleClickAction

internal class SingleClickReplyFeedAction(private val singleClick: Boolean, private val viewModel: NotificationViewModel) :
    Function0<Unit> {
    override operator fun invoke() {
        if (this.singleClick) {
            singleClickAction {
                ClearReplyFeedAction(viewModel).invoke()
            }
        } else {
            this.viewModel.model.replyFeed.value = null
        }
    }
}
