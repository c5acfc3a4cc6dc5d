/*
 * Runs the content click handler: when singleClick is set, the click goes through
 * singleClickAction to SearchReferenceContentClickAction; otherwise nothing happens.
 */
package com.garnolio.kimichat.chat.ui.refs

import com.garnolio.kimichat.ui.singleClickAction

class SearchReferenceContentClick(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                SearchReferenceContentClickAction().invoke()
            }
        } else {
            // do nothing
        }
    }
}
