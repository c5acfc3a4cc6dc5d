package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.ui.KimiCommunityTabScreen
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * Holds everything the two pager pages need, so the pager's page lambda can be this object invoked
 * with the page index.
 *
 * The old pager carried the chat model, scope, press-and-hold and focus states, blur state, event
 * sink, nav and drawer controllers one by one; today's chat tab takes them bundled in a
 * [ChatUiState] (nav and drawer controllers included, the rest reached through its view model),
 * and today's community tab takes the feed-tab [CommunityViewModel] with its list state.
 */
class ChatScreenPagerContent(
    private val innerPadding: PaddingValues,
    private val chatUiState: ChatUiState,
    private val communityTabLazyListState: LazyListState,
    private val communityViewModel: CommunityViewModel
) {
    // Page 0 is the chat tab, page 1 the community tab.
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // Pages are fixed by index, so reordering the tabs means changing these numbers in step
        // with the tab titles.
        when(page){
            0 -> {
                WrappedChatTab(chatUiState, innerPadding)
            }

            // The community page takes the inner padding and then navigation bar insets itself,
            // and paints its own background so the area under the system bar matches the theme.
            1 -> {
                KimiCommunityTabScreen(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .background(KimiComposeTheme.colors.bgPrimary)
                        .navigationBarsPadding(),
                    listState = communityTabLazyListState,
                    communityViewModel = communityViewModel,
                    navController = chatUiState.navController,
                )
            }

            else -> {
                // Any index other than zero or one shows a full-size placeholder instead of
                // failing, so a pager with a larger page count still renders.
                KimiText(
                    text = "Unknown",
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                )
            }
        }
    }
}
