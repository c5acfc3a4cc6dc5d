/*
 * Binds one ToneItem to a selection callback so it fits a no-argument click slot, and each call
 * passes that same toneItem.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem

class VoiceItemClickAction(
    private val onClickItem: (ToneItem) -> Unit,
    private val toneItem: ToneItem,
) : () -> Unit {

    override fun invoke() {
        performClick()
    }

    fun performClick() {
        onClickItem(toneItem)
    }
}
