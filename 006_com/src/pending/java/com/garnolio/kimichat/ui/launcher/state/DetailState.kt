package com.garnolio.kimichat.ui.launcher.state

/**
 * 具体操作的数据
 * @param [message] 消息
 * @param [type] 展示的类型
 */
data class DetailState(
    val message: String = "",
    val type: DetailType = DetailType.Msg,
)
