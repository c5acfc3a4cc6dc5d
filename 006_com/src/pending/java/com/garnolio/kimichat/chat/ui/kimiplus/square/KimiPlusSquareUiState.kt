/*
 * Bundles the square screen's view model with its navigation controller, marked @Stable for
 * Compose.
 */
package com.garnolio.kimichat.chat.ui.kimiplus.square

import androidx.compose.runtime.Stable
import androidx.navigation.NavHostController

@Stable
data class KimiPlusSquareUiState constructor(
    val viewModel: KimiPlusSquareViewModel,
    val navController: NavHostController,
)
