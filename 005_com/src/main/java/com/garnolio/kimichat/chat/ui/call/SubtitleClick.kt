/*
 * Adapts the show-subtitle callback into a () -> Unit, and sends each call through
 * singleClickAction only when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.ui.singleClickAction

internal class SubtitleClick(
    private val singleClick: Boolean,
    private val onShowSubtitleClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onShowSubtitleClick() }
        } else {
            onShowSubtitleClick()
        }
    }

}
