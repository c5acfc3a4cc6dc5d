/*
 * Function object rendering an index and press-and-hold status as "index, state" text.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.call.clone.PressAndHoldStatus

private class VoiceBottomBarIndexState(
    private val index: Int,
    private val state: PressAndHoldStatus,
) : () -> String {
    override fun invoke(): String {
        return "$index, $state"
    }
}
