/*
 * Builds the click handler for the Black Friday icon: when singleClick is set, it wraps
 * BlackFridayJumpAction in singleClickAction, and otherwise it logs the click and opens jumpUrl
 * directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.web.WebPageConfig

internal fun BlackFridayClickAction(
    singleClick: Boolean,
    jumpUrl: String
): () -> Unit = {
    if (singleClick) {
        singleClickAction { BlackFridayJumpAction(jumpUrl)() }
    } else {
        ChatTracker.blackFridayIconClick()
        openWebPage(WebPageConfig(jumpUrl))
    }
}
