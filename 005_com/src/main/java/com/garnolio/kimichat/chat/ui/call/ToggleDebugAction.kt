/*
 * Click handler that flips the showDebug flag. When singleClick is true, the flip goes through
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 切换debug信息显隐的点击事件Action
 */
internal class ToggleDebugAction(
    private val singleClick: Boolean,
    private val showDebug: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction {
            // Reading the current value and writing its negation means each run turns false into
            // true and true into false.
            showDebug.value = !showDebug.value
        }
        else {
            showDebug.value = !showDebug.value
        }
    }
}
