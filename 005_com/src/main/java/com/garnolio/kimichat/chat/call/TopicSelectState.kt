/*
 * Immutable state for a topic picker: the confirmed topic, the topic being picked, panel
 * visibility and request progress.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

data class TopicSelectState(
    val selectedItem: KimiPlusInfo = KimiPlusInfo(),  //选中的topic
    val selectingItem: KimiPlusInfo = KimiPlusInfo(), //正在选中的topic
    val showPanel: Boolean = false,  //是否显示选择panel
    val requesting: Boolean = false  //是否正在请求中
)
