/*
 * States for attaching media: one holds a chosen MediaResult, another pairs a MediaResult with a
 * newChat flag, and None holds nothing.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.media.MediaResult

open class AskKimiState {
    data class AttachmentSelected(val mediaResult: MediaResult) : AskKimiState()

    data class SendAttachment(val mediaResult: MediaResult, val newChat: Boolean) : AskKimiState()

    data object None : AskKimiState()


}
