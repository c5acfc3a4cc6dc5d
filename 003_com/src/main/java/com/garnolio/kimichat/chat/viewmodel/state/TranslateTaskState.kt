package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.config.v1.TranslateStyle

/**
 * 翻译任务状态
 * */
data class TranslateTaskState(
    val sourceLanguage: String = "",
    var destLanguage: String = "",
    val style: TranslateStyle = TranslateStyle.TRANSLATE_STYLE_SIMPLE,
)
