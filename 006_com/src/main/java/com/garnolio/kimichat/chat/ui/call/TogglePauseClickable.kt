/*
 * Runs the pause-toggle callback directly, or wraps it in TogglePauseClickAction for
 * singleClickAction; singleClick is fixed at construction, so each instance always takes one path.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.ui.singleClickAction

class TogglePauseClickable(private val singleClick: Boolean, private val onTogglePauseClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        // singleClick routes the click through the shared debounce
        if (singleClick) {
            singleClickAction(action = TogglePauseClickAction(onTogglePauseClick))
        } else {
            onTogglePauseClick.invoke()
        }
    }
}
