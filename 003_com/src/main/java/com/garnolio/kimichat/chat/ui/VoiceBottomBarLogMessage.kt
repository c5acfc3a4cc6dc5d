/*
 * Formats an index and a press-and-hold status as one "index, status" text line.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus

class VoiceBottomBarLogMessage(
    private val index: Int,
    private val state: PressAndHoldStatus
) {

    operator fun invoke(): String {
        return "$index, $state"
    }
}
