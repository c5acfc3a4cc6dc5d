/*
 * Wraps the Kimi Plus chat screen in KimiPageRoot, with a root UI state remembered from the view
 * model's model and page info named KimiPlusChat.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel

@Composable
fun kimiPlusChatRoot(
    kimiPlusViewModel: ChatViewModel,
    navController: NavHostController,
) {
    KimiPageRoot(
        state = rememberRootUiState(kimiPlusViewModel.model),
        info = PageInfo("KimiPlusChat")
    ) {
        // The same view model drives both the root state and the chat content.
        chatPlusChatScreen(kimiPlusViewModel, navController = navController)
    }
}
