/*
 * Calls onFinishDelete when tapped, unless less than 500 ms have passed since the last tap stamped
 * in lastClickTime; ignored taps are stamped too.
 */
package com.garnolio.kimichat.chat.ui.search

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ChatSearchHistoryFinishDeleteClick(
    private val lastClickTime: Ref.LongRef,
    private val onFinishDelete: () -> Unit,
) : () -> Unit {
    private fun debouncedClick() {
        val now = currentTimeMillis()
        if (now - lastClickTime.element >= 500L) {
            onFinishDelete()
        }
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        debouncedClick()
    }
}
