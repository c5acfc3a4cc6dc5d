package com.garnolio.kimichat.common.bus

/**
 * 消息推送
 */
data class PushItem(
    val isShow: Boolean = false,
    val isClick: Boolean = false,
    val id: String = "",
    val type: String = "",
    val title: String = "",
    val content: String = "",
    val link: String = "",
    val iconUrl: String = "",
    val imageUrl: String = "",
    val extraInfo: String = ""
)
