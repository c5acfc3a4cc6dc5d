/*
 * Event that carries a new press-and-hold status; its name is the same constant string for every
 * instance.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.ui.components.PressAndHoldStatus

data class PressAndHoldStateChange(
    val pressAndHoldStatus: PressAndHoldStatus
) : Event {
    override val name: String
        get() = "press_and_hold_state_changed"
}
