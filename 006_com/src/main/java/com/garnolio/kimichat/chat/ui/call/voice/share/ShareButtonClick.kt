/*
 * Wraps a click callback as a function object that just calls it.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

class ShareButtonClick(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
