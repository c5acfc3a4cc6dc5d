/*
 * Groups the chat screen's view model, drawer and navigation controllers, bottom bar state and
 * top-bar settings into one stable holder. It also keeps the message list's scroll state behind a
 * KimiMutableState delegate.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.account.isUserDomestic
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable
import androidx.navigation.NavHostController
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.state.KimiMutableState

@Stable
data class ChatUiState(
    val viewModel: ChatScreenViewModel,
    val drawerController: DrawerController,
    val navController: NavHostController,
    val bottomBarState: BottomBarState,
    val topBarRightButtonText: String = "",
    val enableRightButton: Boolean = true,
    val haveCommunity: Boolean = true,
) {
    /**
     * Declared in the class body, so it is left out of equals, hashCode and copy, and a copied
     * instance starts with a new LazyListState.
     */
    private val listStateDelegate = KimiMutableState(LazyListState())
    var listState: LazyListState
        get() = listStateDelegate.value
        set(value) {
            listStateDelegate.value = value
        }
    /**
     * True only when the bottom bar lacks focus and AccountManager reports a domestic user; while
     * the bottom bar has focus the tip is hidden for every account.
     */
    fun aiTipVisible(): Boolean {
        return !bottomBarState.hasFocus.value && AccountManager.isUserDomestic()
    }
}
