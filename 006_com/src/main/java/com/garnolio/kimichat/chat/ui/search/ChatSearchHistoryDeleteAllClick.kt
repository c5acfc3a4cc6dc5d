/*
 * Debounced trigger for onDeleteAllSearchHistory; a second tap under 500 ms after the previous tap
 * does nothing, so a quick double tap fires the callback once.
 */
package com.garnolio.kimichat.chat.ui.search

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ChatSearchHistoryDeleteAllClick(
    private val lastClickTime: Ref.LongRef,
    private val onDeleteAllSearchHistory: () -> Unit,
) : () -> Unit {
    private fun debouncedClick() {
        val now = currentTimeMillis()
        if (now - lastClickTime.element >= 500L) {
            onDeleteAllSearchHistory()
        }
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        debouncedClick()
    }
}
