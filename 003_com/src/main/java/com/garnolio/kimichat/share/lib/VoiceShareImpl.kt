/*
 * Declares sharing a VoiceShare.Resp to one channel, reporting channel, success and error through
 * onResult, returning nothing.
 */
package com.garnolio.kimichat.share.lib

import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare

abstract class VoiceShareImpl {

    abstract fun shareByType(
        resp: VoiceShare.Resp,
        channel: ShareChannelType,
        onResult: (shareChannel: ShareChannelType, success: Boolean, error: ShareError) -> Unit
    )

}
