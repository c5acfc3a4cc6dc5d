/*
 * Navigates to the login route through the navController held in the current UI state. Any
 * Throwable thrown during navigation is logged and not rethrown.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.ui.MainUIState
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.navigationToLogin

internal fun navigateToLoginOnInvalidAuth(viewModel: MainViewModel, uiState: State<MainUIState>) {
    val logTag = "invalid_auth"
    try {
        uiState.value.navController.navigationToLogin(viewModel, logTag, true)
    } catch (e: Throwable) {
        Log.d(logTag, e) { "navigationToLogin error" }
    }
}
