/*
 * Event that carries the voice clone page type to switch to, under a fixed name.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import com.garnolio.kimichat.base.Event

data class ChangeToPageType(
    val pageType: VoiceClonePageType
) : Event {
    override val name: String
        get() = "change_to_page_type"
}
