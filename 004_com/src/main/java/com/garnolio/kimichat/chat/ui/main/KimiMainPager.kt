/*
 * Shows the chat screen alone, or, when the community is enabled, a horizontal pager with chat on
 * page 0 and community on page 1. Swiping is allowed only while three conditions all hold: the
 * `mainPagerCanScroll` global, the tab/keyboard rule, and a per-gesture flag that the touch
 * handler clears and resets.
 */
package com.garnolio.kimichat.chat.ui.main

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.mainPagerCanScroll
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.simpleTouch

@Composable
fun KimiMainPager(
    pagerState: PagerState,
    showCommunity: Boolean = true,
    chatScreen: @Composable () -> Unit,
    communityScreen: @Composable () -> Unit,
) {
    if (showCommunity) {
        /**
         * 社区 tab（page=1）或键盘未弹出时允许手势滑动
         */
        val isInCommunityTab = pagerState.currentPage == 1
        val canSwipe = isInCommunityTab || !imeVisible().value
        // Remembered so the flag survives recomposition during a gesture; it starts true so the
        // first drag can move the pager.
        val allowPagerDragGesture = remember {
            mutableStateOf(true)
        }
        // For example, on page 0 with the keyboard open, canSwipe is false, so the flag's value
        // makes no difference.
        val canScrollByGesture = mainPagerCanScroll && canSwipe && allowPagerDragGesture.value

        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .simpleTouch(
                    // The initial pass sees each drag before the pager handles it.
                    pass = PointerEventPass.Initial,
                    onDown = {},
                    onMove = onMove@{ event ->
                        val first = event.firstOrNull() ?: return@onMove
                        // Horizontal movement since the previous event; previous x 100 and current
                        // x 112 give dragX 12, a rightward drag.
                        val dragX = first.position.x - first.previousPosition.x
                        // 在首页向右拖动时禁用分页滑动，直到手势结束
                        if (allowPagerDragGesture.value) {
                            // Any rightward move on page 0 clears the flag, even after earlier
                            // leftward moves in the same gesture; recomposition then turns off
                            // userScrollEnabled.
                            if (dragX > 0f && pagerState.currentPage == 0) {
                                allowPagerDragGesture.value = false
                            }
                        }
                    },
                    onUp = {
                        allowPagerDragGesture.value = true
                    },
                ),
            userScrollEnabled = canScrollByGesture,
        ) { page ->
            when (page) {
                0 -> chatScreen()
                1 -> communityScreen()
                else -> KimiText(text = "Unknown", modifier = Modifier.fillMaxSize())
            }
        }
    } else {
        // Without the community, the chat is drawn directly and pagerState is not read.
        chatScreen()
    }
}
