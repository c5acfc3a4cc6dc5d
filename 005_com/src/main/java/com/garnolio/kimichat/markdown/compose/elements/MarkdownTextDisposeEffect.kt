/*
 * Disposal result for a Compose DisposableEffect that resets a shared alpha animation to zero when
 * the effect leaves composition.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MarkdownTextDisposeEffect(private val scope: CoroutineScope, private val alpha: Animatable<Float, *>) :
    DisposableEffectResult {

    override fun dispose() {
        // snapTo suspends and dispose cannot, so the reset runs in a coroutine on the supplied
        // scope.
        scope.launch {
            // Snapping to 0 means a recreated moon starts hidden.
            alpha.snapTo(0f)
        }
    }
}
