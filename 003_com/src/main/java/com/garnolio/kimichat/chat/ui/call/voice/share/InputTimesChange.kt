/*
 * Event that carries a new share-times value, reported as input_times_changed.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import com.garnolio.kimichat.base.Event

data class InputTimesChange(val times: Int) : Event {
    override val name: String
        get() = "input_times_changed"
}
