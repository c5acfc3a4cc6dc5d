/*
 * Logs a line and then calls the dismiss callback when the effect is disposed.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.DisposableEffectResult

internal class DismissOnDispose(private val onDismissRequest: () -> Unit) : DisposableEffectResult {

    override fun dispose() {
        println("ComposeDialog onDispose")
        onDismissRequest()
    }
}
