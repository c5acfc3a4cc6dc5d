/*
 * Describes the pending attachment action: none, send a media result (optionally in a new chat),
 * or hold it selected.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.media.MediaResult

open class AskKimiState {

    data object None : AskKimiState()

    data class SendAttachment(val mediaResult: MediaResult, val newChat: Boolean) : AskKimiState()

    data class AttachmentSelected(val mediaResult: MediaResult) : AskKimiState()
}
