/*
 * Click handler that passes a history entry's text to the delete callback, but drops clicks that
 * come within 500 ms of the previous click.
 */
package com.garnolio.kimichat.chat.ui.search

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class DeleteSearchHistoryAction(
    private val lastClickTime: Ref.LongRef,
    private val onDeleteSearchHistory: (String) -> Unit,
    private val text: String,
) : Function0<Unit> {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onDeleteSearchHistory(text)
        }
        // The timestamp is updated even when a click is dropped, so steady rapid tapping stays
        // suppressed.
        lastClickTime.element = currentTimeMillis()
    }
}
