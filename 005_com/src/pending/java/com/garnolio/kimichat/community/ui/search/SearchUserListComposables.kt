package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$SearchUserListKt` {
    /**
     * Single list item shown when the user search result is empty.
     */
    internal val `lambda$1979401757`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1979401757,
            false,
            // key = 1979401757
            fun LazyItemScope.(
                composer: Composer,
                `$changed`: Int,
            ) {
                sourceInformation(composer, "C170@7161L17:SearchUserList.kt#6zbg3r")
                // Skipped only when the scope is known unchanged (16) and no forced recomposition
                // was requested.
                if (composer.shouldExecute(
                        (`$changed` and 17) != 16,
                        `$changed` and 1,
                    )
                ) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1979401757,
                            `$changed`,
                            -1,
                            "com.garnolio.kimichat.community.ui.search.ComposableSingletons\$SearchUserListKt.lambda\$1979401757.<anonymous> (SearchUserList.kt:170)",
                        )
                    }
                    // Same empty-state item as the feed and hashtag lists; no arguments, so the
                    // changed flags are 0.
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
