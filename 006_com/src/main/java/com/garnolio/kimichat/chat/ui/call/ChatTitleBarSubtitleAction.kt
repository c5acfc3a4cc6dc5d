/*
 * Adapts the subtitle callback to a no-argument function type that simply forwards the call.
 */
package com.garnolio.kimichat.chat.ui.call

internal class ChatTitleBarSubtitleAction(private val onShowSubtitleClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onShowSubtitleClick()
    }

}
