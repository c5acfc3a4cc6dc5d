/*
 * When singleClick is true it passes an empty block to singleClickAction; otherwise invoking it
 * does nothing.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.ui.singleClickAction

internal class SingleClickUserInfo(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
            }
        }
    }
}
