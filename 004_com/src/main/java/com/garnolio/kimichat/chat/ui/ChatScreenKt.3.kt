package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import kotlinx.coroutines.CoroutineScope

// Actions row of ChatTopBar: auto-TTS toggle and the right button that starts a new chat.
@Composable
internal fun RowScope.ChatTopBarActions(
    model: ChatModel,
    state: ChatUiState,
    onEvent: (Event) -> Unit,
    scope: CoroutineScope
) {
    // The last flag is false in slides sessions, agent replay and KimiClaw mode.
    val actionsState = rememberTopBarActionsState(
        model.shareState.inChatShareMode(),
        state.topBarRightButtonText,
        state.enableRightButton,
        !model.currentSession.kimiPlus.isSlides() && !model.isAgentReplay && !model.inKimiClawMode()
    )
    TopBarActions(
        topBarActionsState = actionsState,
        leftButtonClick = remember(onEvent) { { onEvent(ChatEvents.ToggleAutoTts) } },
        rightButtonClick = remember(model, actionsState, onEvent, state, scope) {
            {
                // Enter method and tracking run on every tap, before rightButtonClickLogic decides
                // what the tap does.
                ChatContext.Current.updateChatEnterMethod(ChatContext.ChatEnterMethod.NEW_CHAT)
                ChatTracker.createNewChat(
                    botId = model.currentSession.kimiPlus.id,
                    botName = model.currentSession.kimiPlus.name
                )
                rightButtonClickLogic(actionsState, model, onEvent, state, scope)
            }
        }
    )
}
