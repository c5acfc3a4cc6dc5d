/*
 * Inverts the showMetric state on each call, so repeated invocations alternate it between true and
 * false.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

internal class DebugWindowToggleMetricAction(private val showMetric: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMetric.value = !showMetric.value
    }

}
