package com.garnolio.kimichat.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class SearchPageNoRippleClickable(
    private val enabled: Boolean,
    private val singleClick: Boolean,
) {
    /**
     * Builds a clickable with no ripple.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Interaction source kept across recompositions, so pressed state survives recomposition;
        // a new source is made only on first composition.
        val interactionSource = remember { MutableInteractionSource() }
        // Indication null removes the ripple, and enabled false makes clicks be ignored.
        val noRippleModifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = SearchPageClick(singleClick)
        )
        return noRippleModifier
    }
}
