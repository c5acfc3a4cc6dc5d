/*
 * Holds one shared composable lambda that takes a String and emits no UI; it is created once
 * through composableLambdaInstance, so every caller reuses the same instance.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$MarkdownImageKt` {
    // Placeholder content that renders nothing
    internal var lambda_1: @Composable (String) -> Unit = composableLambdaInstance(
        1819159960,
        false,
        @Composable { _: String ->
        }
    ) as @Composable (String) -> Unit
}
