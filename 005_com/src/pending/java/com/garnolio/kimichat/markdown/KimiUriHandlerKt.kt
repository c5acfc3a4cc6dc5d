/*
 * Gives a composable a KimiUriHandler that sends link taps as events for one message.
 */
@file:JvmName("KimiUriHandlerKt")

package com.garnolio.kimichat.markdown

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import com.garnolio.kimichat.base.Event

@Composable
fun rememberKimiUriHandler(messageId: String, onEvent: (Event) -> Unit): KimiUriHandler {
    val origin = LocalUriHandler.current
    // Keyed only on messageId, so origin and onEvent are captured at creation. Later changes to
    // them are ignored until messageId changes.
    return remember(messageId) {
        KimiUriHandler(messageId, onEvent, origin)
    }
}
