/*
 * Defines the event a square card sends to open an agent; KimiPlusSquareViewModel registers for it
 * and passes its fields to gotoKimiPlus.
 */
package com.garnolio.kimichat.chat.kimiplus.square

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.base.Event

object KimPlusEvents {
    data class GotoKimiPlus(
        val kimiPlusInfo: KimiPlus,
        val tagName: String,
        val navigationCallback: () -> Unit
    ) : Event {
        override val name: String
            get() = "goto_kimi_plus"
    }
}
