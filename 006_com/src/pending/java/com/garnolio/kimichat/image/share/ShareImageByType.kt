/*
 * Event asking ImageShareViewModel to share an image through the given channel; closePage runs
 * only after a successful share to a channel other than SaveToAlbum.
 */
package com.garnolio.kimichat.image.share

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.share.lib.ShareChannelType

data class ShareImageByType(
    val type: ShareChannelType,
    val image: MediaResult,
    val closePage: () -> Unit,
) : Event {
    override val name: String
        get() = "share_image_by_type"
}
