/*
 * Defines the events a preview screen can raise, each an Event with a fixed name string;
 * ShareToChannel is the only one whose name varies with its data.
 */
package com.garnolio.kimichat.chat.preview

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.share.lib.ShareChannelType

object PreviewEvents {

    data object LoadUrlContent : Event {
        override val name: String
            get() = "preview_load_url_content"
    }

    data object Refresh : Event {
        override val name: String
            get() = "preview_refresh"
    }

    data object CopyCode : Event {
        override val name: String
            get() = "preview_copy_code"
    }

    data object Share : Event {
        override val name: String
            get() = "preview_share"
    }

    data object CloseShare : Event {
        override val name: String
            get() = "preview_close_share"
    }

    data object Download : Event {
        override val name: String
            get() = "preview_download"
    }

    /**
     * The version is carried only as data and never enters name, so events for different versions
     * are unequal but share one name.
     */
    data class SwitchVersion(val version: String) : Event {
        override val name: String
            get() = "preview_switch_version"
    }

    /**
     * As in SwitchVersion, targetVersion does not enter name.
     */
    data class Publish(val targetVersion: String) : Event {
        override val name: String
            get() = "preview_publish"
    }

    data object Unpublish : Event {
        override val name: String
            get() = "preview_unpublish"
    }

    data class ShareToChannel(
        val channel: ShareChannelType,
        val webKey: String
    ) : Event {
        /**
         * The name is built from the channel's string form, so each channel gives its own name,
         * while webKey does not enter it.
         */
        override val name: String
            get() = "preview_share_to_channel_${channel}"
    }
}
