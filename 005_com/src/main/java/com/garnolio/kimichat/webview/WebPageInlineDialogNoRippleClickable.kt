/*
 * Runs the no-op click action through singleClickAction when constructed with singleClick true.
 */
package com.garnolio.kimichat.webview

import com.garnolio.kimichat.ui.singleClickAction

private class WebPageInlineDialogNoRippleClickable(
    private val singleClick: Boolean
): () -> Unit {
    override fun invoke() {
        // Otherwise invoking does nothing.
        if (singleClick) {
            singleClickAction { WebPageInlineDialogNoRippleAction()() }
        }
    }
}
