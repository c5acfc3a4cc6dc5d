/*
 * Event carrying a target VoiceClonePageType, reported under the name change_to_page_type.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import com.garnolio.kimichat.base.Event

data class ChangeToPageType(val pageType: VoiceClonePageType): Event {
    override val name: String
        get() = "change_to_page_type"
}
