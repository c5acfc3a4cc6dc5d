package com.garnolio.kimichat

import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.route.navigationToMain
import com.garnolio.kimichat.route.safePopBackStack

fun loginStateRoute(
    loginState: Boolean,
    navController: NavHostController,
    model: ChatModel,
) {
    if (loginState) {
        // The login screen is removed from the back stack before going to main, so Back cannot
        // return to it.
        navController.safePopBackStack("kimi_login", inclusive = true)
        navController.navigationToMain()
        // The old version then continued the nav route that had waited for the login (without the
        // require dialog, as the user has just logged in). Today that continuation lives in the
        // login request's own callback (MainViewModel.handleRouteInfoBlock navigates on
        // LOGIN_SUCCESS), so nothing more is routed here; model stays for the callers' signature.
    }
}
