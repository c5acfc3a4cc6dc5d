package com.garnolio.kimichat.chat.viewmodel.state

/**
 * 翻译任务状态
 * */
data class TranslateTaskState(
    val sourceLanguage: String = "",
    var destLanguage: String = "",
    val type: String = "simple",
)
