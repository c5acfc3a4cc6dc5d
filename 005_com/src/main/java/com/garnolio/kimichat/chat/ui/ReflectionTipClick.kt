/*
 * Invocable click handler that runs an empty block through singleClickAction when singleClick is
 * set.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

private class ReflectionTipClick(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
            }
        } else {
        }
    }
}
