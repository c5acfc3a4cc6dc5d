/*
 * Collects interaction events and calls onMouseFocus whenever the pointer starts hovering; exits
 * and other interactions are ignored.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hover interaction collector: focuses when mouse enters.
 */
internal class HoverFocusCollector(
    private val onMouseFocus: () -> Unit,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // This fires once per Enter event, not for the whole time the pointer hovers.
        if (value is HoverInteraction.Enter) {
            onMouseFocus()
        }
    }
}
