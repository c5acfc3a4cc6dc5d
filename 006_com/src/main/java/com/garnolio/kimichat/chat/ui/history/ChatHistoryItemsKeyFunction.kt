/*
 * Adapts a per-item key selector into an index-based lookup over items.
 */
package com.garnolio.kimichat.chat.ui.history

class ChatHistoryItemsKeyFunction(
	private val key: ((item: Any?) -> Any),
	private val items: List<Any?>
) : (Int) -> Any? {
	override fun invoke(index: Int): Any {
		return key(items[index])
	}
}
