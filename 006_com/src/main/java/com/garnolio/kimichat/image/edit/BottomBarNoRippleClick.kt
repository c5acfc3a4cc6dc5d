/*
 * Wraps an empty action: with singleClick it goes through singleClickAction, otherwise it is
 * invoked directly.
 */
package com.garnolio.kimichat.image.edit

import com.garnolio.kimichat.ui.singleClickAction

internal class BottomBarNoRippleClick(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = BottomBarNoRippleInner())
        } else {
            BottomBarNoRippleInner()()
        }
    }
}
