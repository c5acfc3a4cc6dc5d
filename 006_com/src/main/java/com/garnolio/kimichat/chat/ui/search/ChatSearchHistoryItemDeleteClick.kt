/*
 * Passes one history keyword, text, to onDeleteSearchHistory on a tap, ignoring taps that come
 * within 500 ms of the previous one recorded in lastClickTime.
 */
package com.garnolio.kimichat.chat.ui.search

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ChatSearchHistoryItemDeleteClick(
    private val lastClickTime: Ref.LongRef,
    private val onDeleteSearchHistory: (keyword: String) -> Unit,
    private val text: String,
) : () -> Unit {
    private fun debouncedClick() {
        val now = currentTimeMillis()
        if (now - lastClickTime.element >= 500L) {
            onDeleteSearchHistory(text)
        }
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        debouncedClick()
    }
}
