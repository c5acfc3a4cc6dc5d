/*
 * When the owning disposable effect is disposed, this first logs a debug message and then invokes
 * the dismiss callback.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.DisposableEffectResult

import com.garnolio.kimichat.common.log.Log

class DismissOnDispose(
    private val onDismissRequest: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        Log.d("KimiBasicDialog") { DisposeLogMessage() }
        onDismissRequest()
    }
}
