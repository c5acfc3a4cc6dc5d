/*
 * Renders ChatScreen for the given ChatViewModel, routing the new-chat button to the model's take
 * function and passing an interceptor that returns true for every event.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.ChatScreen
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel

@Composable
fun chatPlusChatScreen(
    model: ChatViewModel,
    navController: NavHostController,
) {
    ChatScreen(
        chatViewModel = model,
        onNewChatButtonClick = model::take,
        navController = navController,
        interceptEvent = { _: String, _: Event -> true },
    )
}
