/*
 * Runs the topic-select callback directly, or wraps it in TopicSelectClickAction for
 * singleClickAction; singleClick is fixed at construction, so each instance always takes one path.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.ui.singleClickAction

class TopicSelectClickable(private val singleClick: Boolean, private val onTopicSelectClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        // singleClick routes the click through the shared debounce
        if (singleClick) {
            singleClickAction(action = TopicSelectClickAction(onTopicSelectClick))
        } else {
            onTopicSelectClick.invoke()
        }
    }
}
