package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.state.AskKimiState

/**
 * Function object that runs the bottom bar cancel with the given attachment state and close
 * callback.
 */
class AskKimiBottomBarCancelAction(
    private val state: AskKimiState.SendAttachment,
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        askKimiBottomBarCancel(state, onClose)
    }
}
