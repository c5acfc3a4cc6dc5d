/*
 * Click handler for a user name: with singleClick set, it passes an ItemContentUserNameSingleClick
 * built from the callback to singleClickAction; otherwise it calls onClickUserName itself.
 */
package com.garnolio.kimichat.community.ui.notification

import com.garnolio.kimichat.ui.singleClickAction

internal class ItemContentUserNameClick(
    private val singleClick: Boolean,
    private val onClickUserName: (userId: String) -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        if (singleClick) {
            singleClickAction(action = ItemContentUserNameSingleClick(onClickUserName))
        } else {
            onClickUserName("")
        }
    }
}
