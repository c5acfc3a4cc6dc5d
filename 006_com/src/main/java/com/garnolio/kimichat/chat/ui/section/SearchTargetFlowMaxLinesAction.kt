/*
 * Removes the flow's line limit so every line of targets shows.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.runtime.MutableState

class SearchTargetFlowMaxLinesAction(
    private val maxLines: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        maxLines.value = Int.MAX_VALUE
    }
}
