/*
 * Makes a Compose modifier clickable without ripple, so that a tap opens the popup's event link
 * through NoRippleClickAction on the given scope.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

private class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val onClose: (isPopupClick:Boolean) -> Unit
) {
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        // Remembered across recompositions, so clickable keeps one interaction source.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = NoRippleClickAction(singleClick, scope, onClose),
        )
    }
}
