/*
 * Bundles the account-safety view model and navigation controller, marked @Stable for Compose
 * recomposition.
 */
package com.garnolio.kimichat.setting.accountsafety

import androidx.compose.runtime.Stable
import androidx.navigation.NavHostController

@Stable
data class AccountAndSafetyUiState(
    val viewModel: AccountSafetyViewModel,
    val navController: NavHostController,
)
