/*
 * Zero-argument callable holding a singleClick flag; when the flag is set it calls
 * singleClickAction with an empty block.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

class ChatBottomBarWithShadowOuterClick(
    private val singleClick: Boolean,) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {  }
        } else {
        }
    }
}
