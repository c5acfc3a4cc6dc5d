/*
 * Removes the stored observer from the stored lifecycle when the Compose disposable effect is
 * disposed, so the observer stops receiving events.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class ObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
