/*
 * A disposable effect result that detaches the given WindowActivatedListener from the decorated
 * window on disposal.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult
import org.jetbrains.jewel.window.DecoratedWindowScope

class WindowListenerDisposer(private val decoratedWindow: DecoratedWindowScope,
                             private val windowAdapterListener: WindowActivatedListener): DisposableEffectResult {

    override fun dispose() {
        // Removal only has an effect if this is the same listener instance that was added to the
        // window.
        decoratedWindow.window.removeWindowListener(windowAdapterListener)
    }

}
