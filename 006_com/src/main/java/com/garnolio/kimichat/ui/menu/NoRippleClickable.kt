/*
 * Builds a clickable Modifier for a popup menu item that shows no press feedback. A click is
 * handled by HorizontalPopupItemClick, which closes the popup and runs the item.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class NoRippleClickable(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val popup: MutableState<Boolean>,
    private val menuItem: KimiMenuItem,
) {
    @Composable
    fun noRippleModifier(modifier: Modifier): Modifier {
        // remember keeps the same interaction source across recompositions of the calling
        // composable.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = HorizontalPopupItemClick(singleClick, popup, menuItem),
        )
    }
}
