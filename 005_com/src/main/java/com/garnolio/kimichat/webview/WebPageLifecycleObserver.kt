/*
 * Forwards host lifecycle resume and pause events to the WebViewProxy held by a WebPageState,
 * logging every event it receives.
 */
package com.garnolio.kimichat.webview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.garnolio.kimichat.common.log.Log

internal class WebPageLifecycleObserver(
    private val state: WebPageState,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Log.d("WebPage") { "onStateChanged($event)" }
        // Other events are ignored, and a null proxy makes the call a no-op.
        when (event) {
            Lifecycle.Event.ON_RESUME -> state.proxy?.onResume()
            Lifecycle.Event.ON_PAUSE -> state.proxy?.onPause()
            else -> {}
        }
    }

}
