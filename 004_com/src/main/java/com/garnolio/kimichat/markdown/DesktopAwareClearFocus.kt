/*
 * Callback that clears focus through safeClearFocus only when isDesktop() returns false. On
 * desktop, invoking it does nothing, so focus stays where it is.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.ui.focus.FocusManager
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.ui.safeClearFocus

/**
 * 清除焦点
 * 桌面端不清除焦点
 */
class DesktopAwareClearFocus(
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        if (!isDesktop()) {
            focusManager.safeClearFocus()
        }
    }
}
