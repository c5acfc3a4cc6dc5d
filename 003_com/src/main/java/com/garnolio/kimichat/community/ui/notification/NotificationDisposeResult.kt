/*
 * Disposal result with an empty dispose, for effects that need no cleanup.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.runtime.DisposableEffectResult

internal class NotificationDisposeResult :
    DisposableEffectResult {
    override fun dispose() = Unit
}
