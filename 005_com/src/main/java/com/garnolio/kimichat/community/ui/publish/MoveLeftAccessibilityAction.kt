/*
 * Requests a move one place to the left through accessibilityAction, passing true as the flag for
 * left.
 */
package com.garnolio.kimichat.community.ui.publish

internal class MoveLeftAccessibilityAction(private val index: Int, private val accessibilityAction: (Int, Boolean) -> Unit) : () -> Boolean {
    /**
     * Index 0 has nowhere to go left, so the action reports false.
     */
    override operator fun invoke(): Boolean = if (index > 0) {
        accessibilityAction(index, true).let {
            true
        }
    } else {
        false
    }
}
