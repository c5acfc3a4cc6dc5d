package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.KimiVTracker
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

/**
 * Closing the ask-Kimi bottom bar: the close click is tracked for the new-chat or current-chat
 * dialog, then the close callback runs.
 */
internal fun askKimiBottomBarCancel(state: AskKimiState.SendAttachment, onClose: () -> Unit) {
    KimiVTracker.dialogClick(
        state.mediaResult.enterFrom,
        if (state.newChat) "pic_ask_new_chat" else "pic_ask_current_chat",
        "close",
        if (state.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat"
    )
    onClose()
}
