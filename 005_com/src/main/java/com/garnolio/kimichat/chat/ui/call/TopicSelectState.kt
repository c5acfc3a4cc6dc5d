package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

/**
 * 临时的当前topic选择状态
 */
data class TopicSelectState(val selectedItem: KimiPlusInfo = KimiPlusInfo(),val selectingItem: KimiPlusInfo = KimiPlusInfo(),val showPanel: Boolean = false)
