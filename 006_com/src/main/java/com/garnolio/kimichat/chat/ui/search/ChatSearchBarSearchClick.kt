/*
 * Runs onDoSearchWithCloseKeyboard for a search tap, dropping taps that come within 500 ms of the
 * previous one recorded in lastClickTime.
 */
package com.garnolio.kimichat.chat.ui.search

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ChatSearchBarSearchClick(
    private val lastClickTime: Ref.LongRef,
    private val onDoSearchWithCloseKeyboard: () -> Unit,
) : () -> Unit {
    private fun debouncedClick() {
        val now = currentTimeMillis()
        if (now - lastClickTime.element >= 500L) {
            onDoSearchWithCloseKeyboard()
        }
        // Every tap, accepted or not, moves the start of the window forward.
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        debouncedClick()
    }
}
