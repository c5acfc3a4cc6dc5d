/*
 * Lays out a markdown table as a horizontally scrolling strip of columns, each sized from its
 * widest measured cell text. invoke runs inside a BoxWithConstraints scope and reads the available
 * width from it. It turns each map entry into a TableColumn with a measured width and shares any
 * unused width evenly across the columns. It then draws an optional header row, a divider and a
 * LazyRow of those columns. The LazyRow's scroll state drives both the edge shadows, which fade in
 * while content lies off that side, and, on desktop, a horizontal scrollbar.
 */
package unnamed

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.KimiHorizontalLazyScrollbar
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.elements.HeaderRow
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.form
import org.jetbrains.compose.resources.stringResource

// Content of TableContent's BoxWithConstraints block: optional header, divider and
// the horizontally scrolling columns with fading edge shadows.
private class MarkdownTableContentLambda(
    private val tableMapList: Map<Int, SnapshotStateList<TableItem>>,
    private val tableCellPadding: Dp,
    private val tableHeaderRowBackgroundColor: Color,
    private val dividerColor: Color,
    private val copyClick: () -> Unit,
    private val fullScreenClick: () -> Unit,
    private val exportFile: () -> Unit,
    private val thickness: Dp,
    private val modifier: Modifier,
    private val tableEvenRowBackgroundColor: Color,
    private val tableOddRowBackgroundColor: Color,
) {
    /**
     * Must be called from BoxWithConstraints content so the scope supplies the width limit. Each
     * map entry becomes one column in map iteration order, and within a column the list index
     * decides row styling, with index 0 treated as the header row.
     */
    @Composable
    fun invoke(scope: BoxWithConstraintsScope) {
        // This is a width limit in pixels, not dp, so the column sizing below compares it against
        // pixel sums.
        val maxWidth = with(scope) { constraints.maxWidth }
        // Density converts between dp and pixels in both directions while the columns are sized.
        val density = LocalDensity.current
        val textMeasurer = rememberTextMeasurer()
        val textStyle = LocalMarkdownTypography.current.tableText
        // When false, HeaderRow is skipped and each column's first cell gets a rounded top-start
        // corner instead.
        val showTableHeader = LocalMarkdownUIConfig.current.showTableHeader

        val state = remember { KimiMutableState(false) }

        // This is keyed on the map instance only. A new map rebuilds the derived state, and
        // changes to the snapshot lists read inside derivedStateOf re-run the calculation.
        val columns: MutableList<TableColumn> by remember(tableMapList) {
            derivedStateOf {
                val tempColumns = mutableStateListOf<TableColumn>()
                var compoundWidth = 0
                tableMapList.entries.forEach { entry ->
                    val maxComposeWidth = entry.value.map { it.text }.maxOfOrNull {
                        with(density) {
                            textMeasurer.measure(it, textStyle).size.width.toDp()
                        } + tableCellPadding * 2 + 6.dp
                    } ?: 0.dp
                    // The running total is kept in whole pixels, truncating each column, to match
                    // the unit of maxWidth.
                    compoundWidth += with(density) {
                        maxComposeWidth.toPx().toInt()
                    }
                    tempColumns.add(TableColumn(maxComposeWidth, entry.value))
                }

                // Spread the remaining width evenly over all columns
                return@derivedStateOf (if (maxWidth - compoundWidth > 0 && tempColumns.isNotEmpty()) {
                    // Integer division drops leftover pixels. With maxWidth 1000 and columns of
                    // 300 and 400 pixels, 300 is left, so each column gains 150 and becomes 450
                    // and 550. A leftover of 301 would still add 150 each. The isNotEmpty check
                    // keeps this from dividing by zero.
                    val moreSpacePerColumn = (maxWidth - compoundWidth) / tempColumns.size
                    tempColumns.map {
                        TableColumn(
                            it.width + with(
                                density
                            ) { moreSpacePerColumn.toDp() },
                            it.rowItem
                        )
                    }
                } else {
                    // The table already fills or overflows the width, so the measured widths stand
                    // and the LazyRow scrolls instead.
                    tempColumns
                }).toMutableList()
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The state is created here so that the edge shadows and the desktop scrollbar read
            // the same scroll position the LazyRow uses.
            val lazyRowState = rememberLazyListState()

            if (showTableHeader) {
                // The header receives the copy, full-screen and export callbacks passed into this
                // class.
                HeaderRow(
                    stringResource(Res.string.form),
                    tableHeaderRowBackgroundColor,
                    !isDesktop(),
                    dividerColor,
                    needRadius = true,
                    showCopyBtn = true,
                    copyClick = copyClick,
                    fullScreenClick = fullScreenClick,
                    exportFile = exportFile
                )
            }

            // The divider is drawn whether or not the header row is shown.
            HorizontalDivider(modifier = Modifier.height(thickness), color = dividerColor)

            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // The edge of each shadow uses the theme shadow colour at 0.4 alpha and its inner
                // end is fully transparent.
                val transitEndColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.4f)
                val transitStartColor = KimiComposeTheme.colors.shadow.copy(alpha = 0f)
                // derivedStateOf turns scroll position changes into a boolean that changes only
                // when scrollability flips, so readers are not invalidated on every scroll frame.
                val canScrollBackward by remember { derivedStateOf { lazyRowState.canScrollBackward } }
                val canScrollForward by remember { derivedStateOf { lazyRowState.canScrollForward } }
                // The shadows fade over 300 ms instead of popping in and out. The start shadow
                // shows while content is hidden to the left, and the end shadow while content is
                // hidden to the right.
                val startShadowAlpha by animateFloatAsState(
                    targetValue = if (canScrollBackward) 1f else 0f,
                    animationSpec = tween(300),
                    label = "StartShadowAlpha"
                )
                val endShadowAlpha by animateFloatAsState(
                    targetValue = if (canScrollForward) 1f else 0f,
                    animationSpec = tween(300),
                    label = "EndShadowAlpha"
                )

                // The caller's modifier comes first, with full width and shadow drawing chained
                // after it.
                LazyRow(
                    modifier = modifier
                        .fillMaxWidth()
                        .drawWithContent {
                            // Cells are drawn first so that both shadows paint on top of them.
                            drawContent()
                            // Each shadow is a strip 8.dp wide at one edge of the row.
                            val shadowWidth = 8.dp.toPx()
                            // Drawing is skipped once the fade-out reaches zero, so no fully
                            // transparent rect is drawn.
                            if (startShadowAlpha > 0.0f) {
                                // The clip confines the gradient to the left strip, which runs
                                // from the darker edge colour at x = 0 to transparent at
                                // shadowWidth.
                                clipRect(
                                    left = 0f,
                                    top = 0f,
                                    right = shadowWidth,
                                    bottom = size.height,
                                ) {
                                    // The rect alpha multiplies the gradient, so the animated
                                    // value fades the whole shadow in or out.
                                    drawRect(
                                        brush = Brush.horizontalGradient(
                                            colorStops = arrayOf(
                                                0f to transitEndColor,
                                                1f to transitStartColor
                                            ),
                                            startX = 0f,
                                            endX = shadowWidth
                                        ),
                                        alpha = startShadowAlpha
                                    )
                                }
                            }
                            if (endShadowAlpha > 0.0f) {
                                // This mirrors the start shadow: transparent at size.width -
                                // shadowWidth and darkest at the right edge.
                                clipRect(
                                    left = size.width - shadowWidth,
                                    top = 0f,
                                    right = size.width,
                                    bottom = size.height,
                                ) {
                                    drawRect(
                                        brush = Brush.horizontalGradient(
                                            colorStops = arrayOf(
                                                0f to transitStartColor,
                                                1f to transitEndColor
                                            ),
                                            startX = size.width - shadowWidth,
                                            endX = size.width
                                        ),
                                        alpha = endShadowAlpha
                                    )
                                }
                            }
                        },
                    state = lazyRowState
                ) {
                    // Each TableColumn is one lazy item, so columns scrolled out of view are not
                    // composed.
                    items(columns) { columnData ->
                        Column(
                            modifier = Modifier.Companion
                                .width(columnData.width)
                                .sizeIn(minWidth = 200.dp)
                                .animateContentSize(),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Index 0 gets the header colour, and later rows alternate colours:
                            // index 1 uses the odd colour, index 2 the even colour, and so on.
                            columnData.rowItem.mapIndexed { index, rowItem ->
                                Row(
                                    modifier = if (index == 0 && !showTableHeader) {
                                        // With the header hidden, each column's first cell has a
                                        // rounded top-start corner, so the top-left of every
                                        // column is rounded.
                                        Modifier.Companion
                                            .background(
                                                when {
                                                    index == 0 -> {
                                                        tableHeaderRowBackgroundColor
                                                    }

                                                    index % 2 == 0 -> tableEvenRowBackgroundColor
                                                    else -> tableOddRowBackgroundColor
                                                },
                                                shape = RoundedCornerShape(topStart = 12.dp)
                                            )
                                    } else {
                                        // The background is applied before padding, so the cell
                                        // colour also fills the padded area.
                                        Modifier.Companion
                                            .background(
                                                when {
                                                    index == 0 -> tableHeaderRowBackgroundColor
                                                    index % 2 == 0 -> tableEvenRowBackgroundColor
                                                    else -> tableOddRowBackgroundColor
                                                },
                                            )
                                    }
                                        .fillMaxSize()
                                        .height(IntrinsicSize.Min)
                                        .padding(tableCellPadding),
                                ) {
                                    if (index % 2 == 0) {
                                        // AiText receives the cell text and its element tree.
                                        // verticalLine is drawn in the theme text colour at 0.02f,
                                        // with the column-end and position flags taken from the
                                        // row item.
                                        AiText(
                                            modifier = Modifier.Companion.verticalLine(
                                                KimiComposeTheme.colors.text,
                                                0.02f, rowItem.isColumnEnd,
                                                isHavePosition = rowItem.isHavePosition,
                                                canShowDivider = rowItem.isHavePosition,
                                                isCheckExceed = true,
                                            ), text = rowItem.text,
                                            elements = rowItem.elementTree
                                        )
                                    } else {
                                        AiText(
                                            modifier = Modifier.Companion.verticalLine(
                                                KimiComposeTheme.colors.text,
                                                0.02f, rowItem.isColumnEnd,
                                                isHavePosition = rowItem.isHavePosition,
                                                canShowDivider = rowItem.isHavePosition,
                                                isCheckExceed = true,
                                            ), text = rowItem.text,
                                            elements = rowItem.elementTree
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // The scrollbar appears only on desktop, where it is overlaid at the bottom-start
                // of the Box and follows the shared lazyRowState.
                if (isDesktop()) {
                    KimiHorizontalLazyScrollbar(
                        lazyRowState,
                        modifier = Modifier.Companion.align(Alignment.BottomStart)
                    )
                }
            }
        }
    }
}
