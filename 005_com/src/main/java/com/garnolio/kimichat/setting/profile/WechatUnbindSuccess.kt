/*
 * Handles a successful WeChat unbind. It confirms with a toast, requests fresh user info so the
 * shown WeChat name updates, and hides loading.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.profile_wechat_unbind_success

internal suspend inline fun AccountProfileViewModel.onWechatUnbindSuccess() {
    showToast(Res.string.profile_wechat_unbind_success)
    AccountManager.refreshUserInfo { user ->
        model.userWechatName.value = user.wxUser.name
    }
    hideLoading()
}
