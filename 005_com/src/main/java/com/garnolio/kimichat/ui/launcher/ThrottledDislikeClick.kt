/*
 * Throttles dislike clicks. A Dislike event for the message is sent only if at least 500 ms have
 * passed since the last recorded click. The event carries a callback that later resets the loading
 * status.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.components.LoadingStatus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class ThrottledDislikeClick(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem,
    private val loadingStatus: KimiMutableState<LoadingStatus>,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onEvent.invoke(
                ChatEvents.Dislike(
                    "click",
                    messageItem,
                    { _: Boolean ->
                        mainScope.launch {
                            // The callback ignores its Boolean argument. It waits 200 ms on the
                            // main scope, then sets the status back to NONE.
                            delay(200L)
                            loadingStatus.value = LoadingStatus.NONE
                        }
                    }),
            )
        }
        // This runs on every call, ignored ones too. So clicks at 0, 300 and 700 ms send only the
        // first event.
        lastClickTime.element = currentTimeMillis()
    }
}
