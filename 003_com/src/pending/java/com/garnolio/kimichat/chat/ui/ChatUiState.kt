/*
 * Gathers the chat screen's view models, drawer and navigation controllers, bottom bar and blur
 * state into one holder passed through the UI, marked @Stable so Compose can treat it as a stable
 * parameter. Apart from the constructor values, it holds the message list's scroll state and
 * derives bottom padding from the navigation bar height.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.ui.blur.BlurState
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.feedtab.CommunityViewModel

@Stable
data class ChatUiState(
    val viewModel: ChatScreenViewModel,
    val communityViewModel: CommunityViewModel,
    val drawerController: DrawerController,
    val navController: NavHostController,
    val bottomBarState: BottomBarState,
    val blurState: BlurState,
    val topBarRightButtonText: String = "",
    val haveCommunity: Boolean = true,
) {
    /**
     * Declared in the class body, so each instance starts with its own fresh LazyListState, and
     * equals, hashCode and copy ignore it.
     */
    var listState: LazyListState by KimiMutableState(LazyListState())

    fun paddingBottomWhenNoNavigationBars(): Dp {
        // Any positive height after toInt gives 0.dp. A zero height, as when no navigation bar is
        // present, gives 12.dp.
        return if (bottomBarState.navBarHeight.value.toInt() > 0) 0.dp else 12.dp
    }
}
