/*
 * Composable modifier transform that makes an element clickable with no visual indication and
 * sends its clicks to an ActivityDialogCloseClick built from singleClick and onClose. It must be
 * invoked during composition because it remembers state.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class ActivityDialogCloseModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val onClose: (Boolean) -> Unit,
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // Remembered so recompositions reuse the same interaction source rather than creating a
        // new one.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = ActivityDialogCloseClick(
                singleClick,
                onClose,
            ),
        )
    }
}
