/*
 * Effect result handed back to Compose; disposing it changes no state.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.runtime.DisposableEffectResult

class SnippetListPageOnDispose : DisposableEffectResult {
    // Nothing to release.
    override fun dispose() {
    }
}
