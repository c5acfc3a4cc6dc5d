/*
 * Acts as the cleanup result of a disposable effect: disposing it launches a coroutine in the
 * given scope that stops the alpha animation.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class AlphaDisposeEffect(
    private val scope: CoroutineScope,
    private val alpha: Animatable<Float, AnimationVector1D>,
) : DisposableEffectResult {
    override fun dispose() {
        // Animatable.stop is a suspend function and dispose is not, so the stop has to run in a
        // coroutine launched on the scope.
        scope.launch {
            alpha.stop()
        }
    }
}
