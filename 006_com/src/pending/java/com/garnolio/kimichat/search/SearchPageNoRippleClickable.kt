package com.garnolio.kimichat.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

class SearchPageNoRippleClickable(
    private val enabled: Boolean,
    private val singleClick: Boolean,
) : Function3<Modifier, Composer, Int, Modifier> {
    /**
     * Builds a clickable with no ripple; the group keys and trace name must stay fixed for
     * composition and tracing to match up.
     */
    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        composer.startReplaceGroup(-663869189)
        if (isTraceInProgress()) {
            traceEventStart(-663869189, i, -1, "com.garnolio.kimichat.ui.noRippleClickable.<anonymous> (UIExtensions.kt:165)")
        }
        // Interaction source kept across recompositions in the composer's slot table
        composer.startReplaceGroup(1845779699)
        // Reuses the stored source so pressed state survives recomposition; a new source would be
        // made only on first composition.
        val remembered = composer.rememberedValue()
        val interactionSource = (if (remembered === Composer.Empty) {
            val source = MutableInteractionSource()
            composer.updateRememberedValue(source)
            source
        } else {
            remembered
        }) as MutableInteractionSource
        composer.endReplaceGroup()
        // Indication null removes the ripple, and enabled false makes clicks be ignored.
        val noRippleModifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = SearchPageClick(singleClick)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // Closes the outer group opened at the start; the start and end calls must stay paired.
        composer.endReplaceGroup()
        return noRippleModifier
    }
}
