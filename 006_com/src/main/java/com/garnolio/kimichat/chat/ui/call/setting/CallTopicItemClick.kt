/*
 * Binds one KimiPlusInfo to a topic-click callback, exposing it as a no-argument function.
 */
package com.garnolio.kimichat.chat.ui.call.setting

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.ui.singleClickAction

class CallTopicItemClick(
    private val singleClick: Boolean,
    private val onTopicItemClick: (KimiPlusInfo) -> Unit,
    private val item: KimiPlusInfo,
) : () -> Unit {
    override fun invoke() {
        // Fixed at construction, so every call takes the same branch.
        if (singleClick) {
            singleClickAction { onTopicItemClick(item) }
        } else {
            onTopicItemClick(item)
        }
    }
}
