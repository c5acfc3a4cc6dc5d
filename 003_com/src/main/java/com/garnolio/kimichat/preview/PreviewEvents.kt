/*
 * Event values for preview actions, each reporting its name through Event; all but ShareToChannel
 * are singletons with fixed names.
 */
package com.garnolio.kimichat.preview

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.share.lib.ShareChannelType

object PreviewEvents {
    data object Refresh : Event {
        override val name: String get() = "preview_refresh"
    }
    data object CopyCode : Event {
        override val name: String get() = "preview_copy_code"
    }
    data object Share : Event {
        override val name: String get() = "preview_share"
    }
    data object CloseShare : Event {
        override val name: String get() = "preview_close_share"
    }
    /**
     * The name embeds the channel's string form but not webKey, so events differing only in webKey
     * share one name.
     */
    data class ShareToChannel(val channel: ShareChannelType, val webKey: String) : Event {
        override val name: String get() = "preview_share_to_channel_$channel"
    }

    data object Download : Event {
        override val name: String get() = "preview_download"
    }
}
