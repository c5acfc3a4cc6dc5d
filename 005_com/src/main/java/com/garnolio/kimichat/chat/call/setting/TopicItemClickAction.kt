/*
 * Wraps a click on one KimiPlusInfo item as a no-argument function that calls onTopicItemClick
 * with that captured item, optionally through singleClickAction.
 */
package com.garnolio.kimichat.chat.call.setting

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.ui.singleClickAction

private class TopicItemClickAction(
    private val singleClick: Boolean,
    private val onTopicItemClick: (item: KimiPlusInfo) -> Unit,
    private val item: KimiPlusInfo,
) : () -> Unit {

    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onTopicItemClick(item)
            }
        } else {
            // When singleClick is false, the callback runs directly on every invoke.
            onTopicItemClick(item)
        }
    }


}
