/*
 * Runs onClick directly, or passes a VoiceCloneItemClickAction run to singleClickAction when
 * singleClick is true; the flag never changes per instance.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.ui.singleClickAction

class VoiceCloneItemNoRippleClick(
    private val singleClick: Boolean,
    private val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        performClick()
    }

    fun performClick() {
        if (singleClick) {
            singleClickAction { VoiceCloneItemClickAction(onClick)() }
        } else {
            onClick()
        }
    }
}
