package com.garnolio.kimichat.community.ui.follow

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Holds one composable lambda instance that is reused rather than recreated on each composition.
 */
object `ComposableSingletons$FollowScreenKt` {
    // Shared empty composable content used by the follow screen
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$392799504`: (Composer, Int) -> Unit = composableLambdaInstance(392799504, false, {
        composer: Composer,
        changed: Int ->
        if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 1)) {
            // The trace pair brackets no content, so this lambda emits nothing.
            if (isTraceInProgress()) {
                traceEventStart(
                    392799504, changed, -1,
                    "com.garnolio.kimichat.community.ui.follow.ComposableSingletons\$FollowScreenKt.lambda\$392799504.<anonymous> (FollowScreen.kt:395)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }) as (Composer, Int) -> Unit
}
