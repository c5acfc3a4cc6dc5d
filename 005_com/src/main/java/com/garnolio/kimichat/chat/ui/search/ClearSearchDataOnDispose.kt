/*
 * Clears the search view model's data through clearData when the enclosing DisposableEffect leaves
 * composition.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.runtime.DisposableEffectResult

import com.garnolio.kimichat.chat.search.ChatSearchViewModel

internal class ClearSearchDataOnDispose(
    private val viewModel: ChatSearchViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.clearData()
    }
}
