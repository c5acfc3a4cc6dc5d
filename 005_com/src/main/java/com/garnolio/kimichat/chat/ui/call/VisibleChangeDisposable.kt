/*
 * Implements DisposableEffectResult, so disposing the effect calls the view model's
 * onVisibleChange(false).
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.DisposableEffectResult

import com.garnolio.kimichat.chat.call.ChatCallViewModel

internal class VisibleChangeDisposable(private val viewModel: ChatCallViewModel) :
    DisposableEffectResult {
    override fun dispose() {
        viewModel.onVisibleChange(false)
    }
}
