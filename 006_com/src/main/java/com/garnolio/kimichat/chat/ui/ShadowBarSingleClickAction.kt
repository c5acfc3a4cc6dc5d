/*
 * Click action that calls singleClickAction with an empty block when singleClick is set, and
 * otherwise does nothing.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

internal class ShadowBarSingleClickAction(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {}
        } else {
        }
    }
}
