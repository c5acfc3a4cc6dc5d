/*
 * Shows the outline tooltip after a 300 ms pause, but only when the detail state has showOutline
 * set.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail

import androidx.compose.material3.TooltipState

import com.garnolio.kimichat.chat.viewmodel.state.OKCDetailState
import com.garnolio.kimichat.ui.components.setVisible

import kotlinx.coroutines.delay

suspend fun showOutlineTooltip(okcDetailState: OKCDetailState, tooltipState: TooltipState) {
    if (!okcDetailState.showOutline) return
    // If the calling coroutine is cancelled during this pause, the tooltip is never shown.
    delay(300)
    tooltipState.setVisible(true)
}
