/*
 * The three actions on one ToneItem: share, edit or delete.
 */
package com.garnolio.kimichat.chat.ui.call.voice.select

import com.garnolio.kimichat.call.model.ToneItem

sealed class VoiceOpt {
    /**
     * As a data class, equality also compares the gotoShare lambda, by reference.
     */
    data class Share(
        val toneItem: ToneItem,
        val gotoShare: (ToneItem) -> Unit
    ) : VoiceOpt()

    data class Edit(
        val toneItem: ToneItem
    ) : VoiceOpt()

    data class Delete(
        val toneItem: ToneItem
    ) : VoiceOpt()
}
