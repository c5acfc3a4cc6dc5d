package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Item content of the auto-scrolling message list: renders the message at the given index.
 */
internal class AutoScrollMessageItemContent(private val  items : List<MessageItem>){
    /**
     * The scope parameter is accepted but unused.
     */
    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        // Index must be within items' bounds; an out-of-range value from the lazy list throws
        // IndexOutOfBoundsException.
        val item = items[i]
        MessageItemView(item,Modifier.fillMaxWidth())
    }

}
