/*
 * Stages of a press-and-hold, with pressing and release each split by in or out of an area.
 */
package com.garnolio.kimichat.chat.ui.call.clone

enum class PressAndHoldStatus {
    Initial,
    ReadyToFirstPressed,
    FirstPressed,

    PressingInArea,
    PressingOutArea,

    ReleasedInArea,
    ReleasedOutArea
}
