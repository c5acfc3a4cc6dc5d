/*
 * Suspend action that checks the third-party authorization state for one client id, then either
 * opens the given page at once or stages a privacy panel whose agree action opens the same page.
 * The scope argument is unused; the work runs in the caller's coroutine.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.api.ThirdBizAuthApiService
import com.garnolio.kimichat.chat.model.ThirdBizAuthStateRequest
import com.garnolio.kimichat.chat.viewmodel.state.ElemePrivacyPanelState
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.manager.ElemeOrderPullManager
import com.garnolio.kimichat.web.WebPageConfig
import kotlinx.coroutines.CoroutineScope

internal class ElemeMenuClick(
    private val url: String,
    private val title: String,
    private val viewModel: ChatViewModel,
    private val isButtonClick: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(viewModelScope: CoroutineScope) {
        val response = ThirdBizAuthApiService.thirdBizAuthState(
            ThirdBizAuthStateRequest(clientId = "eleme")
        )
        val responseData = response.data
        // When the response has no data, no page opens and no panel is set.
        responseData?.let {
            if (it.isAuthorized) {
                appService.openWebPageImpl(WebPageConfig(url, title, true, false, true, false))
                // Only the authorized path records the current session id with the order pull
                // manager; agreeBlock just opens the page.
                ElemeOrderPullManager.updateChatIdAndAuth(viewModel.model.currentSession.id)
            } else {
                // Setting this state opens nothing yet: the page opens only through agreeBlock,
                // and the panel keeps the clicked url and whether a button started it.
                viewModel.model.elemePhoneNumPrivacyPanel = ElemePrivacyPanelState.Open(
                    clickUrl = url,
                    isButtonClick = isButtonClick,
                    agreeBlock = { appService.openWebPageImpl(WebPageConfig(url, title, true, false, true, false)) }
                )
            }
        }
    }
}
