/*
 * Handles a failed WeChat unbind. It first clears the model's loading state, then shows a toast
 * whose localized template is filled with the failure response's message.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.profile_wechat_unbind_failed
import org.jetbrains.compose.resources.getString

private suspend fun unbindWechatFailure(
    model: AccountProfileViewModel,
    response: KimiFailureResponse
) {
    model.hideLoading()
    showToast(
        getString(
            Res.string.profile_wechat_unbind_failed,
            response.message
        )
    )
}
