/*
 * Handles a tap on the chat popup by reading the current popup dialog's event link and either
 * opening it as a web page when isHttpUrl accepts it or routing it in-app when isKimiScheme
 * accepts it. A link that neither check accepts is not opened, but the click is still tracked and
 * the popup is still closed.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.common.utils.isKimiScheme
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.routeIn
import com.garnolio.kimichat.track.Tracker

suspend fun openPopupEvent(onClose: (Boolean) -> Unit) {
    val chatPopupDialog =
        WelcomeServiceManager.chatPopupDialog.value
    val eventLink = chatPopupDialog.eventLink
    if (eventLink.isHttpUrl()) {
        openWebPage(WebPageConfig(eventLink))
    } else if (eventLink.isKimiScheme()) {
        routeIn(eventLink)
    }
    Tracker("msh_notification_click")
        .with("enter_from", "chat_detail")
        .with("notification_type", eventLink)
        .with("notification_action", "yes")
        .track()
    // This path passes true, while the close handlers pass false, so the caller can tell an
    // accepted popup from a dismissed one.
    onClose(true)
}
