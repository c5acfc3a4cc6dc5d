package com.garnolio.kimichat.chat.ui.kimiplus.square

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Holds the lambda once, so every composition reuses the same instance instead of allocating a new
 * one.
 */
object `ComposableSingletons$KimiPlusSquareScreenKt` {
    // Empty composable content: skips when nothing changed, otherwise only emits trace events.
    @Suppress("UNCHECKED_CAST")
    internal val `lambda-313411318`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-313411318, false, { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    // Uses the same key as composableLambdaInstance; the start and end calls are
                    // each guarded separately, so they pair up only if tracing stays on between
                    // them.
                    traceEventStart(
                        -313411318, changed, -1,
                        "com.garnolio.kimichat.chat.ui.kimiplus.square.ComposableSingletons\$KimiPlusSquareScreenKt.lambda\$-313411318.<anonymous> (KimiPlusSquareScreen.kt:251)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }) as Function2<Composer, Int, Unit>
}
