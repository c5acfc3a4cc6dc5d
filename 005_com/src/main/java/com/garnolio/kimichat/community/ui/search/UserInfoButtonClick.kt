/*
 * Button click handler bound to one UserInfo, passing it to onClickBtn on each call.
 */
package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimi.proto.moment.v1.UserInfo

//点击按钮
internal class UserInfoButtonClick(
    private val onClickBtn: (UserInfo) -> Unit,
    private val userInfo: UserInfo
) : () -> Unit {
    override fun invoke() {
        onClickBtn(userInfo)
    }
}
