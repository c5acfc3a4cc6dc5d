/*
 * Bundles the chat screen's shared UI dependencies with a replaceable list scroll state, and
 * decides whether the AI tip is visible.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.i18n.I18NSwitch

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
     * The LazyListState is held in a KimiMutableState, so assigning listState swaps in a new state
     * object. It lies outside the constructor, so equals ignores it and copy() starts with a fresh
     * one.
     */
    private val listStateDelegate = KimiMutableState(LazyListState())

    var listState: LazyListState
        get() = listStateDelegate.value
        set(value) {
            listStateDelegate.value = value
        }

    /**
     * The tip hides while the bottom bar has focus, and it never shows unless isIPDomestic()
     * returns true.
     */
    fun aiTipVisible(): Boolean {
        return !bottomBarState.hasFocus.value && I18NSwitch.isIPDomestic()
    }
}
