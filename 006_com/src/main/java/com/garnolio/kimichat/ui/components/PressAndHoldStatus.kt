/*
 * Enumerates press-and-hold states, separating presses and releases inside versus outside an area.
 */
package com.garnolio.kimichat.ui.components

enum class PressAndHoldStatus {
    Initial,
    FirstPressed,
    PressingInArea,
    PressingOutArea,
    ReleasedInArea,
    ReleasedOutArea;
}
