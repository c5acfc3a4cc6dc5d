/*
 * Expands the search target flow by raising maxLines to Int.MAX_VALUE, either directly or through
 * singleClickAction when singleClick is set.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.ui.singleClickAction

class SearchTargetFlowClick(
    private val singleClick: Boolean,
    private val maxLines: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = SearchTargetFlowMaxLinesAction(maxLines))
        } else {
            maxLines.value = Int.MAX_VALUE
        }
    }
}
