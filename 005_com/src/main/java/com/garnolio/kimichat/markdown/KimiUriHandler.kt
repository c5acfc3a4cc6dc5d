/*
 * Wraps the platform UriHandler so a link tap is not opened directly. It is sent as a
 * MarkdownLinkClick event with the message id, the uri and a callback. Whoever handles the event
 * decides whether to call that callback.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.runtime.Immutable
import androidx.compose.ui.platform.UriHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

@Immutable
class KimiUriHandler(
    val messageId: String,
    val onEvent: (Event) -> Unit,
    val origin: UriHandler
) : UriHandler {
    override fun openUri(uri: String) {
        onEvent.invoke(ChatEvents.MarkdownLinkClick(messageId, uri, { link ->
            try {
                origin.openUri(link)
            } catch (_: Throwable) {
                // Links the platform cannot open are ignored.
            }
        }))
    }
}
