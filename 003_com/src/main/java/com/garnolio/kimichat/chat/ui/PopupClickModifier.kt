/*
 * Turns a modifier into a click target that opens the popup event. The click has no visual
 * indication, is gated by enabled, and is handed to PopupClickAction.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

class PopupClickModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val onClose: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // remember keeps one interaction source for this call site across recompositions instead
        // of creating a new one each time.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource,
            indication = null,
            enabled = enabled,
            onClick = PopupClickAction(singleClick, scope, onClose),
        )
    }
}
