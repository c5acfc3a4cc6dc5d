/*
 * Supplies a MutableInteractionSource that drops every interaction: its flow is empty, so anything
 * collecting it never receives press, focus or hover events.
 */
package com.garnolio.kimichat.ui.pager

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

// Interaction source that never publishes any interaction
class DisabledInteractionSource : MutableInteractionSource {
    override val interactions: Flow<Interaction> = emptyFlow()

    /**
     * Reports the interaction as accepted even though it is discarded.
     */
    override fun tryEmit(interaction: Interaction): Boolean {
        return true
    }

    override suspend fun emit(interaction: Interaction) {
    }
}
