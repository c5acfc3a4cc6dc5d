/*
 * A debounced tap starts history delete mode through onStartDelete and sets maxLines to
 * Int.MAX_VALUE, removing the line cap that readers of that state apply.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.runtime.MutableIntState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ChatSearchHistoryDeleteClick(
    private val lastClickTime: Ref.LongRef,
    private val onStartDelete: () -> Unit,
    private val maxLines: MutableIntState,
) : () -> Unit {
    private fun debouncedClick() {
        val now = currentTimeMillis()
        if (now - lastClickTime.element >= 500L) {
            onStartDelete()
            // Runs only for accepted taps, right after onStartDelete.
            maxLines.intValue = Int.MAX_VALUE
        }
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        debouncedClick()
    }
}
