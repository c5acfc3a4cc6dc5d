/*
 * Opens a popup by setting the shared Compose state showPopup to true, and this class only ever
 * writes true.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import androidx.compose.runtime.MutableState

class VoiceItemShowPopupAction(
    private val showPopup: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        performClick()
    }

    fun performClick() {
        showPopup.value = true
    }
}
