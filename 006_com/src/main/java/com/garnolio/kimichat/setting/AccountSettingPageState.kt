/*
 * Bundles the navigation controller and view model that the account settings page works with.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.Immutable
import androidx.navigation.NavHostController

@Immutable
data class AccountSettingPageState(
    val navController: NavHostController,
    val viewModel: AccountSettingViewModel
)
