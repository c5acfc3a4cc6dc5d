/*
 * Click handler that routes onItemClick through singleClickAction when singleClick is set, and
 * otherwise calls it directly.
 */
package com.garnolio.kimichat.community.ui.common.widget

import com.garnolio.kimichat.ui.singleClickAction

private class NoRippleClickable(
    private val singleClick: Boolean,
    private val onItemClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onItemClick() }
        } else {
            onItemClick()
        }
    }
}
