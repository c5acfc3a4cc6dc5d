/*
 * Turns a bottom-bar click into the ask-Kimi cancel path, which tracks the close click and then
 * calls onClose; singleClick decides whether that path runs inside singleClickAction or directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.state.AskKimiState
import com.garnolio.kimichat.ui.singleClickAction

class AskKimiBottomBarClickAction(
    private val singleClick: Boolean,
    private val state: AskKimiState.SendAttachment,
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                AskKimiBottomBarCancelAction(
                    state,
                    onClose
                )()
            }
        } else {
            askKimiBottomBarCancel(state, onClose)
        }
    }
}
