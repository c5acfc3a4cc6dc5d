/*
 * Calls onClickItem with the bound toneItem, wrapped in singleClickAction through
 * VoiceItemClickAction when singleClick is true, and directly otherwise.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.ui.singleClickAction

class VoiceItemNoRippleClick(
    private val singleClick: Boolean,
    private val onClickItem: (ToneItem) -> Unit,
    private val toneItem: ToneItem,
) : () -> Unit {

    override fun invoke() {
        performClick()
    }

    fun performClick() {
        if (singleClick) {
            // Both branches deliver the same toneItem, and only the wrapping differs.
            singleClickAction { VoiceItemClickAction(onClickItem, toneItem)() }
        } else {
            onClickItem(toneItem)
        }
    }
}
