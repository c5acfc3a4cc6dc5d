package com.garnolio.kimichat.chat.ui

import androidx.navigation.NavHostController
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.community.track.CommunityDetailChatTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.safePopBackStack

/**
 * Group 0 requires login before the drawer opens; other groups open it for everyone.
 */
fun navigationButtonClick(
    model: ChatModel,
    navController: NavHostController,
    drawerController: DrawerController,
    state: ChatUiState,
) {
    if (KimiABConfigs.guestModeGroup.value == 0) {
        // On a secondary page the button goes back instead of opening the drawer.
        if (model.inSecondlyPage) {
            navController.safePopBackStack()
        } else {
            if (AccountManager.isLogin()) {
                drawerController.openDrawer()
            } else {
                // The "menu" type marks that login was started from this button.
                navController.navigationToLogin(
                    vm = state.viewModel,
                    extension = "menu"
                )
            }
        }
    } else {
        if (model.inSecondlyPage) {
            // In non-zero groups, leaving a secondary page first records the leave (a negative
            // duration is measured from the page's appear time), then pops the stain wrapper for
            // this page only.
            CommunityDetailChatTracker.chatPageLeave(duration = -1L)
            StainWrapper.pop(isFullScreenPop = false)
            navController.safePopBackStack()
        } else {
            drawerController.openDrawer()
        }
    }
}
