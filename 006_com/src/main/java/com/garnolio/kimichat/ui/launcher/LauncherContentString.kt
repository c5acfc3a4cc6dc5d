package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.chat.model.MessageItem

/** The text a launcher list row renders for a message: its text blocks joined by line breaks. */
internal val MessageItem.launcherContentString: String
    get() = contentString()
