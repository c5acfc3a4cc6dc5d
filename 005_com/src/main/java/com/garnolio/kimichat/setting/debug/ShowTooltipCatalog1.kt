/*
 * Shows the given Material3 tooltip, suspending until the show call returns.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun showTooltipCatalog1(tooltipState: TooltipState) {
    tooltipState.show()
}
