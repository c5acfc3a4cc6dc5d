/*
 * Holds one composable decoration lambda that renders its inner content unchanged. It is created
 * once as an object field, so every caller reuses the same instance.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object VoiceEditPageLambdas {

    // Decoration lambda that only renders the wrapped inner content.
    @Suppress("UNCHECKED_CAST")
    internal val innerContentDecoration: @Composable (@Composable () -> Unit) -> Unit =
        composableLambdaInstance(-369513957, false, @Composable { innerContent: @Composable () -> Unit ->
            innerContent()
        }) as @Composable (@Composable () -> Unit) -> Unit
}
