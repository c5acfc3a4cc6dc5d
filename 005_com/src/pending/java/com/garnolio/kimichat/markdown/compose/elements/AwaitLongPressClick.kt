/*
 * Follows one touch gesture on rendered text and turns a short single-finger tap into a click on
 * the character under the finger. A press with at most one pointer change starts timing, and a
 * move cancels the pending tap. A release acts only if the tap is still pending, lasted less than
 * longPressTimeoutMillis, and the menu flag in KimiDataCenter is off. The release position and the
 * current text layout then go to handleStringAnnotationsClick. The loop returns as soon as no
 * pointer is still down.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.TextLayoutResult
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.markdown.state.ReferenceLinkHandler
import com.garnolio.kimichat.route.KimiRouter

suspend fun AwaitPointerEventScope.awaitLongPressClick(
    longPressTimeoutMillis: Long,
    layoutResult: MutableState<TextLayoutResult?>,
    uriHandler: UriHandler,
    referenceLinkHandler: ReferenceLinkHandler,
    kimiRouter: KimiRouter,
    ttsReadingClick: (Int, Int) -> Unit
) {
    // 用于跟踪按下状态
    var isPressed = false
    var pressStartTime = 0L

    while (true) {
        val event = awaitPointerEvent()

        when (event.type) {
            PointerEventType.Press -> {
                // 只有单指按下才考虑点击
                if (event.changes.size <= 1) {
                    isPressed = true
                    pressStartTime = System.currentTimeMillis()
                }
            }

            PointerEventType.Move -> {
                // 如果移动了，取消点击
                if (event.changes.size <= 1) {
                    isPressed = false
                }
            }

            PointerEventType.Release -> {
                if (!KimiDataCenter.menuShowState) {
                    if (isPressed && event.changes.size <= 1) {
                        val currentTime = System.currentTimeMillis()
                        // Example with a 500 ms timeout: a press at 1000 and a release at 1300
                        // gives 300, which counts as a click; a release at 1600 gives 600 and is
                        // ignored.
                        if (currentTime - pressStartTime < longPressTimeoutMillis) {
                            // Clearing the flag keeps a second release in the same gesture from
                            // clicking again; if no layout is stored yet, the tap does nothing.
                            isPressed = false
                            // 处理点击的字符索引
                            layoutResult.value?.let { layout ->
                                val position = event.changes.first().position
                                handleStringAnnotationsClick(
                                    layout,
                                    position,
                                    uriHandler,
                                    referenceLinkHandler,
                                    kimiRouter,
                                    ttsReadingClick = ttsReadingClick
                                )
                            }
                        }
                    }
                }
            }
        }

        // 检查是否还有活动的触摸点
        if (!event.changes.any { it.pressed }) {
            break
        }
    }
}
