package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.blur.BlurState
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.ui.KimiCommunityTabScreen
import com.garnolio.kimichat.community.viewmodel.CommunityViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PressAndHoldStatus
import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything the two pager pages need, so the pager's page lambda can be this object invoked
 * with the page index.
 */
class ChatScreenPagerContent(
    private val innerPadding: PaddingValues,
    private val model: ChatModel,
    private val scope: CoroutineScope,
    private val pressAndHoldStatus: MutableState<PressAndHoldStatus>,
    private val hasFocus: MutableState<Boolean>,
    private val blurState: BlurState,
    private val onEvent: (Event) -> Unit,
    private val navController: NavHostController,
    private val drawerController: DrawerController,
    private val communityViewModel: CommunityViewModel
) {
    // Page 0 is the chat tab, page 1 the community tab.
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // Pages are fixed by index, so reordering the tabs means changing these numbers in step
        // with the tab titles.
        when(page){
            0 -> {
                WrappedChatTab(
                    innerPadding = innerPadding,
                    model = model,
                    scope = scope,
                    pressAndHoldStatus = pressAndHoldStatus,
                    hasFocus = hasFocus,
                    blurState = blurState,
                    onEvent = onEvent,
                    navController = navController,
                    drawerController = drawerController,
                )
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
                    viewModel = communityViewModel,
                    navController = navController,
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
