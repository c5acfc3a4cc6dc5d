/*
 * Records that the chat popup dialog was shown: it stores the dialog's version under a key-value
 * tag, then sends a show event that carries the dialog's event link.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.track.Tracker

fun recordChatPopupDialogShown() {
    KimiKV.default.putInt(
        "chat_popup_dialog_tag",
        WelcomeServiceManager.chatPopupDialog.value.version
    )
    Tracker("msh_notification_show")
        .with("enter_from", "chat_detail")
        .with("notification_type", WelcomeServiceManager.chatPopupDialog.value.eventLink)
        .track()
}
