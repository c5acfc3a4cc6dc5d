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
        navigationToMain(navController)
        // The require dialog is suppressed here because the user has just finished logging in.
        navRouteIfLogin(model, navController, showCheckRequireDialog = false)
    }
}
