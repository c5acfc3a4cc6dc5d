/*
 * Fires the Rive input "loading" while the model is streaming and "loading_done" otherwise,
 * checking the model once per call.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.animate.rive.RiveState

fun triggerChatShareRiveLoading(
    riveState: RiveState,
    model: ChatModel,
) {
    riveState.triggerInput(
        if (model.isStreaming()) "loading" else "loading_done"
    )
}
