/*
 * Makes a ripple-free click modifier for image previews that runs the callback either directly or
 * through singleClickAction, chosen by singleClick; the whole modifier is turned off when enabled
 * is false.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.ui.singleClickAction

class ImagePreviewClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val clickCallback: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so the same interaction source survives recomposition at this call site
        // instead of being recreated on every pass.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if(singleClick) {
                    singleClickAction {
                        clickCallback()
                    }
                } else {
                    clickCallback()
                }
            }
        )
    }
}
