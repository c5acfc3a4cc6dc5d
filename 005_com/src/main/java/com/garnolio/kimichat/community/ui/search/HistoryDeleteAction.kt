/*
 * Delete handler for a search-history entry that passes the entry's text to onDelete, throttled
 * through a shared last-click timestamp.
 */
package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class HistoryDeleteAction(private val lastClickTime: Ref.LongRef, private val onDelete: (String) -> Unit, private val history: String) : () -> Unit {
    // Ignores clicks that come within 500 ms of the previous one.
    fun clickOnce() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) onDelete(history)
        // The timestamp is updated even for ignored clicks, so taps at 1000 and then 1400 ms keep
        // suppressing each other.
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        clickOnce()
    }
}
