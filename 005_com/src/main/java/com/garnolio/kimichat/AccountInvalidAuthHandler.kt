/*
 * Reacts to an invalid-auth event. If a user is logged in, it logs out both locally and on the
 * platform. It then starts the delayed login redirect and toast in the given scope.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.State
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.ui.MainUIState
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun handleAccountInvalidAuth(
    scope: CoroutineScope,
    msg: String,
    viewModel: MainViewModel,
    uiState: State<MainUIState>,
) {
    val logTag = "invalid_auth"
    // Only a logged-in session is torn down and redirected to login.
    if (AccountManager.isLogin()) {
        Log.d(logTag) { "collect ACCOUNT_INVALID_AUTH msg: $msg" }
        AccountManager.logout()
        platformLogout(onLogoutFinish = {})
        // This is launched rather than awaited, so the caller returns without waiting for the
        // delay.
        scope.launch {
            handleInvalidAuthMessage(msg, viewModel, uiState)
        }
    }
}
