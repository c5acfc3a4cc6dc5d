/*
 * Turns raw pointer input on a Box into a sequence of PressAndHoldStatus values on a shared
 * PressAndHoldState, telling a quick tap apart from a press that is held and then released inside
 * or outside the box. The caller creates the state with rememberPressAndHoldState and passes it to
 * PressAndHold, which writes it through updateStatus and also reads status back to steer its
 * gesture loop. The box size captured on each layout is the area used for the in/out checks. A
 * gesture starts at Initial, and a held press is reset to Initial when it ends, while a recognized
 * tap calls onClick and leaves ReadyToFirstPressed in place until the next gesture starts.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize

import com.garnolio.kimichat.chat.call.clone.PressAndHoldStatus
import com.garnolio.kimichat.common.state.KimiMutableState

import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberPressAndHoldState(scope: CoroutineScope? = rememberCoroutineScope()) =
    remember { PressAndHoldState(scope) }

/**
 * 按住手势组件：根据手指按压、移动与抬起的位置更新 pressAndHoldState 的状态
 */
@Composable
fun PressAndHold(
    modifier: Modifier,
    pressAndHoldState: PressAndHoldState,
    enable: Boolean = true,
    onClickEnable: Boolean = false,
    onClick: (() -> Unit)? = {},
    content: @Composable BoxScope.() -> Unit,
) {
    val scope = rememberCoroutineScope()
    var boxSize by remember { KimiMutableState(Offset.Zero) }

    Box(
        modifier = modifier.onGloballyPositioned {
            // The size is stored in an Offset, with x holding the width and y the height in
            // pixels; until the first layout it is zero, so every pointer position then counts as
            // out of bounds.
            boxSize = Offset(it.size.width.toFloat(), it.size.height.toFloat())
        }.pointerInput(
            Unit, remember(enable, pressAndHoldState, onClickEnable, onClick) {
                PointerInputEventHandler {
                    // When disabled, the handler returns without awaiting any gesture, so the
                    // state is never updated.
                    if (!enable) return@PointerInputEventHandler
                    awaitEachGesture {
                        // 首次按下
                        pressAndHoldState.updateStatus(PressAndHoldStatus.Initial)
                        val firstDown = awaitFirstDown() // 挂起直到手指按下
                        // The down is consumed before any status change so other handlers see it
                        // as already taken.
                        firstDown.consume()
                        // With onClickEnable, the press stays in ReadyToFirstPressed until the tap
                        // window passes; otherwise it is treated as a long press right away.
                        pressAndHoldState.updateStatus(if (onClickEnable) PressAndHoldStatus.ReadyToFirstPressed else PressAndHoldStatus.FirstPressed)

                        // 记录第一次按下的时间
                        val startTime = System.currentTimeMillis()
                        // 用来控制是否继续循环的变量
                        var shouldContinue = true
                        // 第一次按下完成
                        while (true) {
                            if (!shouldContinue) {
                                pressAndHoldState.updateStatus(PressAndHoldStatus.Initial)
                                break
                            }
                            // 每次 while 循环来到这里都是可以接收连续事件(PointerEvent)的地方
                            // 300ms 内没有事件则超时(null)
                            val currentEvent: PointerEvent? =
                                withTimeoutOrNull(300L) {
                                    // 等待下一个指针事件到来，然后返回
                                    awaitPointerEvent()
                                }
                            // Tap window: for example, down at 0 ms and up at 120 ms calls
                            // onClick; a finger held still produces no event, so the 300 ms
                            // timeout returns null and promotes the status to FirstPressed.
                            if (shouldContinue && pressAndHoldState.status == PressAndHoldStatus.ReadyToFirstPressed) {
                                if (currentEvent != null && System.currentTimeMillis() - startTime <= 250) {
                                    val firstPointerInputChange = currentEvent.changes.first()
                                    if (firstPointerInputChange.changedToUp()) {
                                        currentEvent.changes.forEach { it.consume() }
                                        // 只点击屏幕，导致了ACTION_DOWN & ACTION_UP同时出现
                                        // 或者 ACTION_UP 与 ACTION_DOWN 在250ms时间内到达，那么应该执行点击操作
                                        onClick?.invoke()
                                        // The loop exits without resetting the status, so it stays
                                        // ReadyToFirstPressed until the next gesture sets Initial.
                                        break
                                    } else {
                                        currentEvent.changes.forEach { it.consume() }
                                        // Moves inside the 250 ms window are consumed and ignored,
                                        // and the status stays ReadyToFirstPressed.
                                        continue
                                    }
                                } else {
                                    // 没有事件或者按下已超过250ms，按长按处理
                                    pressAndHoldState.updateStatus(PressAndHoldStatus.FirstPressed)
                                }
                            }
                            if (currentEvent == null) {
                                // 一般是因为超时 300ms，继续等待
                                continue
                            }

                            val firstPointerInputChange = currentEvent.changes.first()
                            // Initial can only be set here by another writer of the shared state,
                            // and a consumed change means another handler took the pointer; either
                            // case cancels the gesture.
                            if (pressAndHoldState.status == PressAndHoldStatus.Initial || firstPointerInputChange.isConsumed) {
                                // 状态不对，或者是第一个指针事件已经被消耗了，手势结束
                                currentEvent.changes.forEach { it.consume() }
                                pressAndHoldState.updateStatus(PressAndHoldStatus.Initial)
                                break
                            }

                            // Zero touch padding means the test uses exactly the box bounds: x
                            // outside 0..width or y outside 0..height.
                            val isOutOfBounds = firstPointerInputChange.isOutOfBounds(
                                IntSize(
                                    boxSize.x.toInt(), boxSize.y.toInt()
                                ), Size.Zero
                            )
                            if (isOutOfBounds) {
                                pressAndHoldState.updateStatus(PressAndHoldStatus.PressingOutArea)
                            } else {
                                pressAndHoldState.updateStatus(PressAndHoldStatus.PressingInArea)
                            }
                            if (firstPointerInputChange.changedToUpIgnoreConsumed()) {
                                // 手指抬起后结束循环，不再监听 PointerEvent
                                pressAndHoldState.updateStatus(
                                    if (isOutOfBounds) PressAndHoldStatus.ReleasedOutArea else PressAndHoldStatus.ReleasedInArea
                                )
                                // The Released status is written now, and the next pass resets it
                                // to Initial and leaves the loop without awaiting another event.
                                shouldContinue = false
                            }
                            // 消耗，将继续接收后续的指针事件
                            firstPointerInputChange.consume()
                        }
                    }
                }
            }), contentAlignment = Alignment.TopStart
    ) {
        // The content is laid out inside the gesture box, aligned top-start.
        content()
    }
}
