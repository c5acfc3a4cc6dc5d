/*
 * Bundles the square screen's view model and navigation controller into one value; the delayed
 * fetch reads its view model.
 */
package com.garnolio.kimichat.chat.ui.kimiplus.square

import androidx.compose.runtime.Stable
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.kimiplus.square.KimiPlusSquareViewModel

/**
 * Stable lets Compose skip recomposing readers when an equal instance is passed again.
 */
@Stable
data class KimiPlusSquareUiState(
    val viewModel: KimiPlusSquareViewModel,
    val navController: NavHostController,
)
