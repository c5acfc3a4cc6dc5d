/*
 * Builds a tab row stacked above a horizontal pager, plus a row of page dots. Both the tabs and
 * the pager share one PagerState. Each tab reads currentPage to mark itself selected, and a tap
 * launches animateScrollToPage, so swiping and tapping stay in step. TabHorizontalPager shows tabs
 * only when titles exist and otherwise falls back to a bare pager. DotPagerIndicator is separate:
 * it draws a sliding window of dots around the current page and shrinks the end dots while pages
 * remain hidden on both sides.
 */
package com.garnolio.kimichat.ui.pager

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.toDp
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch

/**
 * The default pagerState takes its page count from tabTitles.size. With an empty title list and no
 * caller-supplied state, the pager therefore has zero pages.
 */
@Composable
fun ColumnScope.TabHorizontalPager(
    modifier: Modifier = Modifier,
    horizontalTextPadding: Dp = 12.dp,
    edgePadding: Dp = 2.dp,
    scrollable: Boolean = true,
    tabTitles: List<String> = ArrayList(),
    pagerState: PagerState = rememberPagerState(pageCount = { tabTitles.size }),
    textSize: TextUnit = 16.sp,
    indicatorHeight: Dp = 2.dp,
    flingBehavior: TargetedFlingBehavior = PagerDefaults.flingBehavior(state = pagerState),
    unselectedContentColor: Color = KimiComposeTheme.colors.labelsTertiary,
    selectedTextColor: Color = KimiComposeTheme.colors.labelsPrimary,
    heightLimit: Dp = 40.dp,
    divider: @Composable () -> Unit = {},
    tabPage: @Composable PagerScope.(page: Int) -> Unit,
) {
    // This check also guards TabHorizontalPagerInternal, which reads tabTitles[0] and would throw
    // on an empty list.
    if (tabTitles.isNotEmpty()) {
        TabHorizontalPagerInternal(
            horizontalTextPadding = horizontalTextPadding,
            edgePadding = edgePadding,
            scrollable = scrollable,
            tabTitles = tabTitles,
            pagerState = pagerState,
            textSize = textSize,
            indicatorHeight = indicatorHeight,
            flingBehavior = flingBehavior,
            unselectedContentColor = unselectedContentColor,
            selectedTextColor = selectedTextColor,
            heightLimit = heightLimit,
            divider = divider,
            tabPage = tabPage
        )
    } else {
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            flingBehavior = flingBehavior,
            pageContent = tabPage
        )
    }
}

/**
 * The ColumnScope receiver is what allows the pager below to use weight(1f) and fill the height
 * left under the tab row. Callers must pass a non-empty tabTitles.
 */
@Composable
fun ColumnScope.TabHorizontalPagerInternal(
    horizontalTextPadding: Dp = 0.dp,
    edgePadding: Dp = 2.dp,
    scrollable: Boolean = true,
    tabTitles: List<String> = ArrayList(),
    pagerState: PagerState = rememberPagerState(pageCount = { tabTitles.size }),
    textSize: TextUnit = 16.sp,
    indicatorHeight: Dp = 2.dp,
    flingBehavior: TargetedFlingBehavior = PagerDefaults.flingBehavior(state = pagerState),
    unselectedContentColor: Color = KimiComposeTheme.colors.textCaption,
    selectedTextColor: Color = KimiComposeTheme.colors.textBrand,
    heightLimit: Dp = 0.dp,
    divider: @Composable () -> Unit = {},
    tabPage: @Composable PagerScope.(page: Int) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    // Only the first title is measured, in Medium weight, and that width is reused for every tab.
    // It sets minTabWidth in scrollable mode and the fixed tab width otherwise. For example, a
    // first title 40dp wide gives 40dp tabs and a 30dp indicator.
    val width = measuredTextWidth(
        tabTitles[0],
        style = TextStyle(fontSize = textSize, fontWeight = FontWeight.Medium)
    ).toDp()

    // The two modes differ in several ways. Scrollable tabs clear focus on tap, apply heightLimit
    // only when it is above zero, and bold only the selected title. Fixed tabs keep Medium weight
    // for all titles and get no focus clearing.
    if (scrollable) {
        // The row fills the width and then wraps and centres its content, so a short set of tabs
        // sits in the middle instead of at the start.
        SecondaryScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.Center),
            containerColor = Color.Transparent,
            edgePadding = edgePadding,
            indicator = {
                TabRowDefaults.PrimaryIndicator(
                    modifier = Modifier
                        .tabIndicatorOffset(pagerState.currentPage, false)
                        .padding(horizontal = 5.dp),
                    width = (width - 10.dp).coerceAtLeast(0.dp),
                    height = indicatorHeight,
                    color = selectedTextColor,
                    shape = RoundedCornerShape(50)
                )
            },
            divider = divider,
            minTabWidth = width,
            tabs = {
                tabTitles.onEachIndexed { index, title ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = {
                            focusManager.safeClearFocus()
                            coroutineScope.launch {
                                // animateScrollToPage suspends, so it runs in the remembered
                                // scope. currentPage, and with it the selected tab and the
                                // indicator, changes as the pager moves.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        modifier = Modifier
                            .background(Color.Transparent)
                            .then(
                                if (heightLimit > 0.dp) Modifier.height(heightLimit)
                                else Modifier
                            )
                            .padding(horizontal = horizontalTextPadding),
                        text = {
                            KimiText(
                                text = title,
                                modifier = Modifier.wrapContentSize(),
                                fontSize = textSize,
                                fontWeight = if (pagerState.currentPage == index) FontWeight.Medium else FontWeight.Normal
                            )
                        },
                        interactionSource = DisabledInteractionSource(),
                        selectedContentColor = selectedTextColor,
                        unselectedContentColor = unselectedContentColor
                    )
                }
            }
        )
    } else {
        // In this mode SecondaryTabRow lays out one tab per title across the width, and each tab
        // is forced to the measured first-title width.
        SecondaryTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = edgePadding),
            containerColor = Color.Transparent,
            indicator = {
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(pagerState.currentPage, false),
                    height = indicatorHeight,
                    color = selectedTextColor,
                )
            },
            divider = divider,
            tabs = {
                tabTitles.onEachIndexed { index, title ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        modifier = Modifier
                            .background(Color.Transparent)
                            .width(width),
                        text = {
                            KimiText(
                                text = title,
                                modifier = Modifier.wrapContentSize(),
                                fontSize = textSize,
                                fontWeight = FontWeight.Medium
                            )
                        },
                        selectedContentColor = selectedTextColor,
                        unselectedContentColor = unselectedContentColor
                    )
                }
            }
        )
    }

    // This pager shares pagerState with the tab row, so swipes here move the tab indicator.
    // weight(1f) gives it whatever column height remains.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        flingBehavior = flingBehavior,
        pageContent = tabPage
    )
}

/**
 * The indicator bar is centred under the tab: offset = (left + right − tabWidth) / 2. For example,
 * left 100dp, right 200dp and tabWidth 40dp give an offset of 130dp, so the bar spans 130–170dp.
 * Width and offset both animate with the same 250 ms tween, so the bar slides and resizes
 * together.
 */
private fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
    tabWidth: Dp,
    indicatorYOffset: Dp = 0.dp,
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "customTabIndicatorOffset"
        value = currentTabPosition
    }
) {
    // Wrap the calculations in an animation spec
    val animSpecWidth = animateDpAsState(
        targetValue = tabWidth,
        label = "",
        animationSpec =
        tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )

    val indicatorWidth = animSpecWidth.value

    val indicatorOffset = (currentTabPosition.left + currentTabPosition.right - tabWidth) / 2

    val animSpecOffset =
        animateDpAsState(
            targetValue = indicatorOffset,
            label = "",
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
        )

    // Wrapping to BottomStart inside the full width puts the bar at the bottom-left corner, so the
    // x offset is measured from the row's left edge.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = animSpecOffset.value, y = indicatorYOffset)
        .width(indicatorWidth)
}

/**
 * Dots are shown in a window of at most maxShowCount pages. currentPageOffsetFraction lets the
 * window slide and the edge dots resize smoothly during a swipe, and onClick, when given, receives
 * the absolute page index.
 */
@Composable
fun DotPagerIndicator(
    modifier: Modifier = Modifier,
    indicatorSize: Dp = 6.dp,
    pageCount: Int,
    currentPage: Int,
    currentPageOffsetFraction: Float = 0f,
    indicatorSpace: Dp = 8.dp,
    maxShowCount: Int = 10,
    selectedColor: Color = KimiComposeTheme.colors.iconBrand,
    inactiveColor: Color = KimiComposeTheme.colors.iconDisable,
    onClick: ((Int) -> Unit)? = null,
) {
    // The window normally starts at 0. Once currentPage passes 4, the window shifts so the current
    // page sits five dots in. For example, with 20 pages, currentPage 7 and maxShowCount 10, the
    // window runs from page 3 to page 12.
    val showCount = min(pageCount, maxShowCount)
    var start = 0
    var end = maxShowCount - 1
    if (currentPage - 4 > 0) {
        start = currentPage - 4
        end = start + maxShowCount - 1
    }
    // The window is clamped to the last page. For example, with 20 pages and currentPage 17, end
    // becomes 19 and start becomes 10. With 5 pages, end becomes 4 and start is held at 0 by max.
    if (end >= pageCount - 1) {
        end = pageCount - 1
        start = max(end - maxShowCount + 1, 0)
    }

    // Shrinking and sliding apply only when pages are hidden on both sides. The row shifts left by
    // half a dot step times the fraction: with 6dp dots, 8dp spacing and a fraction of 0.5, that
    // is −3.5dp.
    val maybeShrink = start > 0 && end < pageCount - 1
    val xOffset =
        if (maybeShrink) -(currentPageOffsetFraction * (indicatorSize + indicatorSpace) * 0.5f)
        else 0.0.dp
    Row(
        modifier = modifier.offset(x = xOffset),
        horizontalArrangement = Arrangement.spacedBy(indicatorSpace),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // showCount equals the window length, end − start + 1, in every case the window code above
        // produces, so index stays within 0 until pageCount.
        repeat(showCount) { iteration ->
            val index = iteration + start
            val color: Color = if (currentPage == index) selectedColor else inactiveColor
            // Edge dots are drawn at half size when they hide further pages. While sliding, the
            // first dot shrinks and the last grows with the fraction. For example, a fraction of
            // 0.3 gives the first dot 0.2 scale and the last dot 0.8.
            val scaleX =
                when {
                    iteration == 0 && start > 0 -> {
                        if (maybeShrink) 0.5f - currentPageOffsetFraction else 0.5f
                    }

                    iteration == showCount - 1 && end < pageCount - 1 -> {
                        if (maybeShrink) 0.5f + currentPageOffsetFraction else 0.5f
                    }

                    else -> 1f
                }
            // The outer box stays at full indicatorSize, so the spacing between dots does not
            // change as the inner dot scales. It is also the tap target.
            Box(
                modifier = Modifier
                    .size(indicatorSize)
                    .noRippleClickable(enabled = onClick != null) {
                        onClick?.invoke(index)
                    },
                contentAlignment = Alignment.Center
            ) {
                // Only this inner circle is scaled, by scaleX applied to both sides, and it stays
                // centred in its slot.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(color)
                        .size(indicatorSize * scaleX)
                )
            }
        }
    }
}
