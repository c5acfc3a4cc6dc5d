/*
 * Click handler that flips the shared needReverse flag, either through singleClickAction or
 * directly, depending on singleClick.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

private class DebugWindowReverseClick(private val singleClick: Boolean, private val needReverse: KimiMutableState<Boolean>) : () -> Unit{
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                needReverse.value = !needReverse.value
            }
        } else {
            // Each run inverts the current value, so two runs restore the original state.
            needReverse.value = !needReverse.value
        }
    }
}
