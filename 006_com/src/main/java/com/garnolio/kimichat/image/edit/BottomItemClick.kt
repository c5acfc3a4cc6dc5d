/*
 * Wraps a bottom item's onClick in BottomItemClickInner, routing it through singleClickAction when
 * singleClick is true, else calling it directly.
 */
package com.garnolio.kimichat.image.edit

import com.garnolio.kimichat.ui.singleClickAction

internal class BottomItemClick(
    private val singleClick: Boolean,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = BottomItemClickInner(onClick))
        } else {
            BottomItemClickInner(onClick)()
        }
    }
}
