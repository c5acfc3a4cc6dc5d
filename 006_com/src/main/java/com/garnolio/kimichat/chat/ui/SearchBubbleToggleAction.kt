/*
 * Negates the caller-owned isExtended state on each invocation, for passing to singleClickAction.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState

class SearchBubbleToggleAction(
    private val isExtended: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isExtended.value = !isExtended.value
    }
}
