/*
 * Turns a share id into a chat by asking the share API for a chat id, then routing to that chat.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.api.ShareApiService
import com.garnolio.kimichat.route.ChatRouteInfo
import com.garnolio.kimichat.share.model.CreateChatIdByShareId

internal suspend fun ChatViewModel.createChatFromShareId(shareId: String) {
    val resp = ShareApiService.createChatIdByShareId(
        CreateChatIdByShareId.Req(shareId = shareId)
    ).data
    val chatId = resp?.chatId
    // A missing response or a null or empty chat id ends the call silently, without routing.
    if (chatId.isNullOrEmpty()) {
        return
    }
    handleRouteInfo(
        ChatRouteInfo(
            chatId = chatId
        )
    )
}
