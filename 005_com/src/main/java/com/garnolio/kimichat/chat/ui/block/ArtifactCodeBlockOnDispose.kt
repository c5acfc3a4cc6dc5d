/*
 * A DisposableEffectResult whose dispose() does nothing, for effects needing no cleanup.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.DisposableEffectResult

internal class ArtifactCodeBlockOnDispose : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release.
    }
}
