/*
 * Forwards each call to onClickItem unchanged.
 */
package com.garnolio.kimichat.community.ui.search

//点击条目
class SearchUserSingleClickAction(
    private val onClickItem: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClickItem()
    }
}
