package com.garnolio.kimichat.chat.ui.history

// Default item key selector: every item gets a null key.
object ChatHistoryItemsNullKey: (Any?) -> Any? {
	/**
	 * A null key lets the lazy list fall back to index-based keys, so items carry no identity
	 * across reordering.
	 */
	override fun invoke(item: Any?): Any? = null
}
