/*
 * Composable entry for the Kimi Plus square page, passing its view model and navigation controller
 * straight to KimiPlusSquare.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.ui.kimiplus.square.KimiPlusSquare
import com.garnolio.kimichat.chat.kimiplus.square.KimiPlusSquareViewModel

@Composable
fun kimiPlusSquarePage(
    kimiPlusViewModel: KimiPlusSquareViewModel,
    navController: NavHostController,
) {
    KimiPlusSquare(kimiPlusViewModel, navController)
}
