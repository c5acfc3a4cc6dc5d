/*
 * A DisposableEffectResult whose dispose calls onVisibleChange(false) on the history view model,
 * reached through uiState.mainViewModel.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.chat.ui.MainUIState

/**
 * 离开时将历史记录标记为不可见
 */
class HistoryDisposeEffect(private val uiState: MainUIState) : DisposableEffectResult {
    /**
     * HistoryDisposeEffect 事件处理方法
     */
    override fun dispose() {
        uiState.mainViewModel.historyViewModel.onVisibleChange(false)
    }
}
