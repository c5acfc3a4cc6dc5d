/*
 * Builds a clickable modifier with no press indication whose clicks trigger no action of their
 * own.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickableInLambda(private val enabled: Boolean, private val singleClick: Boolean) {

    @Composable
    fun build(modifier: Modifier): Modifier {
        // Remembered so that the same interaction source is kept across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // When singleClick is true, each click passes an empty block to singleClickAction.
        // Otherwise the click is only consumed, which still stops it from reaching elements
        // beneath.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick)
                    singleClickAction { }
            }
        )
    }
}
