/*
 * Holds shared composable lambdas, each created once through composableLambdaInstance under a
 * fixed integer key. The first takes a pager state and a page index and draws a loading skeleton
 * that matches that page's tab. The other two emit no UI. Every body follows one path: record
 * source information, let composer.shouldExecute decide from the change mask whether to run or to
 * call skipToGroupEnd, and wrap the work in trace events while a trace is recording.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.ui.components.KimiSkeleton
import com.garnolio.kimichat.ui.components.SkeletonType

object `ComposableSingletons$CommunitySearchPageKt` {
    /**
     * Key 1004830296 identifies this lambda to the composer across recompositions; it is invoked
     * with a pager state and a page index.
     */
    internal val `lambda$1004830296`: Function4<PagerState, Int, Composer, Int, Unit> =
        composableLambdaInstance(
            1004830296,
            false,
            // key = 1004830296
            fun  (it: PagerState, page: Int, composer: Composer, `$changed`: Int) {
                sourceInformation(composer, "CN(pagerState,page):CommunitySearchPage.kt#6zbg3r")
                var `$changed` = `$changed`
                if ((`$changed` and 48) == 0) {
                    // When the caller left the page's change bits at zero, composer.changed
                    // compares page with the stored value and records 32 for changed or 16 for
                    // unchanged.
                    `$changed` = `$changed` or (if (composer.changed(page)) 32 else 16)
                }
                // Example: with $changed 0 and page unchanged, the mask becomes 16, and 16 and 145
                // gives 16, not 144, so the body runs; skipping is possible only when both the 128
                // and 16 bits are set.
                if (composer.shouldExecute((`$changed` and 145) != 144, `$changed` and 1)) {
                    // Trace start and end are emitted only while a trace is recording, and they
                    // must stay paired around the body.
                    if (isTraceInProgress()) {
                        traceEventStart(1004830296, `$changed`, -1, "com.garnolio.kimichat.community.ui.search.ComposableSingletons\$CommunitySearchPageKt.lambda\$1004830296.<anonymous> (CommunitySearchPage.kt:312)")
                    }
                    // Loading skeleton matching the result tab of this page
                    when (page) {
                        CommunitySearchViewModel.CommunitySearchModel.TYPE_TAB_FEED -> {
                            // Each branch opens a replace group with its own key, so a switch to
                            // another tab discards the old skeleton's slots instead of reusing
                            // them.
                            composer.startReplaceGroup(-1022590220)
                            sourceInformation(composer, "314@14107L14")
                            KimiSkeleton(null, composer, 0, 1)
                            composer.endReplaceGroup()
                        }

                        CommunitySearchViewModel.CommunitySearchModel.TYPE_TAB_HASHTAG -> {
                            composer.startReplaceGroup(-1022450565)
                            sourceInformation(composer, "318@14247L39")
                            // The hashtag tab uses the Topic skeleton; the 6 marks the type
                            // argument as static, so KimiSkeleton need not compare it.
                            KimiSkeleton(SkeletonType.Topic, composer, 6, 0)
                            composer.endReplaceGroup()
                        }

                        CommunitySearchViewModel.CommunitySearchModel.TYPE_TAB_USER -> {
                            composer.startReplaceGroup(-1022289892)
                            sourceInformation(composer, "322@14409L38")
                            KimiSkeleton(SkeletonType.User, composer, 6, 0)
                            composer.endReplaceGroup()
                        }

                        else -> {
                            // Any other page index still opens and closes an empty group, which
                            // keeps the group structure uniform and draws nothing.
                            composer.startReplaceGroup(-1036550326)
                            composer.endReplaceGroup()
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            },
        ) as Function4<PagerState, Int, Composer, Int, Unit>

    /**
     * Key 519950919 takes the same pager state and page arguments, but its body only performs the
     * skip check and the trace bracketing.
     */
    internal val `lambda$519950919`: Function4<PagerState, Int, Composer, Int, Unit> =
        composableLambdaInstance(
            519950919,
            false,
            // key = 519950919
            fun  (
                it: PagerState,
                page: Int,
                composer: Composer,
                `$changed`: Int,
            ) {
                sourceInformation(composer, "C:CommunitySearchPage.kt#6zbg3r")
                // The body runs unless $changed masked with 129 equals 128: a $changed of 128 may
                // skip, while 0 runs.
                if (composer.shouldExecute(
                        (`$changed` and 129) != 128,
                        `$changed` and 1,
                    )
                ) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            519950919,
                            `$changed`,
                            -1,
                            "com.garnolio.kimichat.community.ui.search.ComposableSingletons\$CommunitySearchPageKt.lambda\$519950919.<anonymous> (CommunitySearchPage.kt:598)",
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            },
        ) as Function4<PagerState, Int, Composer, Int, Unit>

    internal val `lambda$-2077983650`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -2077983650,
            false,
            // key = -2077983650
            fun  (composer: Composer, `$changed`: Int) {
                sourceInformation(composer, "C:CommunitySearchPage.kt#6zbg3r")
                // The check uses only the low two bits: a $changed of 2 may skip, while 0, 1 or 3
                // runs.
                if (composer.shouldExecute(
                        (`$changed` and 3) != 2,
                        `$changed` and 1,
                    )
                ) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -2077983650,
                            `$changed`,
                            -1,
                            "com.garnolio.kimichat.community.ui.search.ComposableSingletons\$CommunitySearchPageKt.lambda\$-2077983650.<anonymous> (CommunitySearchPage.kt:606)",
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            },
        ) as Function2<Composer, Int, Unit>
}
