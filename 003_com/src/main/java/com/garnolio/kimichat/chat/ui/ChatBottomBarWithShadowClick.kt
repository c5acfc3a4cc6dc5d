/*
 * When singleClick is true, invoke hands an empty block to singleClickAction; when false, it
 * returns without doing anything.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

private class ChatBottomBarWithShadowClick(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { }
        } else {
            Unit
        }
    }
}
