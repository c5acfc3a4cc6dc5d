/*
 * Item click gate: when singleClick is true the call goes through singleClickAction, wrapped in
 * SearchUserSingleClickAction; otherwise onClickItem runs at once.
 */
package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimichat.ui.singleClickAction

//点击条目
class SearchUserClickGate(
    private val singleClick: Boolean,
    private val onClickItem: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { SearchUserSingleClickAction(onClickItem)() }
        } else {
            onClickItem()
        }
    }
}
