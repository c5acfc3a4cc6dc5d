/*
 * Builds a search-header click handler that calls onSearchHeaderClick only when allDone is true,
 * wrapping the call in singleClickAction when singleClick is set.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.ui.singleClickAction

internal fun headerClickAction(singleClick: Boolean, allDone: Boolean, onSearchHeaderClick: () -> Unit): () -> Unit {
    val action: () -> Unit = {
        if (singleClick) {
            singleClickAction {
                // allDone is captured when the handler is built, so a click does nothing until the
                // handler is rebuilt with true.
                if (allDone) {
                    onSearchHeaderClick()
                }
            }
        } else {
            if (allDone) {
                onSearchHeaderClick()
            }
        }
    }
    return action
}
