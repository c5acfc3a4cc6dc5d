/*
 * A click callback that clears the model's Kimi Plus selection by assigning a default
 * KimiPlusInfo.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.viewmodel.ChatModel

private class AtKimiPlusAreaReset(private val model: ChatModel) : () -> Unit {
    override fun invoke() {
        model.atKimiPlusInfo = KimiPlusInfo()
    }
}
