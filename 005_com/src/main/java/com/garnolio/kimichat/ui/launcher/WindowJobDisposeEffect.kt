/*
 * Cancels the given coroutine job when the owning disposable effect is disposed.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.DisposableEffectResult

import kotlinx.coroutines.Job

class WindowJobDisposeEffect(
    private val job: Job,
) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
    }
}
