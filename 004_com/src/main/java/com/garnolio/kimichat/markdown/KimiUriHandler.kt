/*
 * Builds a KimiUriHandler from the message ID, the event callback and the platform URI handler,
 * and keeps it until the message ID changes.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import com.garnolio.kimichat.base.Event

@Composable
fun rememberKimiUriHandler(messageId: String, onEvent: (Event) -> Unit): KimiUriHandler {
    val handler = LocalUriHandler.current
    return remember(messageId) { KimiUriHandler(messageId, onEvent, handler) }
}
