package com.garnolio.kimichat.ui.menu

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Wraps content in a Material 3 tooltip that shows the menu items in a row or a column. The caller
 * owns the state and decides when it is shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KimiTooltipWithCustom(
    list: List<KimiMenuItem>,
    state: TooltipState,
    horizontal: Boolean,
    focusable: Boolean,
    enableUserInput: Boolean,
    content: @Composable () -> Unit
) {
    // The plain tooltip position provider places the menu next to the anchor content.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = {
            // Transparent container so the menu items draw their own background
            PlainTooltip(containerColor = Color.Transparent) {
                if (horizontal) {
                    HorizontalContent(list) {
                        // Dismiss before running the item's action, so the tooltip is already
                        // closing if the action opens another popup or navigates away, and a
                        // second tap cannot fire the action twice.
                        state.dismiss()
                        it.onClick()
                    }
                } else {
                    VerticalContent(list) {
                        state.dismiss()
                        it.onClick()
                    }
                }
            }
        },
        state = state,
        focusable = focusable,
        enableUserInput = enableUserInput
    ) {
        content()
    }
}
