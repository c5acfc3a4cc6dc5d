/*
 * Holds one shared composable lambda that shows EmptyResultItem as a hashtag-list item, built once
 * under a fixed key. Its skip and trace handling match the feed list's lambda.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$SearchHashTagListKt` {
    /**
     * It is written with a LazyItemScope receiver, yet it has the same Function3 shape as a lambda
     * that takes the scope as a parameter.
     */
    internal val `lambda$1718845538`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1718845538,
            false,
            // key = 1718845538
            fun LazyItemScope.(
                composer: Composer,
                `$changed`: Int,
            ) {
                sourceInformation(composer, "C89@3299L17:SearchHashTagList.kt#6zbg3r")
                // Masking with 17 checks the force bit and the 16 bit: a value of 16 allows a
                // skip, and anything else redraws.
                if (composer.shouldExecute(
                        (`$changed` and 17) != 16,
                        `$changed` and 1,
                    )
                ) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1718845538,
                            `$changed`,
                            -1,
                            "com.garnolio.kimichat.community.ui.search.ComposableSingletons\$SearchHashTagListKt.lambda\$1718845538.<anonymous> (SearchHashTagList.kt:89)",
                        )
                    }
                    EmptyResultItem(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When it skips, the previously emitted empty-result content stays in place
                    // for this group.
                    composer.skipToGroupEnd()
                }
            },
        ) as Function3<LazyItemScope, Composer, Int, Unit>
}
