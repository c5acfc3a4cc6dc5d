/*
 * Click handler that flips the showMetric flag. When singleClick is true, the flip is wrapped in
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 切换metric信息显隐的点击事件Action
 */
internal class ToggleMetricAction(
    private val singleClick: Boolean,
    private val showMetric: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction {
            // Each run inverts the stored value, so an even number of runs leaves the flag where
            // it began.
            showMetric.value = !showMetric.value
        }
        else {
            showMetric.value = !showMetric.value
        }
    }
}
