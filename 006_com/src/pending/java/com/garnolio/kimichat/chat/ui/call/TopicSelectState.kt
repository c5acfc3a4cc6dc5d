package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

/**
 * 选择语音通话时的主题
 */
data class TopicSelectState(
    val selectedItem: KimiPlusInfo = KimiPlusInfo(),
    val selectingItem: KimiPlusInfo = KimiPlusInfo(),
    val showPanel: Boolean = false,
    val requesting: Boolean = false
)
