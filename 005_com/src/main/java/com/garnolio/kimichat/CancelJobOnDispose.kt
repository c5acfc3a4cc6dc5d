/*
 * Cancels the given coroutine job when the enclosing Compose disposable effect is disposed.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.DisposableEffectResult

import kotlinx.coroutines.Job

internal class CancelJobOnDispose(private val job: Job) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
    }
}
