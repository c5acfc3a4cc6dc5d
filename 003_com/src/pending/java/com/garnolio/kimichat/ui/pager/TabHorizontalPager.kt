/*
 * Builds a tab strip tied to a horizontal pager, and a small dot indicator for paged content.
 * TabHorizontalPager shows a bare pager when there are no titles. Otherwise it calls
 * TabHorizontalPagerInternal, which puts a tab row above a pager that fills the rest of the
 * column. The tabs and the pager read and drive the same PagerState: tapping a tab scrolls the
 * pager, and swiping the pager changes currentPage, which recomposes the selected tab and moves
 * the underline. customTabIndicatorOffset animates that underline to the centre of the current
 * tab, and DotPagerIndicator draws one dot per page from a count and a selected index.
 */
package com.garnolio.kimichat.ui.pager

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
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
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.composed

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.toDp

import kotlinx.coroutines.launch

/**
 * Chooses a layout based on whether there are any titles. The default pagerState takes its page
 * count from tabTitles.size, so with the defaults an empty title list gives a pager of zero pages.
 * The ColumnScope receiver is what lets the internal pager claim the remaining height with weight.
 */
@Composable
fun ColumnScope.TabHorizontalPager(
    modifier: Modifier = Modifier,
    horizontalTextPadding: Dp = 12.dp,
    edgePadding: Dp = 2.dp,
    scrollable: Boolean = true,
    tabTitles: List<String> = emptyList(),
    pagerState: PagerState = rememberPagerState(
        pageCount = { tabTitles.size }
    ),
    textSize: TextUnit = 16.sp,
    indicatorHeight: Dp = 2.dp,
    indicatorYOffset: Dp = 0.dp,
    flingBehavior: TargetedFlingBehavior = PagerDefaults.flingBehavior(pagerState),
    unselectedContentColor: Color = KimiComposeTheme.colors.labelsTertiary,
    selectedTextColor: Color = KimiComposeTheme.colors.labelsPrimary,
    heightLimit: Dp = 0.dp,
    divider:@Composable ()->Unit={},
    tabPage: @Composable PagerScope.(page: Int) -> Unit,
) {
    // The internal version reads tabTitles[0] to size its indicator, so it is only reached when
    // there is at least one title.
    if (tabTitles.isNotEmpty()) {
        TabHorizontalPagerInternal(
            horizontalTextPadding = horizontalTextPadding,
            pagerState = pagerState,
            tabTitles = tabTitles,
            textSize = textSize,
            indicatorHeight = indicatorHeight,
            indicatorYOffset = indicatorYOffset,
            flingBehavior = flingBehavior,
            selectedTextColor = selectedTextColor,
            unselectedContentColor = unselectedContentColor,
            heightLimit = heightLimit,
            scrollable = scrollable,
            edgePadding = edgePadding,
            divider =divider,
            tabPage = tabPage,
        )
    } else {
        // Without titles no tab row is drawn, and the pager is shown on its own with the caller's
        // modifier.
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            flingBehavior = flingBehavior,
            pageContent = tabPage,
        )
    }

}


/**
 * Draws the tab row and the pager beneath it. tabTitles must hold at least one entry, because the
 * indicator width is taken from the first title. The scrollable row gets a rounded Primary
 * indicator, clears focus on tap, and applies heightLimit and horizontalTextPadding to each tab.
 * The fixed row uses the Secondary indicator and none of those extras.
 */
@Composable
fun ColumnScope.TabHorizontalPagerInternal(
    horizontalTextPadding: Dp = 0.dp,
    edgePadding: Dp = 2.dp,
    scrollable: Boolean = true,
    tabTitles: List<String> = emptyList(),
    pagerState: PagerState = rememberPagerState(
        pageCount = { tabTitles.size }
    ),
    textSize: TextUnit = 16.sp,
    indicatorHeight: Dp = 2.dp,
    indicatorYOffset: Dp = 0.dp,
    flingBehavior: TargetedFlingBehavior = PagerDefaults.flingBehavior(pagerState),
    unselectedContentColor: Color = KimiComposeTheme.colors.textCaption,
    selectedTextColor: Color = KimiComposeTheme.colors.textBrand,
    heightLimit: Dp = 0.dp,
    divider:@Composable ()->Unit={},
    tabPage: @Composable PagerScope.(page: Int) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    // Measured once from the first title in Medium weight and reused as the underline width for
    // every tab, so titles of other lengths get the same indicator width. Example: if the first
    // title measures 60dp, every tab's indicator target is 60dp wide.
    val width = measuredTextWidth(
        text = tabTitles[0], style = TextStyle(
            fontSize = textSize,
            fontWeight = FontWeight.Medium
        )
    ).toDp()

    // ScrollableTabRow lets each tab keep its own width and scroll sideways, while TabRow splits
    // the available width equally among the tabs.
    if (scrollable) {

        // fillMaxWidth followed by wrapContentSize(Center) centres the row when the tabs together
        // are narrower than the available width. The indicator is padded 5dp on each side and
        // given width minus 10dp, floored at zero. For a 60dp title that makes a 50dp pill centred
        // in the 60dp slot placed by customTabIndicatorOffset.
        ScrollableTabRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.Center),
            selectedTabIndex = pagerState.currentPage,
            containerColor = Color.Transparent,
            edgePadding = edgePadding, // 去掉首项前缩进
            indicator = { tabPositions ->
                TabRowDefaults.PrimaryIndicator(
                    modifier = Modifier
                        .customTabIndicatorOffset(
                            currentTabPosition = tabPositions[pagerState.currentPage],
                            tabWidth = width,
                            indicatorYOffset = indicatorYOffset
                        )
                        .padding(horizontal = 5.dp),
                    width = (width - 10.dp).coerceAtLeast(0.dp),
                    height = indicatorHeight,
                    color = selectedTextColor,
                    shape = RoundedCornerShape(50),
                )
            },
            divider = {
                divider()
            },
        ) {
            // Tabs are emitted in title order, so a tab's index is its page index. The pager's
            // page count must match tabTitles.size for tabPositions[currentPage] to exist in the
            // indicator.
            tabTitles.forEachIndexed { index, title ->
                val selected = pagerState.currentPage == index
                // selected is recomputed from currentPage on each recomposition, so a swipe in the
                // pager also changes which tab shows selectedTextColor.
                Tab(
                    selected = selected,
                    onClick = {
                        focusManager.safeClearFocus() // 让输入框 Blur
                        coroutineScope.launch {
                            // scrollToPage jumps without a page animation; the underline still
                            // slides because its offset is animated separately.
                            pagerState.scrollToPage(index)
                            pagerState.scrollToPage(index)
                        }
                    },
                    modifier = Modifier
                        .background(Color.Transparent)
                        .then(
                            if (heightLimit > 0.dp) {
                                // A heightLimit of zero, the default, or below leaves the tab at
                                // its natural height.
                                Modifier.height(heightLimit)
                            } else {
                                Modifier
                            }
                        )
                        .padding(horizontal = horizontalTextPadding),
                    text = {
                        Text(
                            text = title,
                            fontSize = textSize,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Visible,
                        )
                    },
                    selectedContentColor = selectedTextColor,
                    unselectedContentColor = unselectedContentColor,
                    interactionSource = DisabledInteractionSource()
                )

            }
        }
    } else {
        // The fixed row pads the whole row by edgePadding rather than indenting only the first
        // tab.
        TabRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = edgePadding),
            selectedTabIndex = pagerState.currentPage,
            containerColor = Color.Transparent,
            indicator = { tabPositions ->
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier
                        .customTabIndicatorOffset(
                            currentTabPosition = tabPositions[pagerState.currentPage],
                            tabWidth = width,
                            indicatorYOffset = indicatorYOffset
                        ),
                    height = indicatorHeight,
                    color = selectedTextColor,
                )
            },
            divider = {
                divider()
            },
        ) {
            tabTitles.forEachIndexed { index, title ->
                val selected = pagerState.currentPage == index
                Tab(
                    selected = selected,
                    onClick = {
                        coroutineScope.launch {
                            // Unlike the scrollable branch, a tap here does not clear focus before
                            // switching pages.
                            pagerState.scrollToPage(index)
                        }

                    },
                    modifier = Modifier
                        .background(Color.Transparent),
                    text = {
                        Text(
                            text = title,
                            fontSize = textSize,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Visible,
                        )
                    },
                    selectedContentColor = selectedTextColor,
                    unselectedContentColor = unselectedContentColor,
                )

            }
        }
    }

    // weight(1f) gives the pager all the column height left after the tab row. It shares
    // pagerState with the tabs above it.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth()
            .weight(1f),
        flingBehavior = flingBehavior,
        pageContent = tabPage
    )

}


/**
 * Positions and sizes an indicator so that it is centred in the current tab. composed gives each
 * use its own animation state, so the animation carries on across page changes.
 */
private fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
    tabWidth: Dp,
    indicatorYOffset: Dp = 0.dp
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "customTabIndicatorOffset"
        value = currentTabPosition
    }
) {
    // Animates the width toward tabWidth. Because tabWidth is the same for every tab, this only
    // changes when the measured first title changes, for example after a new textSize.
    val currentTabWidth by animateDpAsState(
        targetValue = tabWidth,
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing
        ), label = ""
    )
    // Target left edge that centres a tabWidth-wide bar in the tab. With left 100dp, right 200dp
    // and tabWidth 60dp it is (300 - 60) / 2 = 120dp, so the bar spans 120dp to 180dp. A change of
    // currentPage changes this target, and the bar slides to it over 250ms.
    val indicatorOffset by animateDpAsState(
        targetValue = (currentTabPosition.left + currentTabPosition.right - tabWidth) / 2,
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing
        ), label = ""
    )

    // fillMaxWidth plus wrapContentSize(BottomStart) anchors the bar at the bottom-left of the
    // full row, so the x offset is measured from the same origin as TabPosition.left.
    // indicatorYOffset then shifts the bar vertically.
    this
        .fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset, y = indicatorYOffset)
        .width(currentTabWidth)
}

/**
 * Draws count dots in a row, with spacing between them; the dot whose index equals selectedIndex
 * uses activeColor. A selectedIndex outside 0 until count leaves every dot inactive, and a count
 * of zero or less draws nothing.
 */
@Composable
fun DotPagerIndicator(
    modifier: Modifier = Modifier,
    dotSize: Dp = 6.dp,
    count: Int,
    selectedIndex: Int,
    spacing: Dp = 8.dp,
    activeColor: Color = KimiComposeTheme.colors.iconBrand,
    inactiveColor: Color = KimiComposeTheme.colors.iconDisable
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(count) { index ->
            val isSelected = selectedIndex == index
            // clip comes before background so the fill is painted inside the circle rather than as
            // a square.
            Box(
                Modifier.clip(CircleShape).background(if (isSelected) activeColor else inactiveColor)
                    .size(dotSize)
            )
        }
    }
}
