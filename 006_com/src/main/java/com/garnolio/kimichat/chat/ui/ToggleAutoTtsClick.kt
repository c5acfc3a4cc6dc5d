/*
 * Debounced click handler that emits ToggleAutoTts only after 500 ms have passed since the
 * previous click. It uses a LongRef timestamp shared by the caller.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

private class ToggleAutoTtsClick(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        val current = currentTimeMillis()
        if (current - lastClickTime.element >= 500) {
            onEvent(ChatEvents.ToggleAutoTts)
        }
        // Set on every click, so taps less than 500 ms apart keep suppressing the toggle.
        lastClickTime.element = currentTimeMillis()
    }
}
