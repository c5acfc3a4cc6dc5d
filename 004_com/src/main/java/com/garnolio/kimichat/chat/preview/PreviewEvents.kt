/*
 * Collects the preview screen's actions as Event types nested in one holder; each supplies a name,
 * and those that need inputs carry them, such as a share channel and key, a download document
 * type, or a version.
 */
package com.garnolio.kimichat.chat.preview

import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentType
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.share.lib.ShareChannelType

class PreviewEvents {
    data object LoadUrlContent : Event {
        override val name = "preview_load_url_content"
    }

    data object Refresh : Event {
        override val name = "preview_refresh"
    }

    data object CopyCode : Event {
        override val name = "preview_copy_code"
    }

    data object Share : Event {
        override val name = "preview_share"
    }

    data object CloseShare : Event {
        override val name = "preview_close_share"
    }

    data class ShareToChannel(val channel: ShareChannelType, val webKey: String) : Event {
        /**
         * The channel is put into the name through string templating, so each channel gives a
         * distinct name, while webKey leaves the name unchanged.
         */
        override val name = "preview_share_to_channel_$channel"
    }

    /**
     * Both fields have defaults, so Download() can be sent without naming a document type or file
     * type.
     */
    data class Download(
        val downloadType: DocumentType = DocumentType.forNumber(0),
        val fileType: String = ""
    ) : Event {
        override val name = "preview_download"
    }

    data class SwitchVersion(val version: String) : Event {
        override val name = "preview_switch_version"
    }

    data class Publish(val targetVersion: String) : Event {
        override val name = "preview_publish"
    }

    data object Unpublish : Event {
        override val name = "preview_unpublish"
    }

}
