/*
 * Click handler that animates the pager forward one page, skipping any click that comes less than
 * 500 ms after the previously recorded click.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.pager.PagerState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollForwardClick(
    private val lastClickTime: Ref.LongRef,
    private val pagerState: PagerState,
    private val scope: CoroutineScope
) : () -> Unit {
    override operator fun invoke() {
        val now = currentTimeMillis()
        if (now - lastClickTime.element >= 500) {
            if (pagerState.canScrollForward) {
                scope.launch {
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
        }
        // The time is stored even when the click is skipped, e.g. clicks at 0, 400 and 800 ms
        // scroll only once.
        lastClickTime.element = currentTimeMillis()
    }
}
