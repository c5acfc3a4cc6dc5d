/*
 * An Event carrying the chosen ShareChannelType, whose name stays fixed whatever the type is.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.share.lib.ShareChannelType

data class ShareVoiceByType(
    val type: ShareChannelType
) : Event {
    override val name: String
        get() = "share_voice_by_type"
}
