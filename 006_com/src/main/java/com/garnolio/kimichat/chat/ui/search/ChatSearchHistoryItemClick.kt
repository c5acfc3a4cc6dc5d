/*
 * Reports the tapped history keyword text through onClickSearchHistory, debounced by 500 ms, but
 * not while model is in history delete mode.
 */
package com.garnolio.kimichat.chat.ui.search

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ChatSearchHistoryItemClick(
    private val lastClickTime: Ref.LongRef,
    private val model: ChatSearchModel,
    private val onClickSearchHistory: (keyword: String) -> Unit,
    private val text: String,
) : () -> Unit {
    private fun debouncedClick() {
        val now = currentTimeMillis()
        if (now - lastClickTime.element >= 500L) {
            // In delete mode the tap is swallowed, yet it still restarts the 500 ms window below.
            if (!model.inDeleteSearchHistoryMode.value) {
                onClickSearchHistory(text)
            }
        }
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        debouncedClick()
    }

}
