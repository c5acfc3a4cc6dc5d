/*
 * Serves as a DisposableEffect result that unregisters the given observer from its lifecycle when
 * the effect is disposed.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class ObserverDisposableEffect(private val lifecycle:Lifecycle , private val observer:LifecycleEventObserver ): DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
