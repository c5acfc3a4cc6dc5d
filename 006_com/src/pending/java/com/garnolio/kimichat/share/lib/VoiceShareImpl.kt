/*
 * Contract for sharing a VoiceShare.Resp to a channel, reporting the channel, success and an
 * optional ShareError.
 */
package com.garnolio.kimichat.share.lib

import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare

abstract class VoiceShareImpl {
    abstract fun shareByType(
        resp: VoiceShare.Resp,
        type: ShareChannelType,
        callback: (ShareChannelType, Boolean, ShareError?) -> Unit
    )
}
