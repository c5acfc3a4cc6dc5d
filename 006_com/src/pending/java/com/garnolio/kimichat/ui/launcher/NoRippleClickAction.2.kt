/*
 * Zero-argument callable whose invoke calls singleClickAction only when it was built with
 * singleClick set to true.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.ui.singleClickAction

internal class NoRippleClickAction(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {

            }
        }
    }
}
