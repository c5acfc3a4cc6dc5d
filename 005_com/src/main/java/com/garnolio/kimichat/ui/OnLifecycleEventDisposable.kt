/*
 * Holds an owner and its observer so that disposing the Compose effect removes that observer from
 * the owner's lifecycle and stops its callbacks.
 */
package com.garnolio.kimichat.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class OnLifecycleEventDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
