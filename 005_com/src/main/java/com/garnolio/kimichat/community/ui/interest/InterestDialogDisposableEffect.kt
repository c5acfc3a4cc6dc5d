/*
 * DisposableEffectResult whose dispose does nothing, so disposal releases nothing.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.runtime.DisposableEffectResult

class InterestDialogDisposableEffect() : DisposableEffectResult {
    override fun dispose() {
    }
}
