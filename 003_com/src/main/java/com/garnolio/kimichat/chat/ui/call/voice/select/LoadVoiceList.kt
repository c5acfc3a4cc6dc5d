/*
 * Payload-free event singleton, identified by the name load_voice_list.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.base.Event

data object LoadVoiceList : Event {
    override val name: String
        get() = "load_voice_list"
}
