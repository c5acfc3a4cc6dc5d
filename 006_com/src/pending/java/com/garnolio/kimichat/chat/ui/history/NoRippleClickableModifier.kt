/*
 * Produces a clickable modifier with no visual indication that runs onSearchClick, routed through
 * singleClickAction when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val onSearchClick: () -> Unit
) {
    @Composable
    operator fun invoke(
        modifier: Modifier
    ): Modifier {
        // Remembered so the same interaction source is kept across recompositions.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // With enabled false, clickable does not react to taps, so onSearchClick is not called.
        return modifier.clickable(enabled = enabled, interactionSource = interactionSource, indication = null) {
            if (singleClick) singleClickAction {
                onSearchClick()
            } else onSearchClick()
        }
    }
}
