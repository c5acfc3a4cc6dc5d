/*
 * Send-button click handler whose steps match SendButtonNoRippleClickOne line for line. It checks
 * canSend() on the current send button type. It clears focus and hides the more-actions panel only
 * in that case. It then calls sendMsgClick with the type read again from state.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.focus.FocusManager
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope

internal class SendButtonNoRippleClickTwo(
    private val singleClick: Boolean,
    private val bottomBarControlState: ChatBottomBarControlState,
    private val focusManager: FocusManager,
    private val model: ChatModel,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // When set, singleClickAction wraps the whole step, including the focus and panel
        // handling.
        if (singleClick) {
            singleClickAction {
                // Skipped for types where canSend() is false, yet sendMsgClick below still runs
                // for them.
                if (bottomBarControlState.sendButtonType.value.canSend()) {
                    focusManager.clearFocus()
                    model.hideMoreActionsPanel()
                }
                sendMsgClick(
                    scope = scope,
                    navController = navController,
                    onEvent = onEvent,
                    sendButtonType = bottomBarControlState.sendButtonType.value,
                    model = model,
                )
            }
        } else {
            // Unwrapped path: identical steps, run immediately on every tap.
            if (bottomBarControlState.sendButtonType.value.canSend()) {
                focusManager.clearFocus()
                model.hideMoreActionsPanel()
            }
            sendMsgClick(
                scope = scope,
                navController = navController,
                onEvent = onEvent,
                sendButtonType = bottomBarControlState.sendButtonType.value,
                model = model,
            )
        }
    }
}
