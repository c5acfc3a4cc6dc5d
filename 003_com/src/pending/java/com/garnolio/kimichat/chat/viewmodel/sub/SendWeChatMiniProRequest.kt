package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.service.getAppService

/**
 * Forwards the request unchanged to the app service.
 */
fun sendWeChatMiniProRequest(request: ChatEvents.GetFilesFromWechatMiniPro) {
    getAppService().sendWeChatReqImpl(request)
}
