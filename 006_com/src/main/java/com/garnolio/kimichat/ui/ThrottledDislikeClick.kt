/*
 * Sends a dislike event for one message on click, at most one per 500 ms. The event carries a
 * result block that clears the loading status.
 */
package com.garnolio.kimichat.ui

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.components.LoadingStatus
import kotlin.jvm.internal.Ref

// Ignores clicks that follow the previous one within 500 ms.
internal class ThrottledDislikeClick(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem,
    private val loadingStatus: MutableState<LoadingStatus>
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            // ResetLoadingStatusAction sets the status back to NONE 200 ms after the dislike
            // result arrives, whether or not it succeeded.
            onEvent(ChatEvents.Dislike("click", messageItem, ResetLoadingStatusAction(loadingStatus)))
        }
        lastClickTime.element = currentTimeMillis()
    }
}
