/*
 * Wraps a chosen VoiceOpt as an Event named do_voice.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.base.Event

data class DoVoiceOpt(val opt: VoiceOpt) : Event {
    override val name: String
        get() = "do_voice"
}
