/*
 * Event that carries new title text, reported under the name input_title_changed.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import com.garnolio.kimichat.base.Event

data class InputTitleChange(val title: String) : Event {
    override val name: String
        get() = "input_title_changed"
}
