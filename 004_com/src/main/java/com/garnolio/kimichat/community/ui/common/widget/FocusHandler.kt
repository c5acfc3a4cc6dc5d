/*
 * Coordinates focus changes with the scroll position of a lazy list. Pointer modifiers record a
 * touch and queue focus requests, and a composable effect applies them and scrolls the touched
 * item into place when the viewport end moves. Each touch runs start, clearFocus, then any
 * requestFocus or interruptFocus calls, then finish. Every queue change writes the queue size into
 * key, which restarts the effect that calls onFocusSettled. The item found under pointerPosition
 * is kept in pointedItem, and the viewportEndOffset effect uses it, for example when the keyboard
 * shrinks the list.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.safeRequestFocus
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChangedIgnoreConsumed
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalViewConfiguration

/**
 * 焦点切换联动
 * Keep the latest input'ed position while switching focus
 *
 * 对懒加载列表切换焦点时，尽量保证按压位置不变
 * - [pointerPosition] 记录按下位置，[pointedItem] 记录其所在的 item，在视野结尾变化后据此 scroll
 */
class FocusHandler(
    val focusRequester: FocusRequester,
    val focusManager: FocusManager,
    val lazyListState: LazyListState,
) {
    /**
     * Mirrors the queue size, so each add or clear restarts the effect keyed on it. Clearing a
     * queue that is already empty writes 0 again and restarts nothing.
     */
    val key: MutableState<Int> = mutableIntStateOf(0)

    // Cleared in onFocusSettled once the queue ends with SETTLEMENT
    private val queue = object : ArrayList<Int>() {
        // key is updated after the element is stored, so the restarted effect sees the new last
        // element.
        override fun add(element: Int): Boolean {
            val result = super.add(element)
            key.value = size
            return result
        }

        override fun clear() {
            super.clear()
            key.value = size
        }
    }

    /**
     * Drops anything left over from the previous touch, including an interrupt that arrived after
     * that touch had settled.
     */
    fun start() {
        queue.clear()
    }

    fun interruptFocus() {
        queue.add(INTERRUPT_FOCUS)
    }

    fun requestFocus() {
        queue.add(REQUEST_FOCUS)
    }

    fun clearFocus() {
        queue.add(CLEAR_FOCUS)
    }

    fun finish() {
        queue.add(SETTLEMENT)
    }

    private fun isRequestedInterrupt() = queue.any { it == INTERRUPT_FOCUS }

    private fun isRequestedFocus() = queue.any { it == REQUEST_FOCUS }

    private fun isRequestedUnFocus() = queue.any { it == CLEAR_FOCUS }

    /**
     * Focus state after the last settlement that succeeded. onFocusSettled compares it before and
     * after settling to decide whether pointedItem is kept.
     */
    private var isFocusRequested = false

    /**
     * 记录点击处
     */
    internal var pointerPosition: Offset = Offset.Infinite

    /**
     * 按压位置对应的列表项
     */
    private var pointedItem: LazyListItemInfo? = null

    @Composable
    fun onLaunchedEffect(
        calculatePointedIndex: (Offset) -> LazyListItemInfo?,
    ) {
        val softwareKeyboardController = LocalSoftwareKeyboardController.current

        // Last seen viewport end, kept across recompositions so the effect below can measure how
        // far the end moved.
        val viewportEndOffset = remember { mutableIntStateOf(lazyListState.layoutInfo.viewportEndOffset) }

        // 按压位置变化时，更新其所在的 item
        LaunchedEffect(
            pointerPosition, // 有点击时
        ) {
            // Offset.Infinite means no touch is pending, and it is set again after each
            // settlement. pointerPosition is a plain field, so this effect sees a new value only
            // when the composable recomposes, such as after key changes.
            if (pointerPosition != Offset.Infinite) {
                pointedItem = calculatePointedIndex(pointerPosition)
                Log.i("community.view.FocusHandler") {
                    "update pointedItem={" +
                            "key=${pointedItem?.key}, " +
                            "index=${pointedItem?.index}, " +
                            "offset=${pointedItem?.offset}, " +
                            "size=${pointedItem?.size}"
                }
            }
        }

        // 聚焦过程中
        LaunchedEffect(
            key.value, // 聚焦处理完毕时必然被触发
        ) {
            onFocusSettled(
                softwareKeyboardController = softwareKeyboardController,
            )
        }

        // ime 会改变键入区的结束位置
        LaunchedEffect(
            lazyListState.layoutInfo.viewportEndOffset, // viewportEndOffset 变更时触发
        ) {
            // Example: the keyboard opens and the end moves from 1800 to 1100, so delta is -700.
            // Closing the keyboard gives +700.
            val delta = lazyListState.layoutInfo.viewportEndOffset - viewportEndOffset.intValue
            viewportEndOffset.intValue = lazyListState.layoutInfo.viewportEndOffset

            // When the viewport grows, or a scroll is already running, the touched item is dropped
            // and no alignment scroll follows.
            if (delta > 0) {
                pointedItem = null
                return@LaunchedEffect
            }

            if (lazyListState.isScrollInProgress) {
                pointedItem = null
                return@LaunchedEffect
            }

            pointedItem?.let { currentPointedItem ->
                // 保持按压的 item 在原来的位置
                if (delta == 0) {
                    // 使该 item 的底部与视野结尾对齐
                    Log.i("community.view.FocusHandler") { "delta = 0" }
                    // Example: with item size 120 and viewport end 1100, scrollOffset is -980.
                    // This asks the list to place the item's start 980 px past the viewport start,
                    // so with a start at 0 its bottom lands at 1100.
                    lazyListState.animateScrollToItem(
                        index = currentPointedItem.index,
                        scrollOffset = currentPointedItem.size - lazyListState.layoutInfo.viewportEndOffset,
                    )
                    return@LaunchedEffect
                }

                // 视野变小时
                val firstIndex = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.index
                    ?: lazyListState.firstVisibleItemIndex
                // Falls back to -1 when nothing is visible, so any item that is not above
                // firstIndex counts as below.
                val lastIndex = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                val offset = when {
                    // 上方
                    firstIndex > currentPointedItem.index -> {
                        // Example: with delta -700 and size 120, an item above gives -760,
                        // scrolling back. An item below gives 760, scrolling forward.
                        delta - currentPointedItem.size / 2
                    }

                    // 下方
                    lastIndex < currentPointedItem.index -> {
                        -delta + currentPointedItem.size / 2
                    }

                    // item 在可视范围内
                    else -> {
                        // Visible items are contiguous, so index minus firstIndex finds the item.
                        // The gap from its bottom to the viewport end is clamped to [delta,
                        // -delta], a valid range only because delta is negative here, and then
                        // negated. Example: end 1100, delta -700 and bottom 1400 give a gap of
                        // -300, so offset is 300 and the bottom meets the end.
                        val currentItem = lazyListState.layoutInfo.visibleItemsInfo[currentPointedItem.index - firstIndex]
                        -(lazyListState.layoutInfo.viewportEndOffset - (currentItem.offset + currentItem.size)).coerceIn(
                            delta, -delta
                        )
                    }
                }
                // The offset is applied as an instant scroll relative to the current first visible
                // item, not to the touched item's index.
                Log.i("community.view.FocusHandler") { "delta=$delta,offset = $offset" }

                // 滚动
                lazyListState.scrollToItem(
                    lazyListState.firstVisibleItemIndex,
                    lazyListState.firstVisibleItemScrollOffset + offset
                )
            }
        }
    }

    /**
     * 队列以 [SETTLEMENT] 结尾时，按队列中的请求处理焦点，然后清空队列
     */
    private fun onFocusSettled(
        softwareKeyboardController: SoftwareKeyboardController?,
    ) {
        // The effect also runs after the queue is cleared, and this return ignores that run.
        if (queue.isEmpty()) return

        // Only a queue ending with SETTLEMENT is acted on. Runs triggered by earlier adds in the
        // same touch do nothing.
        when (queue.last()) {
            SETTLEMENT -> {
                // Captures the state before this settlement. The property is written below through
                // this.
                val isFocusRequested = isFocusRequested
                // Requests are ranked, not taken in queue order. An interrupt beats a focus
                // request, which beats the clear that every touch queues, so a child asking for
                // focus keeps it. An interrupt leaves focus unchanged.
                when {
                    isRequestedInterrupt() -> {
                        Log.d("community.view.FocusHandler") { "interrupt!" }
                    }

                    isRequestedFocus() -> {
                        // If the call throws, the flag stays unchanged, so the check below also
                        // drops pointedItem.
                        try {
                            focusRequester.safeRequestFocus()
                            Log.d("community.view.FocusHandler") { "isRequestedFocus!" }
                            this.isFocusRequested = true
                        } catch (e: Exception) {
                            Log.d("community.view.FocusHandler", e) { "requestFocus skipped" }
                        }
                    }

                    isRequestedUnFocus() -> {
                        try {
                            // 清除焦点
                            focusManager.clearFocus()
                            Log.d("community.view.FocusHandler") { "isRequestedUnFocus!" }
                            this.isFocusRequested = false
                        } catch (e: Exception) {
                            Log.d("community.view.FocusHandler", e) { "clearFocus skipped" }
                        }
                    }
                }

                // 焦点状态没有变化时，不需要对齐 item
                if (isFocusRequested == this.isFocusRequested) {
                    // Example: tapping the focused input again queues a clear and then a request.
                    // Focus stays requested, so no alignment scroll is needed.
                    pointedItem = null
                }

                queue.clear()
                // Resetting lets the pointer effect treat the next touch as new, even when it
                // lands on the same spot.
                pointerPosition = Offset.Infinite
                Log.d("community.view.FocusHandler") { "Settled! pointerPosition=$pointerPosition" }
            }
        }
    }

    companion object {
        /**
         * Only distinctness matters. SETTLEMENT must be the last entry for a sequence to be
         * applied.
         */
        const val SETTLEMENT = 0
        const val CLEAR_FOCUS = 1
        const val REQUEST_FOCUS = 2
        const val INTERRUPT_FOCUS = 3
    }
}

private const val TAG = "community.view.FocusHandler"

@Composable
fun Modifier.handleInterrupt(focusHandler: FocusHandler): Modifier {
    // Read during composition, because the pointer block is not composable and cannot read
    // composition locals.
    val longPressTimeoutMillis = LocalViewConfiguration.current.longPressTimeoutMillis
    // Runs for each gesture alongside handleFocus on the same handler. The order of their queue
    // writes decides whether an interrupt counts.
    return this.then(Modifier.pointerInput(Unit) {
        awaitEachGesture {
            handleInterruptGesture(focusHandler, longPressTimeoutMillis)
        }
    })
}

fun Modifier.handleFocus(focusHandler: FocusHandler): Modifier {
    return this.then(Modifier.pointerInput(Unit) {
        awaitEachGesture {
            handleFocusGesture(focusHandler)
        }
    })
}

/**
 * One touch on a focus-handled area: records where it went down, starts a new request sequence
 * that drops the focus, and settles the sequence when any pointer lifts or moves. Children that
 * ask for focus during the touch add their request before the settlement.
 */
private suspend fun AwaitPointerEventScope.handleFocusGesture(focusHandler: FocusHandler) {
    // Initial pass with requireUnconsumed = false sees the down even when a child consumes it.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    focusHandler.pointerPosition = down.position
    Log.d(TAG) { "pointerPosition=${focusHandler.pointerPosition}" }
    // start comes before clearFocus so the new sequence begins from an empty queue.
    focusHandler.start()
    focusHandler.clearFocus()
    while (true) {
        // The final pass only watches what the children did, nothing is consumed here.
        val event = awaitPointerEvent(pass = PointerEventPass.Final)
        // Any pointer lifting or moving ends the wait, so a drag settles as soon as it starts to
        // move.
        if (event.changes.any { it.changedToUpIgnoreConsumed() || it.positionChangedIgnoreConsumed() }) {
            break
        }
    }
    focusHandler.finish()
}

/**
 * A press held longer than the long-press timeout (text selection, menus) interrupts the focus
 * change of the current sequence, so the input keeps its state; a short tap changes nothing.
 */
private suspend fun AwaitPointerEventScope.handleInterruptGesture(
    focusHandler: FocusHandler,
    longPressTimeoutMillis: Long,
) {
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // Null means the timeout passed while some pointer was still down.
    val lifted = withTimeoutOrNull(longPressTimeoutMillis) {
        while (true) {
            val event = awaitPointerEvent(pass = PointerEventPass.Final)
            if (event.changes.all { !it.pressed }) break
        }
        true
    }
    if (lifted == null) {
        Log.d(TAG) { "long press, interrupt focus" }
        // This counts only if it is queued before finish. A later interrupt stays in the queue
        // until the next touch's start clears it.
        focusHandler.interruptFocus()
    }
}
