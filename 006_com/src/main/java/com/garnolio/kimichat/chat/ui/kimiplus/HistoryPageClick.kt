/*
 * Passes a HistoryPageNoOp to singleClickAction when singleClick is true; otherwise the tap does
 * nothing.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.ui.singleClickAction

internal class HistoryPageClick(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = HistoryPageNoOp())
        }
    }
}
