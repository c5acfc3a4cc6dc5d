/*
 * Debounced right button click: runs the callback, then onDismiss when the flag is set.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class RightButtonClick(
    private val lastClickTime: Ref.LongRef,
    private val onRightButtonClick: () -> Unit,
    private val dismissOnRightButtonClick: Boolean,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= 500L) {
            onRightButtonClick.invoke()
            if (dismissOnRightButtonClick) onDismiss.invoke()
        }
        // Updated on every call, so a tap at 1300 after a run at 1000 is dropped and restarts the
        // 500 ms window.
        lastClickTime.element = currentTimeMillis()
    }
}
