/*
 * Wraps an item click as a plain function, routing it through singleClickAction when singleClick
 * is set, else calling it directly.
 */
package com.garnolio.kimichat.community.ui.follow

import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickItemAction(
    private val singleClick: Boolean,
    private val onClickItem: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = onClickItem)
        } else {
            onClickItem()
        }
    }

}
