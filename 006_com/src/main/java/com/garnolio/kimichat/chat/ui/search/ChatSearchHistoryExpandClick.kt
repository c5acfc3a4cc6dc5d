/*
 * Lifts the cap in maxLines to Int.MAX_VALUE on a tap; ChatSearchHistoryRippleModifier uses it as
 * its click handler.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.runtime.MutableIntState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ChatSearchHistoryExpandClick(
    private val lastClickTime: Ref.LongRef,
    private val maxLines: MutableIntState,
) : () -> Unit {
    private fun debouncedClick() {
        val now = currentTimeMillis()
        if (now - lastClickTime.element >= 500L) {
            maxLines.intValue = Int.MAX_VALUE
        }
        // With the stamp at 1000, a tap at 1400 is ignored and restamped, so the next accepted tap
        // needs 1900 or later.
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        debouncedClick()
    }
}
