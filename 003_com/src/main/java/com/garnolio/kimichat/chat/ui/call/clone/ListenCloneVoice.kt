/*
 * Event carrying a silence flag, reported under the name listen_clone_voice.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import com.garnolio.kimichat.base.Event

data class ListenCloneVoice(val silence: Boolean): Event {
    override val name: String
        get() = "listen_clone_voice"
}
