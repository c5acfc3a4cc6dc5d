/*
 * Handles a click on a dialog's left button: it runs the configured callback, then dismisses the
 * dialog only when the options ask for that.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class LeftButtonClickAction(
    private val lastClickTime: Ref.LongRef,
    private val dialogInfo: KimiDialogOptions,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = currentTimeMillis()
        // Ignore clicks that follow the previous one within 500 ms
        if (currentTime - lastClickTime.element >= 500L) {
            dialogInfo.onLeftButtonClick.invoke()
            if (dialogInfo.dismissOnLeftButtonClick) {
                dismissKimiDialog(dialogInfo, onDismiss, true)
            }
        }
        // The stamp is taken after the callback and even for dropped taps, so a burst of taps less
        // than 500 ms apart keeps being ignored.
        lastClickTime.element = currentTimeMillis()
    }
}
