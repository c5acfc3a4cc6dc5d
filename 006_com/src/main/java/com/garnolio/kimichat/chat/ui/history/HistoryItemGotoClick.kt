/*
 * Binds one history item to a go-to callback as a zero-argument click action, routing the call
 * through singleClickAction only when singleClick is true.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.ui.singleClickAction

class HistoryItemGotoClick(
	private val singleClick: Boolean,
	private val onGotoCallClick: (HistoryChat.Item) -> Unit,
	private val item: HistoryChat.Item
) : () -> Unit {
	override fun invoke() {
		if (singleClick) singleClickAction {
			onGotoCallClick(item)
		} else {
			onGotoCallClick(item)
		}
	}
}
