/*
 * Draws a tooltip's menu items either in a row or in a column. On a click, it dismisses the
 * tooltip and then runs the clicked item's action. Content picks the layout from isHorizontal.
 * Each layout sends its clicks to its own private handler, which uses the tooltipState given to
 * the constructor.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable

internal class KimiTooltipContent(
    private val isHorizontal: Boolean,
    private val menuItems: List<KimiMenuItem>,
    private val tooltipState: TooltipState,
) {

    @Composable
    fun Content() {
        if (isHorizontal) {
            HorizontalContent(menuItems) {
                onHorizontalItemClick(tooltipState, it)
            }
        } else {
            VerticalContent(menuItems) {
                onVerticalItemClick(tooltipState, it)
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    private fun onHorizontalItemClick(
        tooltipState: TooltipState,
        menuItem: KimiMenuItem
    ) {
        // The dismiss request comes before onClick, so the item's action starts after the tooltip
        // has been told to close.
        tooltipState.dismiss()
        menuItem.onClick()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    private fun onVerticalItemClick(tooltipState: TooltipState, menuItem: KimiMenuItem) {
        tooltipState.dismiss()
        menuItem.onClick()
    }
}
