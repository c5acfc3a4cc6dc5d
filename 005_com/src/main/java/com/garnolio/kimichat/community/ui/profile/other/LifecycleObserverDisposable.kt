/*
 * Wraps a lifecycle and its observer as a DisposableEffect result, so disposing the effect removes
 * the observer from that lifecycle.
 */
package com.garnolio.kimichat.community.ui.profile.other

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverDisposable(val lifecycle: Lifecycle, val observer: LifecycleEventObserver): DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
