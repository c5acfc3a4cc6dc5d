/*
 * Opens the tooltip through the given state; it must be called from a coroutine because show
 * suspends.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.material3.TooltipState

suspend fun showTooltip(tooltipState: TooltipState) {
    // 显示Tooltip
    tooltipState.show()
}
