/*
 * Picks the bottom bar color from the pager state. While the pager is idle, it is the current
 * page's dominant color. While it scrolls, getMiddleColor blends the current page's color with the
 * neighbouring page's color in the drag direction, weighted by the page offset fraction.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.Color
import com.garnolio.kimi.proto.moment.v1.ChatShareCard
import com.garnolio.kimichat.theme.getMiddleColor
import com.garnolio.kimichat.theme.parse
import kotlin.math.abs

private class PagerBottomBarColor(
    private val pagerState: PagerState,
    private val pageCount: Int,
    private val list: List<ChatShareCard.ImageWithDominantColor>
) : () -> Color {
    override fun invoke(): Color {
        // The modulo maps the pager's page index into list, which must hold at least pageCount
        // entries; e.g. pageCount 3 and currentPage 4 give index 1.
        val curPageIndex = pagerState.currentPage % pageCount
        return when {
            !pagerState.isScrollInProgress -> {
                list[curPageIndex].dominantColor.parse()
            }
            // A positive fraction means dragging toward the next page; the neighbour index does
            // not wrap, so at the last page the color stays that page's own.
            pagerState.currentPageOffsetFraction > 0f -> {
                if (curPageIndex + 1 < pageCount) {
                    getMiddleColor(
                        list[curPageIndex].dominantColor,
                        list[curPageIndex + 1].dominantColor,
                        pagerState.currentPageOffsetFraction
                    ).parse()
                } else {
                    list[curPageIndex].dominantColor.parse()
                }
            }
            else -> {
                if (curPageIndex - 1 >= 0) {
                    getMiddleColor(
                        list[curPageIndex].dominantColor,
                        list[curPageIndex - 1].dominantColor,
                        abs(pagerState.currentPageOffsetFraction)
                    ).parse()
                } else {
                    list[curPageIndex].dominantColor.parse()
                }
            }
        }
    }
}
