/*
 * Handles a successful WeChat unbind. It shows a success toast, refreshes the account's user info,
 * then hides the model's loading state.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.profile_wechat_unbind_success

private suspend fun unbindWechatSuccess(model: AccountProfileViewModel) {
    showToast(Res.string.profile_wechat_unbind_success)
    AccountManager.refreshUserInfo {
        // Copies the refreshed user's WeChat name into the model's observable state.
        model.model.userWechatName.value = it.wxUser.name
    }
    model.hideLoading()
}
