/*
 * Toggles a tool's expanded state on click, filtering rapid repeat clicks through a shared
 * timestamp, and only when slide pages exist.
 */
package com.garnolio.kimichat.chat.ui.block.tool

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.chat.model.SlidesPages
import com.garnolio.kimichat.chat.ui.block.ToolUiState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class SlidesToolClickAction(
    private val lastClickTime: Ref.LongRef,
    private val toolUiState: ToolUiState,
    private val slidesPages: MutableState<SlidesPages>
) : () -> Unit {
    private fun onClick() {
        // Requires 500 ms since the last click: clicks at 1000 and 1300 ms toggle only once.
        if (currentTimeMillis() - lastClickTime.element >= 500L && slidesPages.value.pages.isNotEmpty()) {
            toolUiState.expand = !toolUiState.expand
        }
        // The timestamp is updated on every click, even ignored ones, so steady fast clicking
        // never toggles.
        lastClickTime.element = currentTimeMillis()
    }
    override fun invoke() {
        onClick()
    }
}
