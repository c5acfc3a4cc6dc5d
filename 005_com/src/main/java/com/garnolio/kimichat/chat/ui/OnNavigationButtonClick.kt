/*
 * Decides what the chat screen's navigation button does: pop back from a nested page, open the
 * drawer, or route to login. The choice depends on the guestModeGroup A/B value and on whether the
 * user is logged in.
 */
package com.garnolio.kimichat.chat.ui

import androidx.navigation.NavHostController
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.track.CommunityDetailChatTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.safePopBackStack

fun onNavigationButtonClick(
    model: ChatModel,
    navController: NavHostController,
    drawerController: DrawerController,
    chatUiState: ChatUiState,
) {
    // In group 0 the drawer opens only for a logged-in user. Any other group value opens the
    // drawer without checking login.
    if (KimiABConfigs.guestModeGroup.value == 0) {
        if (model.inSecondlyPage) {
            navController.safePopBackStack()
        } else if(AccountManager.isLogin()) {
            drawerController.openDrawer()
        } else {
            navController.navigationToLogin(chatUiState.viewModel, "menu")
        }
    } else {
        if (model.inSecondlyPage) {
            // These cleanup steps run before the pop, while this page is still on the back stack.
            // Leave tracking gets a duration of -1, and the stain is popped with false.
            CommunityDetailChatTracker.chatPageLeave(duration = -1L)
            StainWrapper.pop(false)
            if(model.communityCacheId.isNotEmpty()) {
                // Skipped when communityCacheId is empty, so no removal call is made for an empty
                // key.
                CommunityDataCenter.removeNavigationCache(model.communityCacheId)
            }
            navController.safePopBackStack()
        } else {
            drawerController.openDrawer()
        }
    }
}
