/*
 * Produces a clickable modifier with no visual indication whose tap calls onEditStatusChange(true)
 * and then ChatTracker.enterChatSelect(true), optionally wrapped in singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleEditClickableModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val onEditStatusChange: (isEdit: Boolean) -> Unit
) {
    @Composable
    operator fun invoke(
        modifier: Modifier
    ): Modifier {
        // Remembered so the same interaction source is kept across recompositions of the calling
        // composable.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        return modifier.clickable(enabled = enabled, interactionSource = interactionSource, indication = null) {
            // Both branches make the same two calls in the same order; singleClick only decides
            // whether they pass through singleClickAction.
            if (singleClick) singleClickAction {
                onEditStatusChange(true)
                ChatTracker.enterChatSelect(true)
            } else {
                onEditStatusChange(true)
                ChatTracker.enterChatSelect(true)
            }
        }
    }
}
