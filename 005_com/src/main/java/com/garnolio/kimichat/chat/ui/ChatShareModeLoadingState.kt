/*
 * Fires a Rive input that follows the model's streaming state.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.animate.rive.RiveState

internal fun triggerLoadingState(riveState: RiveState, model: ChatModel) {
    // While streaming it sends the input named loading; in any other state it sends loading_done.
    riveState.triggerInput(if (model.isStreaming()) "loading" else "loading_done")
}
