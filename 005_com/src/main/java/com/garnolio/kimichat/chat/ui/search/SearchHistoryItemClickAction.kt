/*
 * Click handler for a search history entry that sends the entry's text to the click callback. It
 * does so only after the 500 ms debounce and outside delete-history mode.
 */
package com.garnolio.kimichat.chat.ui.search

import com.garnolio.kimichat.chat.search.ChatSearchModel

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class SearchHistoryItemClickAction(
    private val lastClickTime: Ref.LongRef,
    private val model: ChatSearchModel,
    private val onClickSearchHistory: (String) -> Unit,
    private val text: String,
) : Function0<Unit> {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            // A tap in delete mode does nothing here, but it still refreshes lastClickTime below
            // and so counts toward the debounce.
            if (!model.inDeleteSearchHistoryMode.value) {
                onClickSearchHistory(text)
            }
        }
        lastClickTime.element = currentTimeMillis()
    }
}
