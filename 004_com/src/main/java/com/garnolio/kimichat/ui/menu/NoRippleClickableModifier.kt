package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/**
 * Equivalent to Modifier.clickable(indication=null) but does not register a ripple effect.
 *
 * @param interactionSource optional external [MutableInteractionSource]
 * @param enabled when `false`, interactions are disabled
 * @param showHoverIcon when `true`, shows [PointerIcon.Hand] on hover
 * @param singleClick forwarded to the click action ([MenuItemClickAction])
 * @param popup popup state forwarded to the click action
 * @param menuItem the menu item that was clicked
 */
class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val popup: MutableState<*>,
    private val menuItem: KimiMenuItem
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A caller-supplied source wins so external observers see the same press and hover states;
        // otherwise one is remembered so it survives recomposition.
        val finalInteractionSource = this.interactionSource ?: remember { MutableInteractionSource() }
        var result = modifier
        // Indication is null, so presses give no visual feedback; clicks are ignored entirely
        // while enabled is false.
        result = result.clickable(
            interactionSource = finalInteractionSource,
            indication = null,           // 无 ripple
            enabled = this@NoRippleClickableModifier.enabled,
            onClick = MenuItemClickAction(
                singleClick,
                popup,
                menuItem
            ),
        )
        // The hover icon is appended after clickable, so it applies to the same element and only
        // when showHoverIcon is true.
        result = if (showHoverIcon) {
            result then Modifier.pointerHoverIcon(PointerIcon.Hand)
        } else {
            result
        }
        return result
    }
}
