/*
 * Bundles the main screen's view models and navigation controller with a pending tab value.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.state.KimiMutableState

@Stable
data class MainUIState(
    val mainViewModel: MainViewModel,
    val chatModel: ChatModel,
    val navController: NavHostController
) {
    /**
     * Starts empty; resetDiscoveryTab acts on "discovery" and sets it back to empty.
     */
    var tab by KimiMutableState("")
}
