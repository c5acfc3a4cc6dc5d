/*
 * Builds a clickable modifier that shows no press indication and calls the dismiss callback on
 * each click. When singleClick is set, the call is wrapped in singleClickAction.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickable(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) {
    @Composable
    fun build(modifier: Modifier): Modifier {
        // Remembered so that the same interaction source is reused across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // Passing a null indication removes the ripple, although clicks are still handled and
        // enabled still gates them.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick)
                    singleClickAction { onDismissRequest() }
                else
                    onDismissRequest()
            }
        )
    }
}
