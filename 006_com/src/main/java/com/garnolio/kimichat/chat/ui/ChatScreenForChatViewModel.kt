package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.ui.LocalChatScreenViewModel
import com.garnolio.kimichat.ui.LocalOnChatEvent

/**
 * The chat page of a [ChatViewModel] (the older entry of the Kimi+ chat): the page draws the chat
 * of the screen view model that owns [chatViewModel]. Every event of the page first goes through
 * [interceptEvent] with the guest-mode group; only events it lets through (true) are handled. A
 * new-chat request goes to [onNewChatButtonClick], every other event to the screen view model.
 */
@Suppress("DEPRECATION")
@Composable
fun ChatScreen(
    chatViewModel: ChatViewModel,
    onNewChatButtonClick: (Event) -> Unit,
    navController: NavHostController,
    interceptEvent: (String, Event) -> Boolean = { _: String, _: Event -> true },
) {
    // The page works on the parent view model rather than chatViewModel itself. Both events and ui
    // state go to it.
    val screenViewModel = chatViewModel.delegate.parentViewModel
    // Read once per composition of this page, so the group handed to interceptEvent stays fixed
    // while the page is shown.
    val guestModeGroup = remember { KimiABConfigs.getGuestModeGroup() }
    // Held as updated state so the remembered onChatEvent always calls the newest interceptEvent
    // and onNewChatButtonClick without being rebuilt.
    val currentIntercept = rememberUpdatedState(interceptEvent)
    val currentNewChat = rememberUpdatedState(onNewChatButtonClick)
    // Keyed only on screenViewModel, so readers of LocalOnChatEvent keep the same handler instance
    // until the screen view model changes.
    val onChatEvent: (Event) -> Unit = remember(screenViewModel) {
        { event ->
            if (currentIntercept.value(guestModeGroup.value.toString(), event)) {
                // A new-chat request that passes the interceptor never reaches the screen view
                // model.
                if (event is ChatEvents.CreateNewChat) {
                    currentNewChat.value(event)
                } else {
                    screenViewModel.take(event)
                }
            }
        }
    }
    CompositionLocalProvider(
        LocalOnChatEvent provides onChatEvent,
        LocalChatScreenViewModel provides screenViewModel,
    ) {
        val chatUiState = rememberChatUiState(
            model = screenViewModel,
            controller = navController,
            drawerController = null,
        )
        Box(Modifier.fillMaxSize()) {
            KimiMainContent(chatUiState)
            // A secondary page already draws its overlay pages inside KimiMainContent.
            if (!chatViewModel.model.inSecondlyPage) {
                ChatBoxPageContainer(chatUiState)
            }
        }
    }
}
