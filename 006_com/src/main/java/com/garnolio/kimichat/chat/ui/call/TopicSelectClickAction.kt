/*
 * Wraps the topic-select callback as a function object that forwards each invocation unchanged.
 */
package com.garnolio.kimichat.chat.ui.call

class TopicSelectClickAction(private val onTopicSelectClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onTopicSelectClick.invoke()
    }
}
