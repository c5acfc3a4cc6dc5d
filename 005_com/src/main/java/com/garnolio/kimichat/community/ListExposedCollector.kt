/*
 * Consumes layout snapshots of a lazy list and reports item exposure. Each item's visible share is
 * measured, and the item is reported once through highPercent at 70% or more, or once through
 * lowPercent at 30% or more. The two shared index sets remember which items were already reported.
 * They are pruned to the current snapshot's items and emptied when the list rests at its very top.
 * clearUnMatch then gets the first and last visible indices.
 */
package com.garnolio.kimichat.community

import androidx.compose.foundation.lazy.LazyListState

import com.garnolio.kimichat.common.log.Log

import kotlinx.coroutines.flow.FlowCollector

/**
 * 内部收集器，处理快照并更新可见项目集
 */
internal class ListExposedCollector(
    private val lazyListState: LazyListState,
    private val visibleIndexSet: MutableSet<Int>,
    private val visibleLowIndexSet: MutableSet<Int>,
    private val clearUnMatch: (Int, Int) -> Unit,
    private val key: Any,
    private val highPercent: (Int, Float) -> Unit,
    private val lowPercent: (Int, Float) -> Unit,
) : FlowCollector<StableLayoutSnapshot> {

    override suspend fun emit(value: StableLayoutSnapshot) {
        Log.i("ListExposedDetected") { "执行检测 ${key.hashCode()}" }

        val viewportStart = value.viewportStart
        val viewportEnd = value.viewportEnd
        // Kept at 1 or more so the by-viewport ratio never divides by zero when the viewport has
        // no height.
        val viewportHeight = (viewportEnd - viewportStart).coerceAtLeast(1)

        // At rest at the very top both sets are emptied, so items already on screen are reported
        // again from this snapshot.
        if (lazyListState.firstVisibleItemIndex == 0 && lazyListState.firstVisibleItemScrollOffset == 0 && !lazyListState.isScrollInProgress) {
            Log.e("ListExposedDetected") { "reset visibleIndexSet" }
            visibleIndexSet.clear()
            visibleLowIndexSet.clear()
        }
        val visibleIndices = value.items.map { it.first }.toSet()

        value.items.forEach { (indexInList, itemStart, itemSize) ->
            val itemEnd = itemStart + itemSize
            val visibleTop = itemStart.coerceAtLeast(viewportStart)
            val visibleBottom = itemEnd.coerceAtMost(viewportEnd)
            val visiblePixels = (visibleBottom - visibleTop).coerceAtLeast(0)
            val visiblePercentByItem = if (itemSize > 0) visiblePixels.toFloat() / itemSize else 0f
            val visiblePercentByViewport = visiblePixels.toFloat() / viewportHeight
            // The larger ratio is used so an item taller than the viewport can still count as
            // exposed: a 2000px item showing 1000px in a 1000px viewport is 0.5 by item but 1.0 by
            // viewport, so 1.0 is used.
            val visiblePercent = maxOf(visiblePercentByItem, visiblePercentByViewport)
            Log.d("ListExposedDetected") {
                "itemIndex = $indexInList visiblePercent = $visiblePercent (byItem=$visiblePercentByItem byViewport=$visiblePercentByViewport)"
            }
            // An item in the high set is never reported again; an item that reaches 70% after a
            // low report is also added to the high set and stays in the low set.
            if (visiblePercent >= 0.7f && indexInList !in visibleIndexSet) {
                visibleIndexSet.add(indexInList)
                highPercent(indexInList, visiblePercent)
            } else if (visiblePercent >= 0.3f && indexInList !in visibleLowIndexSet && indexInList !in visibleIndexSet) {
                visibleLowIndexSet.add(indexInList)
                lowPercent(indexInList, visiblePercent)
            }
        }

        // 从可见集合中移除不可见项
        visibleIndexSet.removeIf { it !in visibleIndices }
        visibleLowIndexSet.removeIf { it !in visibleIndices }

        // 按首尾可见项索引清理不匹配项
        val minIndex = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.index
            ?: lazyListState.firstVisibleItemIndex
        // With no visible item info, both bounds fall back to firstVisibleItemIndex.
        val maxIndex = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: minIndex
        clearUnMatch(minIndex, maxIndex)
    }


}
