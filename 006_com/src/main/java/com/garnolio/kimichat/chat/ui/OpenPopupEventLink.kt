/*
 * Opens the welcome popup's event link if it is a supported kind, then records a notification
 * click and closes the dialog as a popup click.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.routeIn
import com.garnolio.kimichat.track.Tracker

/**
 * 无论打没打开链接，都要上报 msh_notification_click打点
 */
internal fun openPopupEventLink(onClose: (isPopupClick:Boolean) -> Unit){
    val eventLink = WelcomeServiceManager.chatPopupDialog.value.eventLink
    if (eventLink.isHttpUrl()) {
        openWebPage(WebPageConfig(url = eventLink))
    } else {
        if (eventLink.startsWith("kimi://")) {
            routeIn(eventLink)
        }
    }

    // Tracked whichever branch ran, with the raw link sent as notification_type.
    Tracker("msh_notification_click")
        .with(Tracker.CommonParams.EnterFrom.value,"chat_detail")
        .with("notification_type",eventLink)
        .with("notification_action","yes")
        .track()

    onClose(true)
}
