/*
 * A plain function object for a right-button click. It runs the callback, then onDismiss if the
 * flag asks, and skips clicks within 500 ms of the last. The time lives in a LongRef, so holders
 * of one ref share a window.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class RightButtonClickAction(
    val lastClickTime: Ref.LongRef,
    val onRightButtonClick: () -> Unit,
    val dismissOnRightButtonClick: Boolean,
    val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks that follow the previous one within 500 ms.
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onRightButtonClick()
            if (dismissOnRightButtonClick) {
                onDismiss()
            }
        }
        lastClickTime.element = currentTimeMillis()
    }
}
