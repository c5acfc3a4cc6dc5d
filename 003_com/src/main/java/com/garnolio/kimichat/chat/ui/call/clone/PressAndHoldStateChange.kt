/*
 * Event carrying a new PressAndHoldStatus; its name is press_and_hold_state_changed, in past
 * tense.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import com.garnolio.kimichat.base.Event

data class PressAndHoldStateChange(val pressAndHoldStatus: PressAndHoldStatus): Event {
    override val name: String
        get() = "press_and_hold_state_changed"
}
