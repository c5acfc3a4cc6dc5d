package com.garnolio.kimichat.chat.ui.call

/**
 * @description 通话页面参数
 */
data class CallPageParams(
    var chatId: String = "",
    val id: String = "",
    val topicId: String = "",
    val from: String = "",
)
