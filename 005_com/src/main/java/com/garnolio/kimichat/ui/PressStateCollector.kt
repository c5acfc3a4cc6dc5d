/*
 * Turns a flow of interactions into a pressed flag. Presses are kept in a list, and the flag stays
 * true while the list is not empty. Any release or cancel clears the whole list, not just the
 * matching press.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

private class PressStateCollector(
    private val pressInteractions: MutableList<PressInteraction.Press>,
    private val isPressed: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(interaction: Interaction) {
        // Other interaction types leave the list unchanged, but the flag below is still set again.
        when (interaction) {
            is PressInteraction.Press -> pressInteractions.add(interaction)
            is PressInteraction.Release -> pressInteractions.clear()
            is PressInteraction.Cancel -> pressInteractions.clear()
        }
        // Example: Press then Press gives two entries and true. A single Release then empties the
        // list and gives false.
        isPressed.value = pressInteractions.isNotEmpty()
    }
}
