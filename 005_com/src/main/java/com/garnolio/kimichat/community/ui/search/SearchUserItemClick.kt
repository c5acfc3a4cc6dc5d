/*
 * Row click handler bound to one search entry; each call passes that entry's userInfo to
 * onClickItem.
 */
package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItem
import com.garnolio.kimi.proto.moment.v1.UserInfo

//点击条目
internal class SearchUserItemClick(
    private val onClickItem: (UserInfo) -> Unit,
    private val user: SearchUsersResponseItem
) : () -> Unit {
    override fun invoke() {
        onClickItem(user.userInfo)
    }
}
