/*
 * Throttled back tap for the pager: if 500 or more has passed on currentTimeMillis since the last
 * tap and the pager can move backward, it animates to the previous page.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.pager.PagerState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ScrollBackClickHandler(private val lastClickTime: Ref.LongRef,
                       private val pagerState: PagerState,
                       private val scope: CoroutineScope,) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            // 判断是否可以回退
            if (pagerState.canScrollBackward) {
                // This is launched because animateScrollToPage suspends and invoke cannot;
                // currentPage is read when the coroutine runs.
                scope.launch {
                    pagerState.animateScrollToPage(pagerState.currentPage - 1)
                }
            }
        }
        lastClickTime.element = currentTimeMillis()
    }
}
