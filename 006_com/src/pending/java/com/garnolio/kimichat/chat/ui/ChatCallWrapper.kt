/*
 * Hosts the call experience on top of the chat screen. It first runs KimiCallYou, then wraps the
 * animated call screen in call-specific colors and icons chosen by the call dark-theme setting.
 * The screen's visibility and page parameters come from model.kimiCallState. Call callbacks are
 * turned into chat events, so the chat view follows the session the call used.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.ui.call.CallEventLister
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.call.ChatCallScreenWithAnimation
import com.garnolio.kimichat.chat.ui.call.KimiCallYou
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.LocalCallThemeColors
import com.garnolio.kimichat.theme.LocalCallThemeIcons
import com.garnolio.kimichat.theme.darkColorScheme
import com.garnolio.kimichat.theme.darkIcons
import com.garnolio.kimichat.theme.lightColorScheme
import com.garnolio.kimichat.theme.lightIcons

@Composable
fun ChatCall(
    model: ChatModel,
    navController: NavHostController,
    drawerController: DrawerController,
    onEvent: (Event) -> Unit,
) {

    // Composed outside the provider below, so KimiCallYou does not see the call theme locals.
    KimiCallYou(
        model, navController, onEvent
    )

    // A dark setting picks the dark palette and icons; any other value falls back to the light
    // ones.
    CompositionLocalProvider(
        LocalCallThemeColors provides if (ChatCallContext.callSetting.value.isDarkTheme) darkColorScheme else lightColorScheme,
        LocalCallThemeIcons provides if (ChatCallContext.callSetting.value.isDarkTheme) darkIcons else lightIcons,
    ) {
        val visible = model.kimiCallState.isCallScreenVisible
        val callPageParams = model.kimiCallState.callPageParams

        // Keyed on model, so the same close lambda is reused across recompositions and is only
        // rebuilt when a different model is passed.
        val closeAction = remember(model) {
            {
                model.kimiCallState.closeCallScreen()
            }
        }

        ChatCallScreenWithAnimation(
            visible = visible,
            callPageParams = callPageParams,
            navController = navController,
            onRequestCloseCallScreen = closeAction,
            callEventLister = object : CallEventLister {
                fun refreshOrLoadHistorySession(sessionId: String) {
                    // Example: a call on session "b" while "a" is open loads "b" as a history
                    // item, while a call on "a" only refreshes the open session with false.
                    if (model.currentSession.value.id != sessionId) {
                        onEvent(
                            ChatEvents.LoadHistorySession(
                                HistoryChat.Item(id = sessionId)
                            )
                        )
                    } else {
                        onEvent(ChatEvents.RefreshChatSession(false))
                    }
                    // This runs on both branches, so the drawer closes whenever a call round or a
                    // hang-up syncs the chat.
                    drawerController.closeDrawer()
                }

                override fun onNewChatRound(sessionId: String) {
                    refreshOrLoadHistorySession(sessionId = sessionId)
                }

                override fun onHangUp(
                    sessionId: String,
                    callDurationSeconds: Long,
                    hasOutput: Boolean
                ) {
                    // A hang-up without output triggers nothing: no reload and no evaluation
                    // prompt.
                    if (hasOutput) {
                        refreshOrLoadHistorySession(sessionId = sessionId)
                        // Passes the call duration to the evaluation prompt after the session has
                        // been synced.
                        model.kimiCallState.showEvaluateAndAutoClose(
                            sessionId = sessionId,
                            callDurationSeconds = callDurationSeconds
                        )
                    }
                }
            }
        )
    }
}
