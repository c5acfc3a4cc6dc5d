/*
 * Click handler that flips the showCallStatus flag. When singleClick is true, the flip runs inside
 * singleClickAction; otherwise it runs at once.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 切换通话状态信息显隐的点击事件Action
 */
internal class ToggleCallStatusAction(
    private val singleClick: Boolean,
    private val showCallStatus: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction {
            // Each run inverts the current value, so two runs in a row bring the flag back to
            // where it started.
            showCallStatus.value = !showCallStatus.value
        }
        else {
            showCallStatus.value = !showCallStatus.value
        }
    }
}
