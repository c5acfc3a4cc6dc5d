/*
 * A stateless Event named load_voice_list that signals the voice list should load.
 */
package com.garnolio.kimichat.chat.call.voice.select

import com.garnolio.kimichat.base.Event

data object LoadVoiceList : Event {
    override val name: String = "load_voice_list"
}
