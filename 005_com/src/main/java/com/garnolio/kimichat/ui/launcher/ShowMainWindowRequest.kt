package com.garnolio.kimichat.ui.launcher

/**
 * 请求打开主窗口，携带目标 chatId。
 */
data class ShowMainWindowRequest(
    val chatId: String = "",
)
