/*
 * Click handler that clears focus regardless of platform. With singleClick, a ClearFocusAction is
 * passed into singleClickAction; otherwise safeClearFocus runs directly.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.ui.focus.FocusManager
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.singleClickAction

class SingleClickAction(
    private val singleClick: Boolean,
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        // singleClick 时交由 singleClickAction 执行
        if (singleClick) {
            singleClickAction { ClearFocusAction(focusManager)() }
        } else {
            focusManager.safeClearFocus()
        }
    }
}
