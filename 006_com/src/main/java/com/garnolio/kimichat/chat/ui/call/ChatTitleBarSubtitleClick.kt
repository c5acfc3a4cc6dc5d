/*
 * Invokes the subtitle callback through singleClickAction, wrapped in a
 * ChatTitleBarSubtitleAction, when singleClick is true, and otherwise calls it directly.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.ui.singleClickAction

internal class ChatTitleBarSubtitleClick(
    private val singleClick: Boolean,
    private val onShowSubtitleClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                ChatTitleBarSubtitleAction(onShowSubtitleClick).invoke()
            }
        } else {
            onShowSubtitleClick()
        }
    }

}
