/*
 * Writes an error-level PAGE_LOGIN log entry when the login page's disposable effect is disposed.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.DisposableEffectResult

import com.garnolio.kimichat.common.log.Log

internal class PageLoginDisposable : DisposableEffectResult {
    override fun dispose() {
        Log.e("PAGE_LOGIN") { "PageLogin disposed" }
    }
}
