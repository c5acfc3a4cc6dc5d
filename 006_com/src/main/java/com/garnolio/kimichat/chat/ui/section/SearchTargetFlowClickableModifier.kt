/*
 * Builds a clickable Modifier for the search target flow whose click raises the shared maxLines
 * state. Call invoke from composition, since it remembers its interaction source.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class SearchTargetFlowClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val maxLines: MutableState<Int>
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The first composition stores a new source; later ones reuse it, so interaction state
        // persists.
        val interactionSource = remember { MutableInteractionSource() }

        // indication = null draws no press feedback, and when enabled is false clicks are ignored.
        val clickableModifier = modifier.clickable(
            onClick = SearchTargetFlowClick(singleClick, maxLines),
            enabled = enabled,
            indication = null,
            interactionSource = interactionSource
        )

        return clickableModifier
    }
}
