/*
 * Draws a pair of capture-mode tabs, mode 0 first and mode 1 second, and switches between them on
 * a tap or a horizontal swipe. Both tap and swipe are ignored while captureState is above 0. A
 * local state seeded from captureMode records the new selection at once, and the callback reports
 * each switch to the caller. Side spacers always add up to 76dp, and the left one animates by
 * captureMode so the selected tab slides toward the middle of the row.
 */
package com.garnolio.kimichat.image.capture

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.more_actions_camera
import kimi.shared.generated.resources.solve_problem
import org.jetbrains.compose.resources.stringResource

// Capture-mode switch: two tabs that change the mode on tap or on a horizontal drag.
@Composable
internal fun TabList(
    modifier: Modifier = Modifier,
    captureMode: Int,
    captureState: Int,
    onSwitchCaptureMode: (Int) -> Unit
) {

    val captureBtnWidth = 44.dp
    val colPadding = 16.dp
    // 16 + 44 + 16 = 76dp. This equals a tab's minimum outer width, because sizeIn's 44dp sits
    // inside 16dp of padding on each side.
    val maxPadding = colPadding + captureBtnWidth + colPadding
    // Selected tabs get a white background at 0.2 alpha and unselected tabs a fully transparent
    // one. Unselected labels are drawn at 0.6 alpha.
    val modeTabAlpha = 0.2f
    val captureAlpha = 0.6f
    val modeAlpha = 0.0f
    // In mode 0 the row is laid out as [76][tab0][tab1][0], and in mode 1 as [0][tab0][tab1][76].
    // When both tabs are 76dp wide, the centered row puts the selected tab exactly in the middle.
    val space = if (captureMode == 0) maxPadding else 0.dp
    val leftPadding =
        animateDpAsState(space)

    // remember has no keys, so this state is seeded only on first composition and does not follow
    // later captureMode values. After that, only the tap and drag handlers below change it.
    val captureModeState = remember {
        KimiMutableState(captureMode)
    }

    // The handler is rebuilt whenever a key changes. Because pointerInput is keyed on it, the
    // gesture coroutine restarts and reads the fresh captureState and callback.
    val colDrag =
        remember(captureState, captureMode, onSwitchCaptureMode) {
            PointerInputEventHandler { detectHorizontalDragGestures { change, dragAmount ->
                if (captureState > 0) {
                    return@detectHorizontalDragGestures
                }
                // This logs every drag event that gets past the capture check, not only the ones
                // that switch mode.
                Log.i(TAG) {
                    "drag: dragAmount=$dragAmount, captureMode=$captureMode"
                }
                // The threshold applies to the delta of a single drag event in pixels, not to the
                // total drag. A -12 event switches from 0 to 1, while a slow drag made of -8
                // events never switches.
                if (dragAmount < -10) {
                    // After the first switch the state no longer matches, so further events in the
                    // same swipe call nothing.
                    if (captureModeState.value == 0) {
                        // The callback runs before the state is set, so it gets the mode held
                        // before the switch; swithCaptureMode passes on the other one.
                        swithCaptureMode(
                            captureModeState.value,
                            "slide",
                            onSwitchCaptureMode
                        )
                        captureModeState.value = 1
                    }
                } else if (dragAmount > 10) {
                    if (captureModeState.value == 1) {
                        swithCaptureMode(
                            captureModeState.value,
                            "slide",
                            onSwitchCaptureMode
                        )
                        captureModeState.value = 0
                    }
                }
            } }
        }

    // The drag detector covers the whole padded row, so a swipe that starts outside either tab
    // still switches the mode.
    Row(
        modifier
            .fillMaxWidth()
            .pointerInput(Unit, colDrag)
            .padding(top = colPadding, bottom = 10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // 左边占位
        Spacer(
            modifier = Modifier.size(leftPadding.value, height = 30.dp)
        )

        // Here the click modifier comes before the outer padding, so the tappable area includes
        // the 16dp margins around the highlighted pill.
        Box(
            modifier = Modifier
                .noRippleClickable {
                    if (captureState > 0) {
                        return@noRippleClickable
                    }
                    // There is no check for the tab already being selected, so tapping it calls
                    // the callback again. swithCaptureMode takes the mode being left and hands
                    // the callback the other one, so 1 here selects mode 0.
                    swithCaptureMode(
                        1,
                        "click",
                        onSwitchCaptureMode
                    )
                    captureModeState.value = 0

                }
                .padding(horizontal = colPadding)
                .sizeIn(minWidth = captureBtnWidth, minHeight = 30.dp)
                .background(
                    Color.White.copy(alpha = if (captureModeState.value == 0) modeTabAlpha else modeAlpha),
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 8.dp, vertical = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The weight and alpha of this label follow the local state, so it changes at the
            // moment of the tap or swipe.
            KimiText(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(Res.string.more_actions_camera),
                style = if (captureModeState.value == 0) TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center,
                ) else TextStyle(
                    color = Color.White.copy(alpha = captureAlpha),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                )
            )
        }

        // Here the padding comes before the click modifier, so taps on the 16dp side margins do
        // not reach this tab.
        Box(
            modifier = Modifier
                .padding(horizontal = colPadding).sizeIn(minWidth = captureBtnWidth, minHeight = 30.dp)
                .noRippleClickable {
                    if (captureState > 0) {
                        return@noRippleClickable
                    }
                    // This mirrors the first tab: it passes 0, sets the state to 1, and also fires
                    // again if the tab is already selected.
                    swithCaptureMode(
                        0,
                        "click",
                        onSwitchCaptureMode
                    )
                    captureModeState.value = 1
                }
                .background(
                    Color.White.copy(alpha = if (captureModeState.value == 1) modeTabAlpha else modeAlpha),
                    RoundedCornerShape(8.dp)
                ).padding(horizontal = 8.dp, vertical = 4.dp),

            contentAlignment = Alignment.TopStart,

            ) {

            // This label's style reads the captureMode parameter rather than the local state, so
            // its weight changes only once the caller passes the new mode back in.
            KimiText(
                text = stringResource(Res.string.solve_problem),
                modifier = Modifier.align(Alignment.Center),
                style =
                    if (captureMode == 1) TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight((600)),
                        textAlign = TextAlign.Center,
                    ) else TextStyle(
                        color = Color.White.copy(alpha = captureAlpha),
                        fontSize = 14.sp,
                        fontWeight = FontWeight((400)),
                        textAlign = TextAlign.Center,
                    )
            )
        }

        // This keeps the combined spacer width fixed at 76dp during the animation, for example 38
        // + 38 halfway through, so the row's total width never changes.
        Spacer(
            modifier = Modifier.size(maxPadding - leftPadding.value, height = 30.dp)
        )
    }
}

/**
 * This tag labels the drag log lines written by Log.i above.
 */
private const val TAG = "ImageCapture"
