/*
 * Draws one lazy-list row: the entry at index is cast to MessageItem, so an entry of any other
 * type throws ClassCastException.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class AutoScrollItemContent(
    private val items: List<*>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index] as MessageItem

        MessageItemView(item, Modifier.fillMaxWidth())
    }
}
