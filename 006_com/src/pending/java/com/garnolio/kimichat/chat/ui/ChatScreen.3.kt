/*
 * Builds a tab row sized from its own titles: each title is composed as a one-line text, measured,
 * and never placed, and the widest measurement times the title count caps the tab row's width. The
 * tab row is found in the measure block by its layout id, while every other child counts as a
 * title.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainWidth
import com.garnolio.kimichat.ui.components.KimiText

// Primary tab row whose width is the widest title's width times the number of titles.
// The titles are composed only to be measured; just the tab row is placed.
@Composable
fun FixedWidthPrimaryTabRow(
    selectedTabIndex: Int,
    titleStyle: TextStyle,
    modifier: Modifier = Modifier,
    containerColor: Color = TabRowDefaults.primaryContainerColor,
    contentColor: Color = TabRowDefaults.primaryContentColor,
    indicator: @Composable TabIndicatorScope.() -> Unit = {
        TabRowDefaults.PrimaryIndicator(
            modifier = Modifier.tabIndicatorOffset(selectedTabIndex, matchContentSize = true),
            width = Dp.Unspecified,
        )
    },
    divider: @Composable () -> Unit = { HorizontalDivider() },
    titles: List<String>,
    titleModifier: Modifier = Modifier,
    tab: @Composable (Int, String, Modifier, TextStyle) -> Unit,
) {
    // Tags the tab row so the measure block can tell it apart from the title texts, which carry no
    // layout id unless titleModifier supplies one.
    val tabRowId = 1
    // With three titles and the widest measuring 80 px, width is 240 px; with no titles,
    // maxByOrNull yields null and width falls back to constraints.maxWidth.
    Layout(
        content = {
            titles.forEach {
                // A single line makes each title's measured width its full unwrapped text width.
                KimiText(
                    text = it,
                    modifier = titleModifier,
                    style = titleStyle,
                    maxLines = 1,
                )
            }
            PrimaryTabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier.layoutId(tabRowId).then(modifier),
                containerColor = containerColor,
                contentColor = contentColor,
                indicator = indicator,
                divider = divider,
                tabs = {
                    titles.forEachIndexed { index, title ->
                        tab(index, title, titleModifier, titleStyle)
                    }
                },
            )
        },
    ) { measurables, constraints ->
        val width =
            measurables
                .filter { it.layoutId != tabRowId }
                .map { it.measure(constraints) }
                .maxByOrNull { it.width }
                ?.let { it.width * titles.size }
                ?: constraints.maxWidth
        // constrainWidth clamps width into the incoming range, so 240 px under a 200 px maximum
        // becomes 200 px; the minimum width is left as it came.
        val tabRowPlaceable =
            measurables.first { it.layoutId == tabRowId }.measure(
                constraints.copy(
                    maxWidth = constraints.constrainWidth(width),
                ),
            )
        // Reports the tab row's own measured size, so the measured titles add no space.
        layout(width = tabRowPlaceable.width, height = tabRowPlaceable.height) {
            // Only the tab row is placed, so the titles are never drawn.
            tabRowPlaceable.placeRelative(0, 0)
        }
    }
}
