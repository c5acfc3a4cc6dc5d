/*
 * Hands a request for WeChat mini-program files straight to sendWeChatReq.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.sendWeChatReq

/**
 * 处理从微信小程序获取文件的事件
 *
 * @param event 获取微信文件的事件
 */
fun onGetFilesFromWechatMiniPro(event: ChatEvents.GetFilesFromWechatMiniPro) {
    sendWeChatReq(event)
}
