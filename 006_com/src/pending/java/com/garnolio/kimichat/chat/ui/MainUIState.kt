/*
 * Bundles the main view model, chat model and navigation controller into one value that
 * composables receive together.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Stable
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.MainViewModel

@Stable
data class MainUIState(
    val mainViewModel: MainViewModel,
    val chatModel: ChatModel,
    val navController: NavHostController,
)
