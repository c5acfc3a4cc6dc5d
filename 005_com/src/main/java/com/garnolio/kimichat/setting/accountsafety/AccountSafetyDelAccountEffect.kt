package com.garnolio.kimichat.setting.accountsafety

import androidx.navigation.NavHostController
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.safePopBackStack

suspend fun accountSafetyDelAccountEffect(
    model: AccountSafetyModel,
    navController: NavHostController,
    viewModel: AccountSafetyViewModel
) {
    // Consume the one-shot delete event, then go back to the login screen
    if (model.delAccountEvent.value) {
        // Reset first so a rerun of this effect cannot delete-navigate twice.
        model.delAccountEvent.value = false
        // Pop this screen before opening login so it is not left on the back stack.
        navController.safePopBackStack()
        navController.navigationToLogin(viewModel, "delete", true)
    }
}
