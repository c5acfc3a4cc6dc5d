/*
 * Adapts the topic-select callback into a () -> Unit, and sends each call through
 * singleClickAction only when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.ui.singleClickAction

internal class TopicSelectClick(
    private val singleClick: Boolean,
    private val onTopicSelectClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onTopicSelectClick() }
        } else {
            onTopicSelectClick()
        }
    }

}
