package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.setting.snippet.model.SnippetItem

/**
 * Suspends until the view model returns the full item, then passes that item (the given one only
 * when none comes back)
 * to onBack.
 */
suspend fun loadFullContentAndBack(
    onBack: (SnippetItem) -> Unit,
    uiState: SnippetUiState,
    item: SnippetItem
) {
    onBack(uiState.viewModel.getFullContentItem(item) ?: item)
}
