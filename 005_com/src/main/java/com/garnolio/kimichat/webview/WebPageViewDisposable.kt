package com.garnolio.kimichat.webview

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

/**
 * Effect result that detaches the lifecycle observer from its owner on disposal, ending resume and
 * pause forwarding.
 */
private class WebPageViewDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: WebPageLifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
