/*
 * Declares one shared composable lambda with a fixed key and tracking off; its body is empty, so
 * invoking it draws nothing.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$DebugPageKt` {
    internal val `lambda$-815436131`: (Composer, Int) -> Unit = composableLambdaInstance(
        -815436131,
        false,
        @Composable { }
    ) as (Composer, Int) -> Unit
}
