/*
 * Three attachment states: none, a chosen MediaResult, or a MediaResult to send.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.media.MediaResult

sealed interface AskKimiState {
    data object None : AskKimiState

    data class AttachmentSelected(
        val mediaResult: MediaResult
    ) : AskKimiState

    /**
     * Also carries the newChat flag, which AttachmentSelected lacks.
     */
    data class SendAttachment(
        val mediaResult: MediaResult,
        val newChat: Boolean, // 是否新建对话
    ) : AskKimiState
}
