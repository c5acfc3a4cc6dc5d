/*
 * Debounces the search bar close action: onCloseSearchPage runs only when at least 500 ms have
 * passed since the time stored in lastClickTime.
 */
package com.garnolio.kimichat.chat.ui.search

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ChatSearchBarCloseClick(
    private val lastClickTime: Ref.LongRef,
    private val onCloseSearchPage: () -> Unit,
) : () -> Unit {
    private fun debouncedClick() {
        val now = currentTimeMillis()
        if (now - lastClickTime.element >= 500L) {
            onCloseSearchPage()
        }
        // Stamped even when the tap was ignored.
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        debouncedClick()
    }
}
