/*
 * Hands a WeChat mini program file request directly to the shared app service's implementation.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.service.appService

fun sendWeChatMiniProRequest(request: ChatEvents.GetFilesFromWechatMiniPro) {
    appService.sendWeChatReqImpl(request)
}
