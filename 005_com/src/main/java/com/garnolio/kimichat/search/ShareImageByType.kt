/*
 * An event that carries a share channel and an image; ImageDetailViewModel registers for it and
 * passes both to its share handler.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.Image
import com.garnolio.kimichat.share.lib.ShareChannelType

data class ShareImageByType(val type: ShareChannelType, val image : Image) : Event{
    override val name: String
        get() = "share_image_by_type"
}
