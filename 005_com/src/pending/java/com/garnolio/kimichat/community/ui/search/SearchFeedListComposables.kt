/*
 * Holds one shared composable lambda, built once under a fixed key, that shows EmptyResultItem as
 * a lazy-list item. It uses the same skip decision and trace bracketing as the other search
 * lambdas.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$SearchFeedListKt` {
    /**
     * It takes the LazyItemScope as a plain parameter, so it fits item slots that expect a
     * Function3 of scope, composer and mask.
     */
    internal val `lambda$1708785462`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1708785462,
            false,
            // key = 1708785462
            fun  (
                scope: LazyItemScope,
                composer: Composer,
                `$changed`: Int,
            ) {
                sourceInformation(composer, "C118@4470L17:SearchFeedList.kt#6zbg3r")
                // With $changed 16 the masked value equals 16, so the composer may skip and keep
                // its earlier output; with 0 or 17 the item is drawn.
                if (composer.shouldExecute(
                        (`$changed` and 17) != 16,
                        `$changed` and 1,
                    )
                ) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1708785462,
                            `$changed`,
                            -1,
                            "com.garnolio.kimichat.community.ui.search.ComposableSingletons\$SearchFeedListKt.lambda\$1708785462.<anonymous> (SearchFeedList.kt:118)",
                        )
                    }
                    // The 0 mask passes no change information; EmptyResultItem receives no other
                    // arguments.
                    EmptyResultItem(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            },
        ) as Function3<LazyItemScope, Composer, Int, Unit>
}
