/*
 * Ends a screen visit when the effect is disposed. If a start time was recorded, the milliseconds
 * elapsed since then go to leave. The lifecycle observer is removed in either case.
 */
package com.garnolio.kimichat.community

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log

import kotlin.jvm.internal.Ref

private class ScreenDisposableEffectResult(
    private val startTime: Ref.LongRef,
    private val leave: (Long) -> Unit,
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // A start time of 0 counts as unset, so no duration is reported.
        if (startTime.element != 0L) {
            val duration = currentTimeMillis() - startTime.element
            leave(duration)
            Log.e("ScreenDisposableEffect") { "leave :$duration" }
        }
        lifecycle.removeObserver(observer)
    }
}
