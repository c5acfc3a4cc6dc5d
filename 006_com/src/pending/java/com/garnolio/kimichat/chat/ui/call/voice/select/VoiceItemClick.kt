/*
 * Carries a clicked ToneItem as an Event whose name is voice_item_click.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem

data class VoiceItemClick(val toneItem: ToneItem) : Event {
    override val name: String
        get() = "voice_item_click"
}
