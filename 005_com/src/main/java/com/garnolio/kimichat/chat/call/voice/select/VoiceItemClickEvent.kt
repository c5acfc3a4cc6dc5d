package com.garnolio.kimichat.chat.call.voice.select

import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimichat.base.Event

/**
 * A voice in the selection list was tapped; the view model previews and selects it.
 */
data class VoiceItemClick(val voice: Voice) : Event {
    /**
     * The same fixed name for every tap; the tapped voice is carried in voice.
     */
    override val name: String = "voice_item_click"
}
