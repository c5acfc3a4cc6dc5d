/*
 * Renders a chat page opened from a community moment. On entering composition it starts the chat
 * for the given community chat, and on disposal it cancels that work and flags the route
 * parameters. When a chat is present, enter, leave and back hooks record the open moment for the
 * discovery page and report page visits to the tracker. It then builds the chat UI state and
 * passes it to the shared main content.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import com.garnolio.kimichat.chat.ui.KimiMainContent
import com.garnolio.kimichat.chat.ui.MainUIState
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.rememberChatUiState
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.track.CommunityDetailChatTracker
import com.garnolio.kimichat.model.MainPages
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_again
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * Holds everything the page needs, so calling the instance from composition draws the page.
 */
internal class KimiCommunityChatPageContent(
    private val communityChat: CommunityChat?,
    private val communityChatViewModel: ChatScreenViewModel,
    private val viewModel: MainViewModel,
    private val uiState: MainUIState,
    private val pageRouteParams: MainPages.KimiCommunityChat,
) {
    @Composable
    operator fun invoke() {
        val scope = rememberCoroutineScope()
        // Keyed on Unit, so the chat starts once each time this content enters composition, not on
        // every recomposition.
        DisposableEffect(Unit) {
            // The chat may be null and is passed on unchanged.
            val job = scope.launch { communityChatViewModel.chat(communityChat) }
            onDispose {
                job.cancel()
                // Marks on the shared route object that this page has already been disposed once.
                pageRouteParams.stopCalledBefore = true
            }
        }
        // Navigation args and tracking are set up only when a chat exists. Leaving removes the
        // "discovery" args, while the back hook only reports the leave.
        communityChat?.also { chat ->
            ScreenDisposableEffect(enterAction = {
                // Remember which moment is open so the discovery page can be restored
                KimiDataCenter.saveNavigationPageArgs(
                    "discovery",
                    KimiJsonObject().apply {
                        putString("moment_id", chat.moment.feedId)
                        // Stores the moment's content type as its number.
                        putInt("moment_type", chat.moment.moment.content.type.number)
                    }.toString()
                )
                CommunityDetailChatTracker.chatPageIn(
                    pageRouteParams.fromPage,
                    chat.chatId,
                    chat.moment
                )
            }, leaveAction = {
                KimiDataCenter.removeNavigationPageArgs("discovery")
                CommunityDetailChatTracker.chatPageLeave(
                    pageRouteParams.fromPage,
                    chat.chatId,
                    it,
                    chat.moment
                )
            }, backAction = {
                CommunityDetailChatTracker.chatPageLeave(
                    pageRouteParams.fromPage,
                    chat.chatId,
                    it,
                    chat.moment
                )
            })
        }
        // Both the view models and the shared DrawerController are used, with the localized "chat
        // again" text.
        val chatUiState = rememberChatUiState(
            chatScreenViewModel = communityChatViewModel,
            communityViewModel = viewModel.communityViewModel,
            navController = uiState.navController,
            drawerController = DrawerController,
            againText = stringResource(Res.string.chat_again)
        )
        KimiMainContent(
            chatUiState = chatUiState,
            drawerController = DrawerController,
            communityViewModel = uiState.mainViewModel.communityViewModel
        )
    }
}
