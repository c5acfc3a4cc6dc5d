/*
 * Provides the measure step of a layout modifier for the tracked chat row. It may switch
 * auto-scroll on, then measures the child with the incoming constraints unchanged and reports the
 * child's own size. It hands placement to a SimpleHoverPlacement, which compares heights and may
 * switch auto-scroll off.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import com.garnolio.kimichat.common.state.KimiMutableState

internal class SimpleHoverMeasure(
    private val listState: LazyListState,
    private val supportHover: Boolean,
    private val autoScrollToBottomEnabled: KimiMutableState<Boolean>,
    private val onHover: () -> Unit,
    private val currentItemHeight: MutableIntState,
    private val previousItemHeight: MutableIntState
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {

    /**
     * Sets autoScrollToBottomEnabled to true only in the main pass, and only when the list is at
     * its end and hover is supported. The placement step of the same pass can set it back to
     * false.
     */
    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        //列表已到底部时
        if (!listState.canScrollForward && supportHover && !measureScope.isLookingAhead) {
            //允许自动调整到底部
            autoScrollToBottomEnabled.value = true
        }
        //此处返回的placeable为测量后的结果
        val placeable = measurable.measure(constraints)
        // A new placement object is built on each measure, so it holds this pass's placeable.
        val hoverPlacement = SimpleHoverPlacement(
            placeable = placeable,
            measureScope = measureScope,
            onHover = onHover,
            listState = listState,
            supportHover = supportHover,
            currentItemHeight = currentItemHeight,
            previousItemHeight = previousItemHeight,
            autoScrollToBottomEnabled = autoScrollToBottomEnabled
        )
        val result = measureScope.layout(placeable.width, placeable.height) {
            hoverPlacement.invoke(this)
        }
        return result
    }
}
