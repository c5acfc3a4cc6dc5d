/*
 * Builds the click modifier for a popup menu entry. A click closes the popup by setting its state
 * to false, then runs the item's action. When singleClick is set, both steps are wrapped in
 * singleClickAction. A hand pointer icon on hover is added only when showHoverIcon is true.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

class PopupItemClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val popup: MutableState<Boolean>,
    private val menuItem: KimiMenuItem
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        return modifier.clickable(
            interactionSource = interactionSource ?: remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) {
                    singleClickAction {
                        // In both branches the popup is hidden before the item action runs.
                        popup.value = false
                        menuItem.onClick()
                    }
                } else {
                    popup.value = false
                    menuItem.onClick()
                }
            }
        ).then(
            if (showHoverIcon) {
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                Modifier
            }
        )
    }
}
