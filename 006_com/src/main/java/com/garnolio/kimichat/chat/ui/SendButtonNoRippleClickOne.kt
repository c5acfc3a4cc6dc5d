/*
 * Click handler for the send button. It reads the current send button type from the bottom-bar
 * state. When that type can send, it clears focus and hides the more-actions panel. It then
 * dispatches the type through sendMsgClick. With singleClick set, the whole step goes through
 * singleClickAction; otherwise it runs directly.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.focus.FocusManager
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope

internal class SendButtonNoRippleClickOne(
    private val singleClick: Boolean,
    private val bottomBarControlState: ChatBottomBarControlState,
    private val focusManager: FocusManager,
    private val model: ChatModel,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val onEvent: (Event) -> Unit,

    ) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // Focus and the panel are cleared only when canSend() is true; the dispatch below
                // still runs for every type.
                if (bottomBarControlState.sendButtonType.value.canSend()) {
                    focusManager.clearFocus()
                    model.hideMoreActionsPanel()
                }
                // The type is read from state again here rather than reused from the check above.
                sendMsgClick(
                    scope = scope,
                    navController = navController,
                    onEvent = onEvent,
                    sendButtonType = bottomBarControlState.sendButtonType.value,
                    model = model,
                )
            }
        } else {
            // Same steps as the branch above, without the singleClickAction wrapper.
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

/**
 * What the send button does for its current type: Send sends the input (doSend), Streaming stops
 * the running reply, Call opens a voice call from the input bar; SendDisable does nothing.
 */
@Suppress("UNUSED_PARAMETER")
internal fun sendMsgClick(
    scope: CoroutineScope,
    navController: NavHostController,
    onEvent: (Event) -> Unit,
    sendButtonType: SendButtonType,
    model: ChatModel,
) {
    // The when covers each SendButtonType case, so a new type must be handled here.
    when (sendButtonType) {
        SendButtonType.Send -> doSend(model, onEvent)
        SendButtonType.Streaming -> onEvent(ChatEvents.CancelChat)
        // The call event is tagged with from = "phonecallbutton".
        SendButtonType.Call -> onEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.GotoCall(from = "phonecallbutton")))
        SendButtonType.SendDisable -> {}
    }
}
