/*
 * Click handler that flips the needReverse flag on every invoke. It has no singleClick option and
 * never uses singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * 切换needReverse状态的点击事件Action
 */
internal class ToggleNeedReverseAction(
    private val needReverse: KimiMutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        needReverse.value = !needReverse.value
    }
}
