/*
 * Gates an eleme web page behind the third-party authorization state fetched for the "eleme" key.
 * When authorized, the page opens at once and the current session id is passed to the order pull
 * manager. Otherwise the panel state stored on the model carries the url, the click flag and a
 * callback that opens the same page.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.api.ThirdBizAuthApiService
import com.garnolio.kimichat.chat.model.ThirdBizAuthStateRequest
import com.garnolio.kimichat.chat.viewmodel.state.ElemePrivacyPanelState
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.manager.ElemeOrderPullManager
import com.garnolio.kimichat.web.WebPageConfig

/**
 * 查询饿了么授权状态：已授权直接打开页面，未授权则弹出手机号隐私面板
 *
 * @param url 页面链接
 * @param title 页面标题
 * @param isButtonClick 是否由按钮点击触发
 */
internal suspend fun ChatViewModel.onElemeMenuClick(url: String, title: String, isButtonClick: Boolean) {
    val response = ThirdBizAuthApiService.thirdBizAuthState(
        ThirdBizAuthStateRequest("eleme")
    ).data
    // A null response does nothing: no page opens and no panel is shown.
    response?.let { state ->
        if (state.isAuthorized) {
            appService.openWebPageImpl(WebPageConfig(url, title, true, false, true, false))
            ElemeOrderPullManager.updateChatIdAndAuth(model.currentSession.id)
        } else {
            model.elemePhoneNumPrivacyPanel = (
                ElemePrivacyPanelState.Open(
                    url,
                    isButtonClick,
                    {
                        // 用户确认授权，继续
                        appService.openWebPageImpl(WebPageConfig(url, title, true, false, true, false))
                    })
            )
        }
    }
}
