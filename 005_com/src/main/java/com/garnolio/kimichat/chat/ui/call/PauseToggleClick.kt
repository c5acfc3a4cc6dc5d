/*
 * Adapts the pause-toggle callback into a () -> Unit, and sends each call through
 * singleClickAction only when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.ui.singleClickAction

internal class PauseToggleClick(
    private val singleClick: Boolean,
    private val onTogglePauseClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onTogglePauseClick() }
        } else {
            onTogglePauseClick()
        }
    }
}
