/*
 * Runs the left-button action, and optionally dismisses, for a click that passes a 500 ms
 * debounce.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class KimiDialogLeftClick(
    private val lastClickTime: Ref.LongRef,
    private val onLeftButtonClick: () -> Unit,
    private val dismissOnLeftButtonClick: Boolean,
    private val onDismiss: () -> Unit
) {

    // Ignores clicks that come within 500 ms of the previous one.
    fun click() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= 500L) {
            onLeftButtonClick()
            if (dismissOnLeftButtonClick) {
                onDismiss()
            }
        }
        // The time is stored even for an ignored click, so steady fast clicks keep extending the
        // window: clicks at 0, 300 and 700 ms fire only the first one.
        lastClickTime.element = currentTimeMillis()
    }
}
