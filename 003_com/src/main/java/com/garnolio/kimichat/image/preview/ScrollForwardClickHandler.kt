/*
 * Throttled forward tap: once the 500 gap has passed and canScrollForward is true, it animates one
 * page ahead.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.pager.PagerState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ScrollForwardClickHandler(private val lastClickTime: Ref.LongRef,
                       private val pagerState: PagerState,
                       private val scope: CoroutineScope,) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            if (pagerState.canScrollForward) {
                scope.launch {
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
        }
        // Every tap, even a throttled one, moves the timestamp, so steady taps under 500 apart
        // keep the pager still.
        lastClickTime.element = currentTimeMillis()
    }
}
