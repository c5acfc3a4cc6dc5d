/*
 * Button click handler bound to one search entry; each call passes that entry's userInfo, read at
 * click time, to onClickBtn.
 */
package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItem
import com.garnolio.kimi.proto.moment.v1.UserInfo

//点击按钮
internal class SearchUserButtonClick(
    private val onClickBtn: (UserInfo) -> Unit,
    private val user: SearchUsersResponseItem
) : () -> Unit {
    override fun invoke() {
        onClickBtn(user.userInfo)
    }
}
