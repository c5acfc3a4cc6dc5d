/*
 * Handles a failed WeChat unbind. Loading is hidden first, then the user sees a localized error
 * toast with the failure response's message filled in.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.profile_wechat_unbind_failed

internal suspend inline fun AccountProfileViewModel.onWechatUnbindFailure(response: KimiFailureResponse) {
    hideLoading()
    showToast(getStringResource(Res.string.profile_wechat_unbind_failed, response.message))
}
