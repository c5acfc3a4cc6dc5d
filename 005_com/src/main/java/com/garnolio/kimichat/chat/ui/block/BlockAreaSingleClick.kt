/*
 * Click handler whose singleClick flag picks the path: true runs a BlockAreaClick inside
 * singleClickAction, while false calls onClick directly.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.ui.singleClickAction

private class BlockAreaSingleClick(
    private val singleClick: Boolean,
    private val onClick: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        if (singleClick) {
            singleClickAction {
                BlockAreaClick(onClick).invoke()
            }
        } else onClick.invoke()
    }
}
