/*
 * Effect result that replaces the model's tool detail state with a fresh default ToolDetailState
 * when its DisposableEffect leaves composition.
 */
package com.garnolio.kimichat.chat.ui.tool

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ToolDetailState

class ToolDetailLargeScreenDisposable(
    private val model: ChatModel,
) : DisposableEffectResult {
    override fun dispose() {
        model.toolDetailState = ToolDetailState()
    }
}
