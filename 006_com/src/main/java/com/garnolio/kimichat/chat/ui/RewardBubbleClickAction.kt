/*
 * Runs clickCallback on click, through singleClickAction with a RewardBubbleCallbackAction wrapper
 * when singleClick is true, otherwise calling it directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

class RewardBubbleClickAction(
    private val singleClick: Boolean,
    private val clickCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = RewardBubbleCallbackAction(clickCallback))
        } else {
            clickCallback()
        }
    }
}
