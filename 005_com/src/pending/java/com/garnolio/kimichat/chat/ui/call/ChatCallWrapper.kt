/*
 * Shows the voice call screen over a chat. It starts KimiCallYou for the model, gives the call UI
 * dark or light colors and icons from the call setting, and animates the call screen in and out as
 * the model's call state says. Call events go back through the chat event handler: a new round or
 * a hang-up reloads or refreshes that call's session and closes the drawer. A hang-up on a new
 * session also starts the evaluation step.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.chat.call.CallEventLister
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.darkColorScheme
import com.garnolio.kimichat.theme.darkIcons
import com.garnolio.kimichat.theme.lightColorScheme
import com.garnolio.kimichat.theme.lightIcons
import com.garnolio.kimichat.theme.localCallThemeColors
import com.garnolio.kimichat.theme.localCallThemeIcons
import com.garnolio.kimichat.ui.localOnChatEvent

@Composable
internal fun ChatCall(
    model: ChatModel,
    navController: NavHostController,
    drawerController: DrawerController
) {

    val onEvent = localOnChatEvent.current

    KimiCallYou(model)

    // Both locals read the same isDarkTheme flag, so the colors and icons always match.
    CompositionLocalProvider(
        localCallThemeColors provides
                if (ChatCallContext.callSetting.value.isDarkTheme) darkColorScheme else lightColorScheme,
        localCallThemeIcons provides
                if (ChatCallContext.callSetting.value.isDarkTheme) darkIcons else lightIcons
    ) {
        val isCallScreenVisible = model.kimiCallState.isCallScreenVisible

        ChatCallScreenWithAnimation(
            isVisible = isCallScreenVisible,
            callPageParams = model.kimiCallState.callPageParams,
            navController = navController,
            onDismissRequest = remember(model) {
                {
                    model.kimiCallState.closeCallScreen()
                }
            },
            callEventLister = object : CallEventLister {
                fun refreshOrLoadHistorySession(sessionId: String) {
                    // A call session other than the open one is loaded from history, for example
                    // call "a" while "b" is open. Otherwise the current session is only refreshed.
                    if (model.currentSession.id != sessionId) {
                        onEvent(ChatEvents.LoadHistorySession(Chat(sessionId)))
                    } else {
                        onEvent(ChatEvents.RefreshChatSession(false))
                    }
                    drawerController.closeDrawer()
                }

                override fun onNewChatRound(sessionId: String) {
                    refreshOrLoadHistorySession(sessionId)
                }

                override fun onHangUp(
                    sessionId: String,
                    talkTime: Long,
                    isNewSession: Boolean,
                    isNewChatRound: Boolean
                ) {
                    // The one case that skips the reload is an existing session that reported a
                    // new chat round.
                    if (isNewSession || !isNewChatRound) {
                        refreshOrLoadHistorySession(sessionId)
                    }
                    // Only a new session asks the call state for evaluation, passing it the talk
                    // time.
                    if (isNewSession) {
                        model.kimiCallState.showEvaluateAndAutoClose(sessionId, talkTime)
                    }
                }

            })
    }
}
