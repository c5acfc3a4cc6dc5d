/*
 * Returns a handler that logs the Black Friday icon click, then opens jumpUrl through openWebPage
 * wrapped in a WebPageConfig.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.web.WebPageConfig

internal fun BlackFridayJumpAction(jumpUrl: String): () -> Unit = {
    ChatTracker.blackFridayIconClick()
    openWebPage(WebPageConfig(jumpUrl))
}
