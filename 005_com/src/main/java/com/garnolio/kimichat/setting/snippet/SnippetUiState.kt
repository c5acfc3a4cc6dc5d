/*
 * Bundles the snippet view model with a navigation controller for Compose screens.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.runtime.Immutable
import androidx.navigation.NavHostController

@Immutable
data class SnippetUiState(
    val viewModel: SnippetViewModel,
    val navController: NavHostController
) {
    fun showListPageTitle(): Boolean {
        // The title shows only when snippets were entered from Setting.
        return viewModel.snippetEnterFrom == SnippetEnterFrom.Setting
    }
}
