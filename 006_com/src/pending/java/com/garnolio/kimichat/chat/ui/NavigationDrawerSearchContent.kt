/*
 * Renders the chat search screen inside the navigation drawer and wires its callbacks to the chat
 * model, the drawer controller and the event handler. Cancelling or submitting a search hides the
 * keyboard, then leaves search mode by clearing inSearchHistoryMode. Submitting also starts a new
 * chat with the query, and picking a result loads that session and closes the drawer.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.search.ChatSearchScreen
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AnimatedVisibilityScope.NavigationDrawerSearchContent(
    drawerState: DrawerState,
    model: ChatModel,
    scope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    drawerController: DrawerController,
    onEvent: (ChatEvents) -> Unit
) {
    // Back leaves search mode only while the drawer is open and search mode is active.
    BackHandler(drawerState.isOpen && model.inSearchHistoryMode.value) {
        model.inSearchHistoryMode.value = false
    }
    ChatSearchScreen(
        drawerState = drawerState,
        onCancelSearch = {
            scope.launch {
                keyboardController?.hide()
                // The 200 ms wait puts the keyboard hide ahead of leaving search mode.
                delay(200)
                model.inSearchHistoryMode.value = false
            }
        },
        onDoSearch = { q ->
            scope.launch {
                keyboardController?.hide()
                delay(200)
                model.inSearchHistoryMode.value = false
                // A submitted search waits 400 ms in total before closing the drawer. It then
                // routes into a new chat with the query as its question and records two tracker
                // events.
                delay(200)
                drawerController.closeDrawer()
                onEvent(
                    ChatEvents.RouteIn(
                        RouteInInfoBean(
                            newChat = true,
                            question = q
                        )
                    )
                )
                ChatTracker.createNewChat(true)
                ChatTracker.createNewChatInSearchResult()
            }
        },
        onPreviewAttachment = { item, attachments, offset ->
            onEvent(
                ChatEvents.PreviewAttachment(
                    item,
                    attachments,
                    offset,
                    "msh_search_content",
                    "pic_tap_search_content"
                )
            )
        }
    ) { chat ->
        onEvent(ChatEvents.LoadHistorySession(chat))
        // Records how the chat detail was entered before the drawer closes.
        ChatContext.Current.enterChatDetailBy = "search_result"
        drawerController.closeDrawer()
    }
}
