/*
 * Returned from a Compose DisposableEffect so that, on dispose, the given observer is removed from
 * the given lifecycle.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class OnDisposeRemoveObserver(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
