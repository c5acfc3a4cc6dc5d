/*
 * Coordinates input focus, the soft keyboard and LazyColumn scrolling for one screen. The
 * handleFocus modifier frames each touch gesture: it records the down position, calls start and
 * clearFocus, and calls finish once the pointer lifts or moves. Other code may call requestFocus
 * between start and finish. Every change to the queue's size is written into key, which restarts
 * the settlement effect in onLaunchedEffect. When the viewport end offset changes, for example as
 * the keyboard opens, the list is shifted so the touched item stays near its place.
 */
package com.garnolio.kimichat.community.ui.widget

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
import java.util.ArrayList
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChangedIgnoreConsumed

// 焦点控制类，负责处理输入框的焦点、软键盘及 LazyColumn 视口定位。
// 在 start 与 finish 之间收集焦点请求，finish 后统一处理。
class FocusHandler(
    val focusRequester: FocusRequester,
    val focusManager: FocusManager,
    val lazyListState: LazyListState,
) {
    /**
     * Offset.Infinite means no touch is recorded. It is reset after each settlement.
     */
    internal var pointerPosition: Offset = Offset.Infinite
    private var pointedIndex = 0

    /**
     * Each add and clear copies the new size into key, so a size change restarts the settlement
     * effect; removeAt does not touch key. The constructor never calls these overrides, so
     * declaring key after queue is fine.
     */
    private val queue = object : ArrayList<Int>() {
        override fun add(element: Int): Boolean {
            return super.add(element).also {
                // Example: start gives key 0, clearFocus gives 1 and finish gives 2. If a write
                // leaves key at its current value, such as start on an empty queue, the effect
                // does not restart.
                key.value = size
            }
        }

        override fun clear() {
            super.clear()
            key.value = size
        }

        override fun removeAt(index: Int): Int {
            return super.removeAt(index)
        }
    }

    // key: 当 queue 的 size 变化时触发结算效果
    val key: MutableState<Int> = mutableIntStateOf(0)

    fun start() {
        queue.clear()
    }

    fun requestFocus() {
        queue.add(REQUEST_FOCUS)
    }

    fun clearFocus() {
        queue.add(CLEAR_FOCUS)
    }

    fun finish() {
        // Settlement runs only while SETTLEMENT is the last entry. A request added after finish
        // blocks it until finish is called again.
        queue.add(SETTLEMENT)
    }

    fun isRequestedFocus(): Boolean {
        return queue.any { it == REQUEST_FOCUS }
    }

    fun isRequestedUnFocus(): Boolean {
        return queue.any { it == CLEAR_FOCUS }
    }

    @Composable
    fun onLaunchedEffect(
        calculatePointedIndex: (Offset) -> Int
    ) {
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        val lastViewportEndOffset = remember {
            mutableIntStateOf(lazyListState.layoutInfo.viewportEndOffset)
        }
        // 效果一：列表未滑动且请求了焦点时，根据指针位置记录被点击 item 的索引
        LaunchedEffect(
            pointerPosition,
            lazyListState.isScrollInProgress,
            isRequestedFocus()
        ) {
            // This is skipped while the list scrolls, so a fling does not change which item counts
            // as touched.
            if (!lazyListState.isScrollInProgress && isRequestedFocus()) {
                pointedIndex = calculatePointedIndex(pointerPosition)
                Log.i("community.view") { "update pointedIndex=$pointedIndex" }
            }
        }
        // 效果二：queue 大小变化时检查是否已结算，结算后处理焦点与键盘
        LaunchedEffect(key.value) {
            onFocusSettled(softwareKeyboardController)
        }

        // 效果三：视口尺寸变化时调整输入位置
        LaunchedEffect(lazyListState.layoutInfo.viewportEndOffset) {
            // Before the first layout there is no baseline yet; take the first measured viewport as it.
            if (lastViewportEndOffset.intValue == 0) {
                // The value captured by remember may come from before the first layout.
                lastViewportEndOffset.intValue = lazyListState.layoutInfo.viewportEndOffset
            }
            // 计算视口（如软键盘）尺寸变化
            val diff =
                lastViewportEndOffset.intValue - lazyListState.layoutInfo.viewportEndOffset

            // Example: the end offset drops from 2000 to 1200, so diff is 800. If the touched item
            // is visible at offset 500, the list scrolls by 500. If it is not visible, the list
            // scrolls by 800. If its offset is negative, the list does not scroll. When the
            // keyboard hides, diff is negative and passes through unchanged.
            if (diff != 0) {
                // 需要调整列表偏移量
                if (lazyListState.isScrollInProgress) {
                    // 滑动中：不纠正偏移量
                } else {
                    // 未滑动：纠正偏移量
                    val selectedIndexEndOffset =
                        lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == pointedIndex }

                    // 被点击的 item 可见时，纠正量不超过其偏移（不小于 0）；不可见时取视口尺寸变化量
                    val corrected = diff.coerceAtMost(
                        maximumValue = maxOf(0, selectedIndexEndOffset?.offset ?: diff)
                    )

                    lazyListState.scrollToItem(
                        lazyListState.firstVisibleItemIndex,
                        lazyListState.firstVisibleItemScrollOffset + corrected
                    )
                }
                // The baseline updates even while the list scrolls, so a change that arrives
                // mid-scroll is never corrected later.
                lastViewportEndOffset.intValue = lazyListState.layoutInfo.viewportEndOffset
            }
        }
    }

    // 队列以 SETTLEMENT 结尾时，按请求处理焦点与键盘，然后清空队列
    private fun onFocusSettled(softwareKeyboardController: SoftwareKeyboardController?) {
        if (queue.isNotEmpty() && queue.last() == SETTLEMENT) {
            // When both requests are queued, the focus request wins.
            if (isRequestedFocus()) {
                focusRequester.requestFocus()
                softwareKeyboardController?.show()
            } else if (isRequestedUnFocus()) {
                focusManager.clearFocus()
                softwareKeyboardController?.hide()
            }
            queue.clear()
            // pointerPosition is a plain field, so effect one sees a new value only on a
            // recomposition caused by something else.
            pointerPosition = Offset.Infinite
            Log.d("community.view") { "Settled! pointerPosition=$pointerPosition" }
        }
    }

    companion object {
        /**
         * These values only need to be distinct markers.
         */
        const val SETTLEMENT = 0
        const val CLEAR_FOCUS = 1
        const val REQUEST_FOCUS = 2
    }
}

/**
 * 用于感知点击屏幕时的 Touch 状态
 */
fun Modifier.handleFocus(focusHandler: FocusHandler): Modifier =
    this.then(
        Modifier.pointerInput(Unit) {
            awaitEachGesture {
                // Using the Initial pass without requiring an unconsumed event means the down is
                // seen even if child elements handle it.
                val event = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                focusHandler.pointerPosition = event.position
                Log.d("community.view") { "pointerPosition=${focusHandler.pointerPosition}" }
                focusHandler.start()
                // Every touch first queues a clear, so a tap outside any input ends up dropping
                // focus and hiding the keyboard.
                focusHandler.clearFocus()
                while (true) {
                    val final = awaitPointerEvent(pass = PointerEventPass.Final)
                    // Movement also ends the wait, so a drag settles at its first move rather than
                    // on release.
                    if (final.changes.any { it.changedToUpIgnoreConsumed() || it.positionChangedIgnoreConsumed() }) {
                        break
                    }
                }
                focusHandler.finish()
            }
        }
    )
