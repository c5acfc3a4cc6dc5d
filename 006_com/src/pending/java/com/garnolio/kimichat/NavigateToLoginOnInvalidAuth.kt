/*
 * Sends the user to the login page from invalid_auth with login required, using the navController
 * in the current main UI state.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.ui.MainUIState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.navigationToLogin

fun NavigateToLoginOnInvalidAuth(uiState: State<MainUIState>) {
    // Any exception from the navigation is caught here and only logged, never rethrown.
    runCatching {
        navigationToLogin(
            uiState.value.navController,
            from = "invalid_auth",
            requireLogin = true
        )
    }.onFailure {
        Log.dThrowable("invalid_auth", "navigationToLogin error", it)
    }
}
