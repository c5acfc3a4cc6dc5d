/*
 * Follows one pointer gesture event by event and, on a short single-finger tap with no movement,
 * hands the tap position and the current text layout to handleStringAnnotationsClick. down and
 * longPressStart are local state shared across loop iterations: Press sets both, Move clears down,
 * and Release checks them. A tap is ignored while KimiDataCenter.menuShowState is true or while no
 * layout is stored. The function returns as soon as an event has no pressed pointer.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.TextLayoutResult
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.state.ReferenceLinkHandler
import com.garnolio.kimichat.route.KimiComposeRouter

// 处理单指点击：按下后未移动且在长按阈值内抬起时，触发文本注解点击；所有手指抬起后结束
internal suspend fun AwaitPointerEventScope.awaitLongPressTap(
    longPressTimeoutMillis: Long,
    layoutResult: KimiMutableState<TextLayoutResult?>,
    uriHandler: UriHandler,
    referenceLinkHandler: ReferenceLinkHandler,
    kimiComposeRouter: KimiComposeRouter,
    ttsReadingClick: (
        zoneIndex: Int,
        clickIndex: Int,
    ) -> Unit,
) {
    var down = false
    var longPressStart = 0L

    while (true) {
        val event = awaitPointerEvent()

        when (event.type) {
            PointerEventType.Press -> {
                // 仅单指模式
                if (event.changes.size <= 1) {
                    down = true
                    // For example, with a 500 ms threshold, a press at t=1000 and a release at
                    // t=1400 gives 400 < 500, so the tap fires, while a release at t=1600 does
                    // not.
                    longPressStart = System.currentTimeMillis()
                }
            }

            PointerEventType.Move -> {
                // 仅单指模式
                if (event.changes.size <= 1) {
                    // Any Move event cancels the tap, because no distance threshold is checked
                    // here.
                    down = false
                }
            }

            PointerEventType.Release -> {
                // 仅单指模式，且按下时长需短于长按阈值
                if (!KimiDataCenter.menuShowState && down && event.changes.size <= 1 &&
                    System.currentTimeMillis() - longPressStart < longPressTimeoutMillis
                ) {
                    // Clearing down before dispatch means a later Release cannot fire again unless
                    // a new Press comes first.
                    down = false

                    layoutResult.value?.let {
                        handleStringAnnotationsClick(
                            layoutResult = it,
                            pos = event.changes.first().position,
                            uriHandler = uriHandler,
                            referenceLinkHandler = referenceLinkHandler,
                            kimiComposeRouter = kimiComposeRouter,
                            ttsReadingClick = ttsReadingClick
                        )
                    }
                }
            }

            else -> {
                // Do nothing
            }
        }

        // This check runs after every event type, so the loop ends on the event where the last
        // finger lifts, including a Release that was just handled.
        if (event.changes.none { it.pressed }) {
            break
        }
    }
}
