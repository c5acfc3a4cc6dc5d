/*
 * Provides one shared disposable effect result whose dispose does nothing.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult

object EmptyMainDisposableEffect : DisposableEffectResult {
    override fun dispose() {
    }
}
