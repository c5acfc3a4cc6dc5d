/*
 * Toggles showMetric, wrapped in a DebugWindowToggleMetricAction run by singleClickAction when
 * singleClick is true, or flipped inline otherwise.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.ui.singleClickAction

internal class DebugWindowToggleMetricClick(private val singleClick: Boolean, private val showMetric: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                DebugWindowToggleMetricAction(showMetric)()
            }
        } else {
            // Inline copy of DebugWindowToggleMetricAction's flip.
            showMetric.value = !showMetric.value
        }
    }

}
