/*
 * Click handler that passes the no-op SearchPageNoopAction to singleClickAction when singleClick
 * is set, and otherwise does nothing.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimichat.ui.singleClickAction

class SearchPageClick(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { SearchPageNoopAction().invoke() }
        }
    }
}
