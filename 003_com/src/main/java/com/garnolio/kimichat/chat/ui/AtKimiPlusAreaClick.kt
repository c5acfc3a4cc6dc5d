/*
 * Clears the model's selected Kimi Plus info by assigning a fresh KimiPlusInfo, either wrapped in
 * singleClickAction or directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

private class AtKimiPlusAreaClick(
    private val singleClick: Boolean,
    private val model: ChatModel
) : () -> Unit {
    override fun invoke() {
        // Both branches assign the same value; the flag only decides whether singleClickAction
        // wraps the assignment.
        if (singleClick) {
            singleClickAction { model.atKimiPlusInfo = KimiPlusInfo() }
        } else {
            model.atKimiPlusInfo = KimiPlusInfo()
        }
    }
}
