/*
 * Debounces clicks on a dialog's left button. It runs the options' left click handler and, when
 * the options ask for it, calls dismissKimiDialog.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class DialogInfoLeftClick(
    private val lastClickTime: Ref.LongRef,
    private val dialogInfo: KimiDialogOptions,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= 500L) {
            dialogInfo.onLeftButtonClick()
            if (dialogInfo.dismissOnLeftButtonClick) dismissKimiDialog(dialogInfo, onDismiss, true)
        }
        // Stored even for ignored clicks, so taps keep being dropped until a 500 ms pause.
        lastClickTime.element = currentTimeMillis()
    }
}
