/*
 * Click handler that flips the showSdkStatus flag. When singleClick is true, the flip is wrapped
 * in singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 切换SDK状态信息显隐的点击事件Action
 */
internal class ToggleSdkStatusAction(
    private val singleClick: Boolean,
    private val showSdkStatus: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction {
            // Each run reads the stored flag and writes its negation, so two runs in a row restore
            // the start value.
            showSdkStatus.value = !showSdkStatus.value
        }
        else {
            showSdkStatus.value = !showSdkStatus.value
        }
    }
}
