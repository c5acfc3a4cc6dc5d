package com.garnolio.kimichat.setting

import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.route.navigationToLogin

/**
 * Asks for logout confirmation. The left button (labelled with the logout text by the settings
 * page) logs out, hides the loading view and opens the login page with the pages below removed;
 * the right button only closes the dialog.
 */
fun AccountSettingViewModel.showLogoutDialog(
    title: String,
    content: String,
    leftButtonText: String,
    rightButtonText: String,
    navController: NavHostController,
) {
    // This tracks the request for the dialog. The confirm click is tracked separately in
    // onLeftButtonClick.
    SettingTracker.logoutClick()
    val viewModel = this
    showDialog(
        KimiDialogOptions(
            title = title,
            content = content,
            leftButtonText = leftButtonText,
            rightButtonText = rightButtonText,
            onLeftButtonClick = {
                SettingTracker.logoutConfirmClick()
                viewModel.showLoading()
                viewModel.logout {
                    // This runs only in the logout callback. The loading view stays up until
                    // logout has finished, and navigation happens after it.
                    viewModel.hideLoading()
                    // true removes the pages below the login page, so back does not return to the
                    // signed-out settings.
                    navController.navigationToLogin(viewModel, "setting", true)
                }
            },
            onRightButtonClick = {},
        )
    )
}

/**
 * A manual upgrade check: the config is fetched again, marked as requested from settings, so the
 * config observer shows either the upgrade dialog or the "already newest" toast.
 */
suspend fun AccountSettingViewModel.checkUpgrade() {
    ConfigManager.fetchRemoteConfig(fromSetting = true)
}
