/*
 * Detects one press on the Initial pointer pass, so it sees each event before child elements do,
 * and sorts the press by how long the finger stays down. With interceptLong, a hold reaching 290
 * ms fires shortOrLongClick at the press position. Without it, a release within 200 ms fires
 * shortOrLongClick at the release position, and longer holds are left alone.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException

import com.garnolio.kimichat.common.log.Log

internal suspend fun AwaitPointerEventScope.clickInterceptAndClick(
    interceptLong: Boolean, shortClick: ((Offset) -> Unit)?,
    shortOrLongClick: (Offset) -> Unit
) {
    //1.检测按下手指
    val pressDown = awaitFirstDown(
        pass = PointerEventPass.Initial
    )
    // In intercept mode, a release before 290 ms goes to shortClick if one is given, and reaching
    // 290 ms counts as a long press.
    if (interceptLong) {
        //拦截长按事件
        val tryAwaitRelease = try {
            /**
             * 检测是单击事件还是长按事件
             */
            withTimeout(290L) {
                waitForUpOrCancellation(PointerEventPass.Initial)
            }
        } catch (timeOut: PointerEventTimeoutCancellationException) {
            //长按时间到达，以按下位置回调
            shortOrLongClick(pressDown.position)
            //此时手指可能还未抬起，等待下一个指针事件并消费
            val awaitPointerEvent = awaitPointerEvent(PointerEventPass.Initial)
            // Consuming the next event on the Initial pass keeps children from also reacting to
            // the press that is still held.
            awaitPointerEvent.changes.forEach {
                it.consume()
            }
            return
        }
        // A null result means the gesture was cancelled, not released. When shortClick is null,
        // the release is not consumed and stays visible to later handlers.
        if (shortClick != null && tryAwaitRelease != null) {//手指抬起,消费事件. 短按
            tryAwaitRelease.consume()
            shortClick(tryAwaitRelease.position)
            Log.e("clickInterceptAndClick") { "消费:${tryAwaitRelease.type}" }
        }
    } else {
        //不拦截长按事件
        val tryAwaitRelease = try {
            /**
             * 检测是单击事件还是长按事件
             */
            withTimeout(200L) {
                //检测手指抬起事件,200毫秒内抬起为单击事件，200毫秒后为长按事件
                waitForUpOrCancellation(PointerEventPass.Initial)
            }
        } catch (timeOut: PointerEventTimeoutCancellationException) {
            Log.e("clickInterceptAndClick") { "long time" }
            /**
             * 超时视为长按，不做处理
             */
            return
        }
        // Only a real release within 200 ms is consumed and reported. A null result from
        // cancellation is ignored.
        if (tryAwaitRelease != null) {
            //短按
            tryAwaitRelease.consume()
            //手指抬起,消费事件
            shortOrLongClick(tryAwaitRelease.position)
            Log.e("clickInterceptAndClick") { "消费:${tryAwaitRelease.type}" }
        }
    }
}
