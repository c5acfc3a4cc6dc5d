/*
 * Acts as a no-argument click handler that runs the supplied AI PPT generation callback and then
 * reports the message to ChatTracker, wrapped in singleClickAction once, or twice nested when
 * singleClick is true.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.ui.singleClickAction

private class AIPptGenerateClickAction(
	private val singleClick: Boolean,
	private val generateAiPpt: () -> Unit,
	private val messageItem: MessageItem
): () -> Unit {

	override fun invoke(): Unit = if (singleClick) {
		singleClickAction {
			singleClickAction {
				generateAiPpt.invoke()
				// Tracking runs after generateAiPpt returns, so it is skipped if generation
				// throws.
				ChatTracker.generatePpt(messageItem)
			}
		}
	} else {
		singleClickAction {
			generateAiPpt.invoke()
			ChatTracker.generatePpt(messageItem)
		}
	}
}
