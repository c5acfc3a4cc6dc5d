package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Maps a list index to the grid span of the item at that index.
class ChatHistoryItemsSpanFunction(
	private val span: LazyGridItemSpanScope.(item: Any?) -> GridItemSpan,
	private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
	/**
	 * The span lambda runs with the grid's scope as receiver, so it can read values like
	 * maxLineSpan when sizing the item at index.
	 */
	override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
		return span(scope, items[index])
	}
}
