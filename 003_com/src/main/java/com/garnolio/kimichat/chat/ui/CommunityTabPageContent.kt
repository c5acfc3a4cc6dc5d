/*
 * Renders the community tab page as a composable function object: the community feed fills the
 * page and a floating publish button is layered over its bottom-end corner. Both children get the
 * same LazyListState and the navController taken from chatUiState, so they see one scroll position
 * and navigate through one controller.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.ui.KimiCommunityTabScreen
import com.garnolio.kimichat.community.ui.publish.FloatPublishButton
import com.garnolio.kimichat.theme.KimiComposeTheme

class CommunityTabPageContent(
    private val innerPadding: PaddingValues,
    private val pagerState: PagerState,
    private val communityTabLazyListState: LazyListState,
    private val communityViewModel: CommunityViewModel,
    private val chatUiState: ChatUiState
) :
    @Composable
    (() -> Unit) {

    @Composable
    override fun invoke() {
        // The Box lets the button take its own alignment through Modifier.align. The feed is
        // emitted first, so the button is drawn on top of it.
        Box(contentAlignment = Alignment.TopStart) {
            // Modifier order matters here: the inner padding is applied before the background, so
            // the background fills only the padded area. The navigation-bar inset is then added
            // inside that area.
            KimiCommunityTabScreen(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(KimiComposeTheme.colors.bgPrimary)
                    .navigationBarsPadding(),
                listState = communityTabLazyListState,
                communityViewModel = communityViewModel,
                navController = chatUiState.navController
            )
            // The button receives the feed's own list state, not a separate one.
            FloatPublishButton(
                modifier = Modifier.align(Alignment.BottomEnd),
                controller = chatUiState.navController,
                state = communityTabLazyListState
            )
        }
    }

}
