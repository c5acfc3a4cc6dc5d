/*
 * Calls onCloseClick when the gap since the LongRef's stored tap time is 500 or more, then
 * replaces that stored time on each tap.
 */
package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class CloseClickThrottle(
    private val lastClickTime: Ref.LongRef,
    private val onCloseClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= 500) {
            onCloseClick()
        }
        lastClickTime.element = currentTimeMillis()
    }
}
