/*
 * Debounces dislike clicks and, when one passes, sends a ChatEvents.Dislike for the message
 * carrying a callback that later resets the loading indicator.
 */
package com.garnolio.kimichat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.components.LoadingStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class DislikeClickAction(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem,
    private val loadingStatus: KimiMutableState<LoadingStatus>
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500)
            // The trailing lambda rides inside the event; whenever its receiver invokes it, the
            // loading status is set back to NONE on the main scope.
            onEvent.invoke(ChatEvents.Dislike("click", messageItem) {
                // 稍后重置加载状态
                mainScope.launch {
                    // Clearing waits 200 ms after the callback fires, so the indicator stays
                    // visible that much longer.
                    delay(200)
                    loadingStatus.value = LoadingStatus.NONE
                }
            })

        // 记录一下当前时间
        lastClickTime.element = currentTimeMillis()
    }
}
