/*
 * Lays out the menu items inside a tooltip: a click dismisses the tooltip first, then runs the
 * item's onClick.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable

@Composable
fun TooltipMenuContent(
    isHorizontal: Boolean,
    menuItems: List<KimiMenuItem>,
    tooltipState: TooltipState
) {
    // The flag only picks the layout, and both branches handle clicks the same way.
    if (isHorizontal) {
        HorizontalContent(menuItems) { item ->
            tooltipState.dismiss()
            item.onClick()
        }
    } else {
        VerticalContent(menuItems) { item ->
            tooltipState.dismiss()
            item.onClick()
        }
    }
}
