/*
 * Shows a tip dialog on click, ignoring repeats that come quickly by comparing the time against a
 * timestamp shared with the caller.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class DebouncedClickAction(
    val lastClickTime: Ref.LongRef,
    val showTipDialogDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks arriving within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            showTipDialogDelegate.value = true
        }
        // This runs even for ignored clicks, so tapping every 300 ms keeps suppressing the dialog
        // indefinitely.
        lastClickTime.element = currentTimeMillis()
    }
}
