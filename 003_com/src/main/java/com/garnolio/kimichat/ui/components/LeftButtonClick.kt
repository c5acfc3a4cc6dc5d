package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

/**
 * Debounced left-button handler, the counterpart of RightButtonClick: the click runs only if 500 ms
 * have passed since the previous one, then dismisses when asked to.
 */
internal class LeftButtonClick(
    private val lastClickTime: Ref.LongRef,
    private val onLeftButtonClick: () -> Unit,
    private val dismissOnLeftButtonClick: Boolean,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    /**
     * lastClickTime is held by reference, so handlers sharing one LongRef debounce each other.
     */
    override fun invoke() {
        val currentTime = currentTimeMillis()
        // A tap 499 ms after the previous one is dropped, and one at 500 ms runs. A first tap
        // passes when the shared time starts at 0.
        if (currentTime - lastClickTime.element >= 500L) {
            onLeftButtonClick.invoke()
            if (dismissOnLeftButtonClick) onDismiss.invoke()
        }
        // Skipped clicks also refresh the time, so steady rapid tapping stays suppressed.
        lastClickTime.element = currentTimeMillis()
    }
}
