/*
 * Builds the same no-ripple clickable as a single expression: the remembered interaction source is
 * passed through let into clickable, and the click handler is given as the named onClick argument.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickableLambda13Factory(
    private val enabled: Boolean,
    private val singleClick: Boolean
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier =
        remember {
            // Created once for this composition slot and reused on later recompositions.
            MutableInteractionSource()
        }.let { interactionSource ->
            modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (singleClick) {
                        // Runs only when singleClick is true, and the block it is given is empty.
                        singleClickAction {}
                    }
                }
            )
        }
}
