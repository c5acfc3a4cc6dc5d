/*
 * Click handler that flips the showNetworkQuality flag. When singleClick is true, the flip runs
 * inside singleClickAction; otherwise it runs directly.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 切换网络质量信息显隐的点击事件Action
 */
internal class ToggleNetworkQualityAction(
    private val singleClick: Boolean,
    private val showNetworkQuality: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction {
            // The new value comes from the current one, so each run turns true into false and
            // false into true.
            showNetworkQuality.value = !showNetworkQuality.value
        }
        else {
            showNetworkQuality.value = !showNetworkQuality.value
        }
    }
}
