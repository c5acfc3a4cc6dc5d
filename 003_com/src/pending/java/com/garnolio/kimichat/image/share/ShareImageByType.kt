/*
 * Event asking ImageTableShareModel to share an image on a channel, then run closePage when
 * finished.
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
    /**
     * Same name for every instance.
     */
    override val name: String
        get() = "share_image_by_type"
}
