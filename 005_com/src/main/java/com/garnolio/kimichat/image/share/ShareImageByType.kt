/*
 * Event that carries the chosen share channel, the image to share, and a callback that closes the
 * page after sharing completes.
 */
package com.garnolio.kimichat.image.share

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.share.lib.ShareChannelType

data class ShareImageByType(
    val type: ShareChannelType,
    val image: MediaResult,
    val closePage: () -> Unit
) : Event {
    override val name: String
        get() = "share_image_by_type"
}
