/*
 * Runs onCloneClick directly, or inside singleClickAction through a VoiceCloneButtonClickAction
 * when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.ui.singleClickAction

class VoiceCloneButtonNoRippleClick(
    private val singleClick: Boolean,
    private val onCloneClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        performClick()
    }

    fun performClick() {
        // singleClick is fixed at construction, so each instance always takes the same branch.
        if (singleClick) {
            singleClickAction { VoiceCloneButtonClickAction(onCloneClick)() }
        } else {
            onCloneClick()
        }
    }
}
