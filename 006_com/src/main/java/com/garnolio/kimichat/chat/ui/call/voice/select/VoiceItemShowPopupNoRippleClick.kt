/*
 * Sets showPopup to true, either directly or inside singleClickAction through
 * VoiceItemShowPopupAction when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.ui.singleClickAction

class VoiceItemShowPopupNoRippleClick(
    private val singleClick: Boolean,
    private val showPopup: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        performClick()
    }

    fun performClick() {
        if (singleClick) {
            singleClickAction { VoiceItemShowPopupAction(showPopup)() }
        } else {
            // Writing the MutableState value makes Compose code that reads showPopup recompose.
            showPopup.value = true
        }
    }
}
