/*
 * Groups the main view model, chat model and navigation controller with a mutable tab string.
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
     * Because it is declared in the body, data-class equals, hashCode and copy ignore it; reads
     * and writes go through the KimiMutableState delegate.
     */
    var tab: String by KimiMutableState("")
}
