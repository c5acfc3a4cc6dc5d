/*
 * Immutable state with selected and selecting KimiPlusInfo, panel visibility and a request flag,
 * each with a default.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

data class TopicSelectState(
    val selectedItem: KimiPlusInfo = KimiPlusInfo(),
    val selectingItem: KimiPlusInfo = KimiPlusInfo(),
    val showPanel: Boolean = false,
    val requesting: Boolean = false
)
