package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * Generic 500 ms throttle; since ignored taps also reset the timer, steady rapid tapping never
 * fires.
 */
private class ThrottledClick(
    private val lastClickTime: Ref.LongRef,
    private val onClick: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        // Clicks within 500 ms of the previous one are ignored, but still reset the timer.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onClick()
        }
        lastClickTime.element = currentTimeMillis()
    }
}
