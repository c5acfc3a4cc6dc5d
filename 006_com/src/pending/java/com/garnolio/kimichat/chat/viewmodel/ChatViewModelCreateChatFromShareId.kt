/*
 * Asks the share service to create a chat for a share id and routes into that chat.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.api.ShareApiService
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.share.model.CreateChatIdByShareId

private suspend fun ChatViewModel.createChatFromShareId(
    shareId: String,
) {
    val response = ShareApiService.createChatIdByShareId(
        CreateChatIdByShareId.Req(
            shareId
        )
    )
    val chatId = response.data?.chatId
    // A null response body, null id or empty id ends the call with no routing.
    if (chatId.isNullOrEmpty())
        return
    handleRouteIn(RouteInInfoBean(chatId = chatId))
}
