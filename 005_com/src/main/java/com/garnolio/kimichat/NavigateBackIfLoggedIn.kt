/*
 * Navigates back or to the main page through navigationBackOrMain only when isLogin is true;
 * otherwise it does nothing.
 */
package com.garnolio.kimichat

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnolio.kimichat.common.state.KimiMutableState

fun navigateBackIfLoggedIn(
    isLogin: Boolean,
    navController: NavHostController,
    lastEntry: KimiMutableState<NavBackStackEntry?>
) {
    if (isLogin) {
        navigationBackOrMain(navController, lastEntry)
    }
}
