/*
 * Holds a Compose snapshot list of stage bar items, and the bar counts as shown only while that
 * list has entries.
 */
package com.garnolio.kimichat.chat.ui.okcomputer

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.mutableStateListOf

import com.garnolio.kimichat.chat.ui.okcomputer.stageBars.StageBarItem

@Immutable
class StageBarState {
    val stageList = mutableStateListOf<StageBarItem>()
    val isShow get() = stageList.isNotEmpty()

    /**
     * 进度条的显示样式，悬浮/固定
     */
    val isFloatStyle = true
}
