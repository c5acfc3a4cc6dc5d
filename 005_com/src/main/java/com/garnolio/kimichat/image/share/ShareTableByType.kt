/*
 * Event that carries a share channel, the table's text content, and a callback that closes the
 * page after sharing.
 */
package com.garnolio.kimichat.image.share

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.share.lib.ShareChannelType

data class ShareTableByType(
    val type: ShareChannelType,
    val tableContent: String, val closePage: () -> Unit
) : Event {
    override val name: String
        get() = "share_table_by_type"
}
