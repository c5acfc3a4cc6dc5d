/*
 * Gives a disposable effect result whose dispose does nothing, so cleanup is a no-op.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.runtime.DisposableEffectResult

private fun MarkdownCodeDisposable(): DisposableEffectResult {
    return object : DisposableEffectResult {
        override fun dispose() {}
    }
}
