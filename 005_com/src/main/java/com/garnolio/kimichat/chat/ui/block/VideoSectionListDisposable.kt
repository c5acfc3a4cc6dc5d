/*
 * Effect result whose dispose does nothing, for effects that hold no resources.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.DisposableEffectResult

private class VideoSectionListDisposable : DisposableEffectResult {
    override fun dispose() {
        // nothing to release
    }
}
