/*
 * Content click action whose invoke has an empty body, so calling it does nothing.
 */
package com.garnolio.kimichat.chat.ui.refs

class SearchReferenceContentClickAction() : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
