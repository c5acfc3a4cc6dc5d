/*
 * Row click handler bound to one UserInfo, passing it to onClickItem on each call.
 */
package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimi.proto.moment.v1.UserInfo

//点击条目
internal class UserInfoItemClick(
    private val onClickItem: (UserInfo) -> Unit,
    private val userInfo: UserInfo
) : () -> Unit {
    override fun invoke() {
        onClickItem(userInfo)
    }
}
