/*
 * Keeps a table's measured widths, row heights and per-row height caches in Compose state, and
 * exposes read-only views of the internal lists. updateTableWidth derives defaultColumnMaxWidth,
 * which the columnSpaceBetween arrangement uses: columns at or above it get no share of leftover
 * width, and the rest split it evenly. Until updateTableWidth runs the cap is 0, so every column
 * counts as wide and the columns sit back to back.
 */
package com.garnolio.kimichat.ui.components

import androidx.collection.IntIntMap
import androidx.collection.MutableIntIntMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.max
import kotlin.math.roundToInt

@Stable
class TableState internal constructor(
    val listState: LazyListState,
    val beyondBoundsItemCount: Int,
    val computeDefaultColumnMaxWidth: (tableWidth: Int, totalColumnWidth: Int, columnCount: Int) -> Int?,
) {
    var tableWidth by mutableIntStateOf(0)
        private set
    var totalColumnWidth by mutableIntStateOf(0)
        private set
    var defaultColumnMaxWidth by mutableIntStateOf(0)
        private set
    internal val columnWidthListInternal = mutableStateListOf<Int>()
    internal val rowHeightListInternal = mutableStateListOf<Int>()
    internal val rowHeightCacheInternal = mutableStateListOf<MutableIntIntMap>()
    val columnCount: Int get() = columnWidthListInternal.size
    val rowCount: Int get() = rowHeightListInternal.size
    val columnWidthList: List<Int> get() = columnWidthListInternal
    val rowHeightList: List<Int> get() = rowHeightListInternal
    val rowHeightCache: List<IntIntMap> get() = rowHeightCacheInternal

    internal fun updateTableWidth(tableWidth: Int, totalColumnWidth: Int) {
        // The cap is recomputed only when the width changes. The totalColumnWidth argument reaches
        // only the callback, and the stored value is set through updateTotalColumnWidth.
        if (tableWidth == this.tableWidth) return
        this.tableWidth = tableWidth
        // Fallback example: 800 px over 4 columns gives max(600, 200) = 600. max(columnCount, 1)
        // stops zero columns from dividing by zero.
        defaultColumnMaxWidth = computeDefaultColumnMaxWidth(tableWidth, totalColumnWidth, columnCount)
            ?: max(tableWidth * 3 / 4, (this.tableWidth.toFloat() / max(columnCount, 1)).roundToInt())
    }

    internal fun updateTotalColumnWidth(totalColumnWidth: Int) {
        if (totalColumnWidth == this.totalColumnWidth) return
        this.totalColumnWidth = totalColumnWidth
    }

    @Stable
    internal val columnSpaceBetween = object : Arrangement.Horizontal {
        // layoutDirection is not used, so positions always run from the left edge.
        override fun Density.arrange(totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, outPositions: IntArray) {
            placeSpaceBetween(totalSize, sizes, outPositions)
        }
        override fun toString(): String = "Arrangement#ColumnSpaceBetween"
    }
    
    internal fun shouldSkipGap(index: Int, size: Int, defaultColumnMaxWidth: Int): Boolean {
        return size >= defaultColumnMaxWidth
    }
    
    /**
     * Leftover width is divided by the number of non-wide columns, not by the gaps between them.
     * With total 1000, sizes 100, 200, 600 and cap 500, the gap is (1000 − 900) / 2 = 50.
     */
    internal fun computeGapSize(totalSize: Int, sizes: IntArray, spacePx: Int, defaultColumnMaxWidth: Int): Float {
        var shouldSkipCount = 0
        sizes.forEachIndexed { index, size ->
            val sizeWithAddSpace = if (spacePx == 0 || index == 0) size else size + spacePx
            if (shouldSkipGap(index, sizeWithAddSpace, defaultColumnMaxWidth)) {
                shouldSkipCount++
            }
        }
        val totalSizeWithoutGaps = sizes.sum() + spacePx * (sizes.size - 1)
        val consideredGaps = sizes.size - shouldSkipCount
        return (totalSize - totalSizeWithoutGaps).toFloat() /
                max(consideredGaps, 1)
    }
    
    internal fun placeSpaceBetween(totalSize: Int, sizes: IntArray, outPositions: IntArray) {
        if (sizes.isEmpty()) return

        // Passing spacePx 0 keeps the wide test the same as the one in the loop below.
        val gap = computeGapSize(totalSize, sizes, 0, defaultColumnMaxWidth)

        var current = 0f
        sizes.forEachIndexed { index, value ->
            outPositions[index] = current.roundToInt()
            if (shouldSkipGap(index, value, defaultColumnMaxWidth)) {
                current += value.toFloat()
            } else {
                // The last non-wide column also adds a gap, so space trails it. For the example
                // above the positions are 0, 150 and 400.
                current += value + gap
            }
        }
    }
}
