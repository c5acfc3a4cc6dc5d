/*
 * Click handler that flips the showCallStatusInput flag. When singleClick is true, the flip runs
 * inside singleClickAction; otherwise it runs directly.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 切换通话输入状态信息显隐的点击事件Action
 */
internal class ToggleCallStatusInputAction(
    private val singleClick: Boolean,
    private val showCallStatusInput: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction {
            // The flag is read and written in one step, so each run inverts whatever value is
            // stored at that moment.
            showCallStatusInput.value = !showCallStatusInput.value
        }
        else {
            showCallStatusInput.value = !showCallStatusInput.value
        }
    }
}
