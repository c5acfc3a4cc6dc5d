/*
 * Click handler that flips the showAIStatus flag. When singleClick is true, the flip runs inside
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 切换AI状态显隐的点击事件Action
 */
internal class ToggleAIStatusAction(
    private val singleClick: Boolean,
    private val showAIStatus: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction {
            // The new value is read from the current one, so each run turns true into false and
            // false into true.
            showAIStatus.value = !showAIStatus.value
        }
        else {
            showAIStatus.value = !showAIStatus.value
        }
    }
}
