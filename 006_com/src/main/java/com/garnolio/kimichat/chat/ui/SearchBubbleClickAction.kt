/*
 * Flips the shared isExtended state on click, through singleClickAction with a
 * SearchBubbleToggleAction or directly when singleClick is false.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.ui.singleClickAction

class SearchBubbleClickAction(
    private val singleClick: Boolean,
    private val isExtended: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = SearchBubbleToggleAction(isExtended))
        } else {
            isExtended.value = !isExtended.value
        }
    }
}
