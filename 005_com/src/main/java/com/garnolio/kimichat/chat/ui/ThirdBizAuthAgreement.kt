/*
 * Requests phone-number authorization for the "eleme" business through the API, then either
 * confirms the agreement or shows the returned error message as a toast.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.state.ElemePrivacyPanelState
import com.garnolio.kimichat.api.ThirdBizAuthApiService
import com.garnolio.kimichat.chat.model.ThirdBizAuthRequest
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.showToast

suspend fun thirdBizAuthAgreement(agreeBlock: () -> Unit, model: ChatModel) {
    val authBody = ThirdBizAuthRequest(
        "eleme",
        listOf("phone")
    )

    val authResp = ThirdBizAuthApiService.thirdBizAuth(authBody)
    if (authResp.successful) {
        // The caller's callback runs first, and only then is the privacy panel state set to Close.
        agreeBlock()
        model.elemePhoneNumPrivacyPanel = ElemePrivacyPanelState.Close
    } else {
        showToast(authResp.errorResponse.message)
    }
}
