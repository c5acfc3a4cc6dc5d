/*
 * Lists edit, delete and share actions, each on one ToneItem.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem

sealed interface VoiceOpt {
    data class Edit(val toneItem: ToneItem) : VoiceOpt
    data class Delete(val toneItem: ToneItem) : VoiceOpt
    /**
     * Share also holds the gotoShare callback.
     */
    data class Share(val toneItem: ToneItem,val gotoShare: (t: ToneItem) -> Unit) : VoiceOpt
}
