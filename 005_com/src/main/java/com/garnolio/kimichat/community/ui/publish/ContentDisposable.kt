/*
 * Defines a disposable effect result whose dispose does nothing.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.runtime.DisposableEffectResult

private class ContentDisposable : DisposableEffectResult {
    override fun dispose() {

    }

}
