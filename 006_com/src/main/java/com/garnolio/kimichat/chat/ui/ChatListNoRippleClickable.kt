/*
 * Builds a ripple-less clickable modifier for the chat list that dismisses the keyboard, clears
 * focus and hides the model's more-actions panel. singleClick decides whether these steps go
 * through singleClickAction or run directly.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Tapping the chat list hides the keyboard, clears focus and closes the more-actions panel.
@Composable
private fun chatListNoRippleClickable(
    modifier: Modifier,
    enabled: Boolean,
    singleClick: Boolean,
    keyboardController: SoftwareKeyboardController?,
    scope: CoroutineScope,
    focusManager: FocusManager,
    model: ChatModel
): Modifier = modifier.clickable(
    interactionSource = remember {
        // Remembered so the same interaction source survives recomposition; with indication set to
        // null, no press feedback is drawn.
        MutableInteractionSource()
    },
    indication = null,
    enabled = enabled,
    onClick = {
        if (singleClick) {
            singleClickAction {
                keyboardController?.hide()
                // Focus clearing and panel hiding are launched on the given scope, so they run in
                // a coroutine after the keyboard hide has been requested.
                scope.launch {
                    focusManager.clearFocus()
                    model.hideMoreActionsPanel()
                }
            }
        } else {
            // Same steps as the branch above, run directly on every click.
            keyboardController?.hide()
            scope.launch {
                focusManager.clearFocus()
                model.hideMoreActionsPanel()
            }
        }
    },
)
