/*
 * Disposable-effect result whose disposal does nothing, so leaving the effect releases nothing.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.runtime.DisposableEffectResult

internal class UnreadNotificationsDisposable : DisposableEffectResult {
    override fun dispose() {
    }
}
