/*
 * Runs onClick only if at least 500 has passed since the time kept in the caller's LongRef.
 */
package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class ClickThrottle(
    private val lastClickTime: Ref.LongRef,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // 防抖
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= 500) {
            onClick()
        }
        // Stored after every tap, even rejected ones, so taps at 0, 300 and 700 fire only once.
        lastClickTime.element = currentTimeMillis()
    }
}
