/*
 * Turns a modifier into a click target that dismisses the popup. The click has no visual
 * indication, is gated by enabled, and is forwarded to PopupCloseHandler.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class PopupCloseModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val onClose: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource,
            indication = null,
            enabled = enabled,
            onClick = PopupCloseHandler(singleClick, onClose),
        )
    }
}
