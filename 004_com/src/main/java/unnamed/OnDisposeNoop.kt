/*
 * A disposable effect result whose cleanup does nothing, for effects that need no teardown.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult

class OnDisposeNoop: DisposableEffectResult {

    override fun dispose() {
        //do nothing
    }

}
