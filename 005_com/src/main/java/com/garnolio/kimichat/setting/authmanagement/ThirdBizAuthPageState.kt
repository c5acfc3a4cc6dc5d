/*
 * Bundles the navigation controller and auth view model; @Immutable tells Compose it won't change.
 */
package com.garnolio.kimichat.setting.authmanagement

import androidx.compose.runtime.Immutable
import androidx.navigation.NavHostController

@Immutable
internal data class ThirdBizAuthPageState(
    val navController: NavHostController,
    val viewModel: ThirdBizAuthViewModel
)
