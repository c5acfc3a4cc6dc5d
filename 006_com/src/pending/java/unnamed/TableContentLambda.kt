/*
 * Renders a table as a fixed header row above a horizontally scrolling row of columns. invoke
 * measures column widths from the cell texts through buildColumnsList, which also spreads any
 * spare width across the columns. addColumns then emits each column as one LazyRow item. One
 * LazyListState drives the desktop scrollbar and both fading edge indicators, so all three follow
 * the same scroll position. The column list is derived state, so it is rebuilt when the cell lists
 * it reads change.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.KimiHorizontalLazyScrollbar
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownTypography

/**
 * Holds the table cells and styling and is called as a composable inside a BoxWithConstraints
 * scope; each map entry of tableMapList supplies one column's cells.
 */
private class TableContentLambda(
    private val tableMapList: MutableMap<Int, SnapshotStateList<TableItem>>,
    private val tableCellPadding: Dp,
    private val tableHeaderRowBackgroundColor: Color,
    private val dividerColor: Color,
    private val copyClick: () -> Unit,
    private val thickness: Dp,
    private val modifier: Modifier,
    private val tableEvenRowBackgroundColor: Color,
    private val tableOddRowBackgroundColor: Color
) {
    @Composable
    operator fun invoke(
        boxScope: BoxWithConstraintsScope
    ) {
        // Constraints are in pixels, matching the pixel totals summed in buildColumnsList.
        val maxWidth = boxScope.constraints.maxWidth
        val density = LocalDensity.current
        val textMeasure = rememberTextMeasurer()
        val textStyle = LocalMarkdownTypography.current.text
        var overstep by remember { mutableStateOf(false) }
        // Keyed on the map instance; because derivedStateOf records reads of each
        // SnapshotStateList, adding or changing cells reruns the measurement without a new key.
        val tableColumnList by remember(tableMapList) {
            derivedStateOf {
                tableMapList.buildColumnsList(
                    maxWidth = maxWidth,
                    density = density,
                    textMeasure = textMeasure,
                    textStyle = textStyle,
                    tableCellPadding = tableCellPadding
                ) { width ->
                    overstep = width <= 0
                }
            }
        }
        // Reading tableColumnList inside derivedStateOf keeps this value in step with column
        // changes even though remember has no key. For example, 4 cells in the first column give
        // 180, which is passed to both indicators.
        val tableRowSize by remember {
            derivedStateOf {
                tableColumnList[0].rowItem.size * 45
            }
        }
        Column {
            val lazyListState = rememberLazyListState()
            // The header row sits outside the LazyRow, so it stays in place while the columns
            // scroll sideways.
            HeaderRow(
                tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor,
                dividerColor = dividerColor,
                copyClick = copyClick,
            )
            HorizontalDivider(modifier = Modifier.height(thickness), color = dividerColor)
            Box {
                // Each item is a whole column rather than a row, so horizontal scrolling moves
                // entire columns.
                LazyRow(modifier = modifier, state = lazyListState) {
                    addColumns(
                        tableColumnList = tableColumnList,
                        tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor,
                        tableEvenRowBackgroundColor = tableEvenRowBackgroundColor,
                        tableOddRowBackgroundColor = tableOddRowBackgroundColor,
                        tableCellPadding = tableCellPadding,
                        thickness = thickness,
                        dividerColor = dividerColor,
                    )
                }
                // The scrollbar overlays the bottom edge of the row and reads the same
                // lazyListState as the LazyRow.
                if (isDesktop())
                    KimiHorizontalLazyScrollbar(
                        modifier = Modifier.align(Alignment.BottomStart),
                        scrollState = lazyListState,
                    )
                // Shown only after the row has scrolled past its start, fading in and out over 300
                // ms at the left edge.
                AnimatedVisibility(
                    visible = lazyListState.canScrollBackward,
                    modifier = Modifier.align(Alignment.TopStart),
                    enter = fadeIn(animationSpec = tween(durationMillis = 300)),
                    exit = fadeOut(animationSpec = tween(durationMillis = 300))
                ) {
                    ScrollBackwardIndicator(tableRowSize)
                }
                // Shown at the right edge while more columns lie beyond the visible area.
                AnimatedVisibility(
                    visible = lazyListState.canScrollForward,
                    modifier = Modifier.align(Alignment.TopEnd),
                    enter = fadeIn(animationSpec = tween(durationMillis = 300)),
                    exit = fadeOut(animationSpec = tween(durationMillis = 300))
                ) {
                    ScrollForwardIndicator(tableRowSize)
                }
            }
        }
    }

    /**
     * Measures every column and returns new columns whose widths together fill maxWidth when there
     * is room. The callback receives the extra width given to each column.
     */
    private fun MutableMap<Int, SnapshotStateList<TableItem>>.buildColumnsList(
        maxWidth: Int, density: Density, textMeasure: TextMeasurer, textStyle: TextStyle,
        tableCellPadding: Dp, overstep: (Int) -> Unit
    ): MutableList<TableColumn> {
        var totalWidth = 0
        val tableColumns = mutableStateListOf<TableColumn>()
        // Each column is as wide as its widest cell text plus padding on both sides
        forEach { map ->
            val maxWidth = map.value.map { it.text }.maxOfOrNull { text ->
                val textSize = textMeasure.measure(text=text, style = textStyle).size
                with(density) {
                    textSize.width.toDp() + (tableCellPadding * 2)
                }
            } ?: 0.dp
            // Converted back to pixels so the total can be compared with maxWidth; 56.dp at
            // density 2 adds 112 px.
            totalWidth += with(density) {
                maxWidth.toPx().toInt()
            }
            tableColumns.add(
                TableColumn(
                    width = maxWidth,
                    rowItem = map.value
                )
            )
        }
        // Leftover horizontal space is shared evenly between all columns
        val surplus = maxWidth - totalWidth
        // Integer division drops the remainder, e.g. surplus 100 px over 3 columns adds 33 px each
        // and leaves 1 px unused. The column count check keeps an empty map from dividing by
        // zero, because with no columns the division is skipped.
        val averageWidth = if (surplus > 0 && tableColumns.isNotEmpty()) surplus / tableColumns.size else 0
        // The callback gets 0 when the columns already reach or exceed maxWidth or when the map is
        // empty, and the per-column share otherwise.
        overstep(averageWidth)
        // Builds fresh TableColumn copies rather than changing the measured ones. For example, a
        // 33 px share at density 2 adds 16.5.dp to every column.
        return tableColumns.map {
            TableColumn(
                width = it.width + with(density) { averageWidth.toDp() },
                rowItem = it.rowItem,
            )
        }.toMutableList()
    }

    private fun LazyListScope.addColumns(
        tableColumnList: List<TableColumn>,
        tableHeaderRowBackgroundColor: Color,
        tableEvenRowBackgroundColor: Color,
        tableOddRowBackgroundColor: Color,
        tableCellPadding: Dp,
        thickness: Dp,
        dividerColor: Color
    ) {
        // Items have no keys, so columns are identified by their position. A divider follows every
        // column, including the last one.
        items(tableColumnList) { column ->
            column.ColumnContent(
                tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor,
                tableEvenRowBackgroundColor = tableEvenRowBackgroundColor,
                tableOddRowBackgroundColor = tableOddRowBackgroundColor,
                tableCellPadding = tableCellPadding,
                thickness = thickness,
                dividerColor = dividerColor
            )
            VerticalDivider(
                thickness = thickness,
                color = dividerColor
            )
        }
    }
}
