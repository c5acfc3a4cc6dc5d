/*
 * When Compose disposes the effect, reports visibility false to the view model through
 * onVisibleChange.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel

class ChatVisibilityDisposable(private val viewModel: ChatScreenViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onVisibleChange(false)
    }
}
