/*
 * Event asking ImageTableShareModel to share table text; closePage runs only on success.
 */
package com.garnolio.kimichat.image.share

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.share.lib.ShareChannelType

data class ShareTableByType(
    val type: ShareChannelType,
    val tableContent: String,
    val closePage: () -> Unit,
) : Event {
    /**
     * Same name for every instance.
     */
    override val name: String
        get() = "share_table_by_type"
}
