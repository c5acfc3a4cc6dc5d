/*
 * Lays out a table as a horizontally scrolling lazy row of column composables that share one
 * TableState. KimiTable sizes the state's width and height lists to the requested counts and
 * reports the table width during its own measure. Each TableColumn then measures its cells, caches
 * its own row heights, sets each row to the tallest cell across columns and updates its column
 * width. Drawing reads the same lists: columns paint cell backgrounds and vertical dividers, while
 * the row decorator fills leftover gap space and draws horizontal dividers.
 */
package com.garnolio.kimichat.ui.components

import androidx.collection.mutableIntIntMapOf
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DividerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.ui.KimiLazyRow
import com.garnolio.kimichat.ui.toPx
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Maximum width given to every cell of a column once any of its cells is marked Unlimited.
 */
const val TABLE_COLUMN_MAX_WIDTH = 262142

@Composable
fun KimiTable(
  modifier: Modifier = Modifier,
  rowCount: Int,
  colCount: Int,
  state: TableState = rememberTableState(),
  thickness: Dp = DividerDefaults.Thickness,
  dividerColor: Color = DividerDefaults.color,
  itemBgColor: (col: Int, row: Int) -> Color?,
  itemContent: @Composable TableScope.(col: Int, row: Int) -> Unit,
) {
  require(rowCount > 0) { "row count must > 0" }
  require(colCount > 0) { "col count must > 0" }
  // Shrinking clears all cached column widths and per-column row-height maps instead of trimming
  // them.
  if (colCount < state.columnCount) {
    state.columnWidthListInternal.clear()
    state.rowHeightCacheInternal.clear()
  }
  if (rowCount < state.rowCount) {
    state.rowHeightListInternal.clear()
  }
  // Appends a zero width and an empty height map per new column; repeat runs nothing when the
  // difference is zero or negative.
  repeat(colCount - state.columnCount) {
    state.columnWidthListInternal.add(0)
    state.rowHeightCacheInternal.add(mutableIntIntMapOf())
  }
  repeat(rowCount - state.rowCount) {
    state.rowHeightListInternal.add(0)
  }

  val density = LocalDensity.current
  // Divider thickness is rounded to whole pixels so divider offsets match the integer cell
  // placement.
  val thicknessPx = remember(thickness, density) { thickness.toPx(density).roundToInt() }
  val policy = remember(state, thicknessPx) {
    object : MeasurePolicy {
      override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
      ): MeasureResult {
        // Falls back from a bounded max width to a positive min width, then to BIG; e.g. unbounded
        // max with minWidth 300 gives 300.
        val maxWidth = if (constraints.hasBoundedWidth && constraints.maxWidth > 0) {
          constraints.maxWidth
        } else if (constraints.minWidth != Constraints.Infinity && constraints.minWidth > 0) {
          constraints.minWidth
        } else {
          // 宽度不受限时按 WidgetWidthSize.BIG 度量
          WidgetWidthSize.BIG.roundToPx()
        }
        // Must run before the columns measure, since TableColumn requires a positive tableWidth.
        state.updateTableWidth(maxWidth, thicknessPx)
        var width = 0
        var height = 0
        // Children get the table's own constraints; the table takes the largest child size,
        // clamped to those constraints.
        val placeables = measurables.map {
          it.measure(constraints).also { placeable ->
            width = max(width, placeable.width)
            height = max(height, placeable.height)
          }
        }
        return layout(
          width = constraints.constrainWidth(width),
          height = constraints.constrainHeight(height),
        ) {
          placeables.forEach { it.placeRelative(0, 0) }
        }
      }
    }
  }
  Layout(
    content = {
      KimiLazyRow(
        modifier = Modifier.drawWithCache {
          onDrawWithContent {
            drawDecorWithContent(
              this,
              state,
              thicknessPx,
              itemBgColor,
              dividerColor,
            )
          }
        },
        state = state.listState,
        horizontalArrangement = state.columnSpaceBetween,
        beyondBoundsItemCount = state.beyondBoundsItemCount,
      ) {
        items(colCount) { col ->
          TableColumn(
            modifier = Modifier.drawWithCache {
              onDrawWithContent {
                drawColumnBackground(
                  this,
                  col,
                  state,
                  itemBgColor,
                  thicknessPx,
                  dividerColor,
                )
              }
            },
            col = col,
            state = state,
            thickness = thickness,
            itemContent = itemContent,
          )
        }
      }
    },
    modifier = modifier,
    measurePolicy = policy,
  )
}

/**
 * Paints backgrounds for gap space left of columns, then the content, then horizontal dividers
 * over the whole row.
 */
private fun drawDecorWithContent(
  scope: ContentDrawScope,
  state: TableState,
  thickness: Int,
  itemBgColor: (Int, Int) -> Color?,
  dividerColor: Color,
) {
  // 列宽加分割线不足表格宽度时，为剩余间隙绘制背景
  if (state.totalColumnWidth + thickness * (state.columnCount - 1) < state.tableWidth) {
    // The gap width comes from the state's current column widths, divider thickness and default
    // column max width.
    val defaultColumnMaxWidth = state.defaultColumnMaxWidth
    val gapSize = state.computeGapSize(
      state.tableWidth,
      state.columnWidthList.toIntArray(),
      thickness,
      defaultColumnMaxWidth,
    )
    var currentOffsetX = 0f
    // Walks columns right to left; gapOffsetX is the right edge of the width not yet accounted
    // for.
    var gapOffsetX = state.tableWidth.toFloat()
    var col = state.columnWidthList.lastIndex
    state.columnWidthList.asReversed().forEach { width ->
      val actualWidthInScreen = if (col == 0) width else width + thickness
      // Columns that shouldSkipGap reports as needing no gap only move the cursor left by their
      // on-screen width; a single column is never skipped.
      if (state.columnCount > 1 && state.shouldSkipGap(col, actualWidthInScreen, defaultColumnMaxWidth)) {
        gapOffsetX -= actualWidthInScreen
      } else {
        val thicknessRounded = thickness.toFloat()
        // The gap strip spans gapSize pixels left of the cursor, rounded to whole pixels; e.g.
        // cursor 500 and gap 40 give 460 to 500.
        val left = (gapOffsetX - gapSize).roundToInt().toFloat()
        val right = (gapOffsetX).roundToInt().toFloat()
        val entryWidth = right - left
        var row = 0
        var startY = 0f
        // Each row's strip takes that row's background colour and steps down by the row height
        // plus one divider.
        while (row < state.rowHeightList.size) {
          val entryHeight = state.rowHeightList[row].toFloat()
          itemBgColor(col, row)?.let { bgColor ->
            scope.drawRect(
              bgColor,
              topLeft = Offset(left, startY),
              size = Size(entryWidth, entryHeight),
            )
          }
          startY += entryHeight + thicknessRounded
          row++
        }
        gapOffsetX -= actualWidthInScreen + gapSize // 逆向，从末尾依次向前 gap - 列宽
      }
      col--
    }
  }
  scope.drawContent()
  // Each divider is centred in the thickness-wide band above its row; with heights 40 and 30 and
  // thickness 2, row 1 starts at 42 and its divider is centred at 41.
  val thicknessLitaral = -thickness.toFloat() / 2
  scope.apply {
    var startY = 0f
    state.rowHeightList.forEachIndexed { row: Int, i: Int ->
      if (row > 0) {
        drawLine(
          dividerColor,
          start = Offset(0f, startY + thicknessLitaral),
          end = Offset(size.width, startY + thicknessLitaral),
          thickness.toFloat(),
        )
      }
      startY += i + thickness
    }
  }
}

/**
 * Paints each cell's background in this column, draws the content, then draws a vertical divider
 * on the column's left edge.
 */
private fun drawColumnBackground(
  scope: ContentDrawScope,
  col: Int,
  state: TableState,
  itemBgColor: (Int, Int) -> Color?,
  thickness: Int,
  dividerColor: Color,
) {
  val thicknessFp = thickness.toFloat()
  // Columns after the first leave their leading thickness band unpainted so the divider sits
  // there.
  val left = if (col == 0) 0f else thicknessFp
  var startY = 0f
  val entryWidthHorizontal = scope.size.width - left
  state.rowHeightList.forEachIndexed { row, i ->
    val entryHeightVertical = i.toFloat()
    itemBgColor(col, row)?.let { bgColor ->
      scope.drawRect(
        bgColor,
        topLeft = Offset(left, startY),
        size = Size(entryWidthHorizontal, entryHeightVertical),
      )
    }
    // Row stride equals stored height plus thickness, matching how TableColumn places padded
    // cells.
    startY += i + thicknessFp
  }
  scope.drawContent()
  // The divider is centred in the left padding band that each cell box of a later column reserves.
  if (col > 0) {
    val half = thicknessFp / 2
    scope.drawLine(
      dividerColor,
      start = Offset(half, 0f),
      end = Offset(half, scope.size.height),
      thicknessFp,
    )
  }
}

@Composable
private fun TableColumn(
  modifier: Modifier = Modifier,
  col: Int,
  state: TableState,
  thickness: Dp,
  itemContent: @Composable TableScope.(col: Int, row: Int) -> Unit,
) {
  val density = LocalDensity.current
  val thicknessPx = remember(thickness, density) { thickness.toPx(density).roundToInt() }
  // Remembered per column; collects the constraints that itemContent marks for each row.
  val scope = remember { TableScopeImpl() }
  val policy = remember(state, col, thicknessPx) {
    object : MeasurePolicy {
      override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
      ): MeasureResult {
        require(state.tableWidth > 0) { "Table width must be greater than 0" }

        // The Unlimited check reruns only after a markColumnConstraint call since the last
        // measure.
        if (scope.changed) {
          scope.changed = false
          scope.cachedUnlimited = scope.constraintMap
            .any { _, value -> value == TableScope.ColumnConstraint.Unlimited.ordinal }
        }
        // Any Unlimited cell widens the whole column; otherwise a lone column may use the full
        // table width.
        val childConstraints = if (scope.cachedUnlimited) {
          Constraints(maxWidth = TABLE_COLUMN_MAX_WIDTH)
        } else if (state.columnCount == 1) {
          Constraints(maxWidth = state.tableWidth)
        } else {
          Constraints(maxWidth = state.defaultColumnMaxWidth)
        }
        val placeables = measurables.map { measurable ->
          measurable.measure(childConstraints)
        }

        // Later columns carry a leading divider band in each cell, removed so stored widths
        // exclude dividers.
        val offset = if (col == 0) 0 else thicknessPx
        var columnWidth = 0
        state.rowHeightList.forEachIndexed { row: Int, i: Int ->
          val placeable = placeables.getOrNull(row) ?: return@forEachIndexed
          columnWidth = max(columnWidth, placeable.width - offset)
          // Stores this column's height for the row without the top divider padding that later
          // rows carry.
          state.rowHeightCacheInternal[col][row] = placeable.height - (if (row == 0) 0 else thicknessPx)
          // A row is as tall as its tallest cell across all columns; e.g. cached 30 and 45 give
          // 45.
          val maxRowHeight = state.rowHeightCache.maxOf {
            it.getOrDefault(row, 0)
          }
          if (i != maxRowHeight) {
            state.rowHeightListInternal[row] = maxRowHeight
          }
        }
        // The total width is adjusted by the difference; e.g. total 300, old 100, new 120 gives
        // 320.
        val lastWidth = state.columnWidthList[col]
        if (lastWidth != columnWidth) {
          state.columnWidthListInternal[col] = columnWidth
          state.updateTotalColumnWidth(state.totalColumnWidth + columnWidth - lastWidth)
        }
        // The divider band is added back so the layout covers the padded cells.
        columnWidth += offset
        // Height is the sum of row heights plus one divider between each pair of rows.
        val rowHeight = state.rowHeightList.sum() + thicknessPx * (state.rowCount - 1)

        return layout(
          width = constraints.constrainWidth(columnWidth),
          height = constraints.constrainHeight(rowHeight),
        ) {
          var yPosition = 0
          state.rowHeightList.forEachIndexed { row, i ->
            val placeable = placeables.getOrNull(row) ?: return@forEachIndexed
            placeable.placeRelative(0, yPosition)
            // Later cells are placed at the top of their divider band, since their top padding
            // covers it.
            yPosition += i + if (row == 0) 0 else thicknessPx
          }
        }
      }
    }
  }
  Layout(
    modifier = modifier,
    measurePolicy = policy,
    content = {
      repeat(state.rowCount) {
        // Padding reserves the divider bands on the left of later columns and on top of later
        // rows.
        Box(
          modifier = Modifier
            .layoutId(IntOffset(col, it))
            .padding(
              start = if (col == 0) 0.dp else thickness,
              top = if (it == 0) 0.dp else thickness,
            ),
          contentAlignment = Alignment.TopStart,
        ) {
          // Set before itemContent runs so markColumnConstraint records against this row.
          scope.row = it
          scope.itemContent(col, it)
        }
      }
    },
  )
}

/**
 * Records per-row column constraints as enum ordinals and tells the measure policy when they
 * change.
 */
private class TableScopeImpl : TableScope {
  var changed = false
  var cachedUnlimited = false
  var row = 0
  val constraintMap = mutableIntIntMapOf()

  /**
   * A later mark for the same row overwrites the earlier one.
   */
  override fun markColumnConstraint(constraint: TableScope.ColumnConstraint) {
    constraintMap[row] = constraint.ordinal
    changed = true
  }

}

/**
 * Keyed on all three arguments, so changing any of them yields a new TableState.
 */
@Composable
fun rememberTableState(
  listState: LazyListState = rememberLazyListState(),
  beyondBoundsItemCount: Int = 0,
  computeDefaultColumnMaxWidth: (Int, Int, Int) -> Int? = { _, _, _ -> null },
): TableState = remember(
  listState,
  beyondBoundsItemCount,
  computeDefaultColumnMaxWidth,
) { TableState(listState, beyondBoundsItemCount, computeDefaultColumnMaxWidth) }
