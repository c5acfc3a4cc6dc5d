/*
 * Click handler for the desktop-aware clickable. With singleClick, a DesktopAwareClearFocus is
 * handed to singleClickAction. Otherwise focus is cleared directly, but never on desktop.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.ui.focus.FocusManager
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 点击回调
 * singleClick 时交由 singleClickAction 执行
 * 桌面端不清除焦点
 */
class DesktopAwareSingleClick(
    private val singleClick: Boolean,
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // The wrapped action repeats the isDesktop check, so on desktop this branch also
            // leaves focus untouched.
            singleClickAction { DesktopAwareClearFocus(focusManager)() }
        } else if (!isDesktop()) {
            focusManager.safeClearFocus()
        }
    }
}
