/*
 * Declares two Event types for Kimi Plus actions, one carrying the info, tag and a callback, one
 * carrying the item to delete, each reporting a fixed event name.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

object KimPlusEvents {

    /**
     * The name getter returns the same string for every instance, whatever the fields hold.
     */
    data class GotoKimiPlus(
        val kimiPlusInfo: KimiPlusInfo,
        val tagName: String,
        val tagId: String,
        val navigationCallback: () -> Unit,
    ) : Event {
        override val name: String
            get() = "goto_kimi_plus"
    }

    data class DeleteKimiPlus(
        val kimiPlus: KimiPlusInfo
    ) : Event {
        override val name: String
            get() = "delete_kimi_plus"
    }
}
