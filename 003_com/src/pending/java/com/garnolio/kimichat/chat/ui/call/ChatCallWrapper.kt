/*
 * Hosts the call screen inside the chat. The dark or light call colors and icons come from
 * ChatCallContext.callSetting and are provided through composition locals, and model.kimiCallState
 * drives ChatCallScreenWithAnimation. The listener given to the call screen turns call events back
 * into chat events. Each of them loads or refreshes the call's chat and then closes the drawer.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.model.HistoryChat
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
fun ChatCall(
    model: ChatModel,
    navController: NavHostController,
    drawerController: DrawerController
) {
    val onChatEvent = localOnChatEvent.current
    KimiCallYou(model)
    // 通话模式的主题颜色
    val callThemeColors = if (ChatCallContext.callSetting.value.isDarkTheme) {
        darkColorScheme
    } else {
        lightColorScheme
    }
    CompositionLocalProvider(
        localCallThemeColors provides callThemeColors,
        localCallThemeIcons provides if (ChatCallContext.callSetting.value.isDarkTheme) {
            darkIcons
        } else {
            lightIcons
        }
    ) {
        val showCallPage = model.kimiCallState.isCallScreenVisible
        val callPageParams = model.kimiCallState.callPageParams
        // Keyed on model, so the lambda is rebuilt only when the model changes and stays stable
        // across recompositions.
        val closeCallScreen = remember(model) {
            { model.kimiCallState.closeCallScreen() }
        }
        // Not remembered, so each recomposition builds a new listener that captures the current
        // onChatEvent and drawerController.
        val callEventListener = object : CallEventLister {

            fun refreshOrLoadHistorySession(chatId: String) {
                // A chatId that differs from the open session is loaded as a history item. The
                // open session itself is refreshed without showing loading.
                if (model.currentSession.id != chatId) {
                    onChatEvent(ChatEvents.LoadHistorySession(HistoryChat.Item(chatId)))
                } else {
                    onChatEvent(ChatEvents.RefreshChatSession(showLoading = false))
                }
                drawerController.closeDrawer()
            }

            override fun onNewChatRound(chatId: String) {
                refreshOrLoadHistorySession(chatId)
            }

            override fun onHangUp(
                chatId: String,
                scenarioId: Long,
                askEvaluate: Boolean,
                newChat: Boolean
            ) {
                // Example: askEvaluate=false with newChat=true reloads nothing. With
                // askEvaluate=true, the chat is reloaded first and then the evaluation is shown
                // for that chatId and scenarioId.
                if (askEvaluate || !newChat) {
                    refreshOrLoadHistorySession(chatId)
                }
                if (askEvaluate) {
                    model.kimiCallState.showEvaluateAndAutoClose(chatId, scenarioId)
                }
            }

        }
        ChatCallScreenWithAnimation(
            visible = showCallPage,
            callPageParams = callPageParams,
            navController = navController,
            closeCallScreen = closeCallScreen,
            callEventLister = callEventListener
        )
    }
}
