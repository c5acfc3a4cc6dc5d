/*
 * Chooses the layout for the main chat screen, the OK Computer screen and the tool detail screen
 * from the window width class. One model is taken from the state's view model and shared by the
 * two secondary screens.
 */
package com.garnolio.kimichat.chat.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garnolio.kimichat.base.ui.currentKimiWindowAdaptiveInfo
import com.garnolio.kimichat.base.ui.KimiWindowWidthSize
import com.garnolio.kimichat.chat.ui.ChatUiState
import com.garnolio.kimichat.chat.ui.KimiMainContent
import com.garnolio.kimichat.chat.ui.okcomputer.OKCMainLargeScreen
import com.garnolio.kimichat.chat.ui.okcomputer.OkcMainScreen
import com.garnolio.kimichat.chat.ui.tool.ToolDetailLargeScreen
import com.garnolio.kimichat.chat.ui.tool.ToolDetailScreen
import com.garnolio.kimichat.chat.viewmodel.ChatModel

@Composable
fun KimiMutilMain(state:ChatUiState) {
    val model: ChatModel = state.viewModel.collectAndroidModel()
    // Every width class other than Compact takes the side-by-side branch.
    if (currentKimiWindowAdaptiveInfo().widthSizeClass == KimiWindowWidthSize.Compact) {
        // Compact width: the screens are stacked on top of each other
        Box(Modifier.fillMaxSize()) {
            // Box draws later children over earlier ones, so the tool detail screen is topmost and
            // the main content is at the bottom.
            KimiMainContent(state)
            OkcMainScreen(model, state.navController)
            ToolDetailScreen(model)
        }
    } else {
        // Wider windows: the screens are laid out side by side
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weights sum to 3.6, so in a 1000 dp row the panes get about 278, 444 and 278 dp.
            Box(Modifier.weight(1f)) {
                KimiMainContent(state)
            }
            OKCMainLargeScreen(Modifier.weight(1.6f), model, state.navController)
            ToolDetailLargeScreen(Modifier.weight(1f), model)
        }
    }
}
