/*
 * Event bundling a voice, its new title and a result callback.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem

data class SubmitVoiceEdit(val voice: ToneItem,
                      val newTitle: String,
                      val resultBlock: (success: Boolean, errroMsg: String) -> Unit) : Event {
    override val name: String
        get() = "submit_voice_edit"
}
