/*
 * Binds one Voice to an item-click callback so it can be passed as a no-argument function,
 * optionally through singleClickAction.
 */
package com.garnolio.kimichat.chat.call.voice.select

import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimichat.ui.singleClickAction

private class VoiceItemClick(
    private val singleClick: Boolean,
    private val onClickItem: (Voice) -> Unit,
    private val voice: Voice,
) : () -> Unit {
    override fun invoke() {
        // Both branches pass the same voice captured at construction.
        if (singleClick) {
            singleClickAction { onClickItem(voice) }
        } else {
            onClickItem(voice)
        }
    }
}
