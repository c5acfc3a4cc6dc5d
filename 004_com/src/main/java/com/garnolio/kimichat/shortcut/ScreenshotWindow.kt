/*
 * Shows a borderless, transparent, always-on-top Compose Desktop window that covers one screen so
 * the user can drag out a rectangle to capture. The area outside the selection is dimmed, and the
 * window also shows an error card, a hint that follows the cursor and a caller-supplied content
 * board that springs to a computed position. Everything reads and writes one shared
 * ScreenshotState: the pointer handlers update the drag points, mouse position and selection, and
 * the composables redraw from them. ControlBoardWrapper writes the board's measured size back into
 * that state, and the window uses it to test whether the mouse is over the board. Escape and
 * cancel both go through combineTwoStateChange, which undoes one level per call.
 */
package com.garnolio.kimichat.shortcut

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutBoundsHolder
import androidx.compose.ui.layout.layoutBounds
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.isEsc
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState
import com.garnolio.kimichat.ui.launcher.state.ArrowMarkerState
import com.garnolio.kimichat.ui.launcher.state.LocalArrowMarkerState
import com.garnolio.kimichat.ui.launcher.ui.ArrowMarkerOverlay
import com.garnolio.kimichat.ui.launcher.ui.arrowCursorIfEnabled

/**
 * Hosts the overlay window. The caller must supply a ScreenshotState whose screenInfo gives the
 * screen's position and size; these are used directly as dp values.
 */
@Composable
fun ScreenshotWindow(
    title: String = "",
    alwaysOnTop: Boolean = true,
    focusable: Boolean = true,
    isDebug:Boolean =false,
    dragTipText: String = "拖动以选择区域截图提问",
    state: ScreenshotState, shortCutWindowState: ShortCutWindowState,
    onCancel: () -> Unit,
    contentBoard: @Composable FrameWindowScope.(focusRequester: FocusRequester) -> Unit,
) {
    // Shared by the content board, which receives it as a parameter, and by ControlBoardWrapper,
    // which requests focus on it when the board's vertical animation settles.
    val requester = remember { FocusRequester() }
    // The window state is remembered, so the screen position and size are read only when the
    // window first composes; later changes to screenInfo do not move or resize the window.
    val windowState = rememberWindowState(
        position = WindowPosition(state.screenInfo.x.dp, state.screenInfo.y.dp),
        width = state.screenInfo.width.dp,
        height = state.screenInfo.height.dp,
    )
    
    // Undecorated, transparent and non-resizable, so the desktop shows through and the only
    // dimming is what SelectionCanvas paints.
    Window(
        onCloseRequest = onCancel,
        state = windowState,
        title = title,
        undecorated = true,
        transparent = true,
        resizable = false,
        focusable = focusable,
        alwaysOnTop = alwaysOnTop,
        onKeyEvent = {
            if (it.isEsc()) {
                // 检查是否为Alt长按模式，如果是则标记ESC按下
                if (KimiDataCenter.isLauncherAltMode) {
                    println("Alt 长按模式下按下 Esc，标记不触发自动发送")
                    // The flag is set before any state is unwound, so code that reacts to the
                    // cancel already sees that Escape ended the Alt long-press.
                    shortCutWindowState.isEscPressedDuringAltLongPress = true
                }
                
                // Passing fromClick = false lets Escape switch a non-content window back to
                // content mode. Returning true consumes the key.
                combineTwoStateChange(false, state, shortCutWindowState, onCancel)
                true
            } else false
        }
    ) {
        // 根据状态变化启停 effect 循环
        LaunchedEffect(state.isDragging) {
            // Keyed on isDragging, so the effect is cancelled and relaunched each time a drag
            // starts or ends.
            updateMovingTarget(state)
        }

        // Falls back to a locally remembered marker state when no composition local provides one,
        // so the arrow layer and drag handler always share a single instance.
        val arrowState = LocalArrowMarkerState.current ?: remember { ArrowMarkerState() }
        
        // The board's top-left position combined with its measured size gives the box used for the
        // hover test below.
        val (finalTargetX, finalTargetY) = state.calculateTargetOffset()
        // Uses inclusive bounds. With target (100, 200) and a 300×150 board, a mouse at (400, 350)
        // counts as inside, but (401, 350) does not.
        val isInsideContentBoard = state.showContentBoard && 
            state.mousePosition.x >= finalTargetX && 
            state.mousePosition.x <= finalTargetX + state.contentBoardWidth && 
            state.mousePosition.y >= finalTargetY && 
            state.mousePosition.y <= finalTargetY + state.contentBoardHeight
        
        // The hint and arrow cursor appear only when idle with no selection, capture enabled, a
        // known mouse position, the pointer off the board and no capture in progress. A position
        // of exactly Offset.Zero is treated as not yet tracked. Children of the Box below draw in
        // order, so the content board sits above the arrows and the hints.
        val showDragTips =
            !state.isDragging && !state.hasSelection && state.mousePosition != Offset.Zero && state.enableDragCapture && !isInsideContentBoard && !state.isCapturingScreenshot
        
        // 全屏覆盖 + 半透明遮罩 + 镂空选择框
        Box(modifier = Modifier
            .fillMaxSize()
            .then(if (isDebug) Modifier.border(2.dp, Color.White) else Modifier)
            .pointerInput(Unit) { with(MousePositionTracker(state)) { awaitPointerEventScope { track() } } }
            .pointerInput(state.enableDragCapture) { with(ScreenshotDragHandler(state, arrowState)) { invoke() } }
            .then(
                ScreenshotClickableModifier(
                    interactionSource = null,
                    enabled = true,
                    showHoverIcon = false,
                    singleClick = true,
                    arrowMarkerState = arrowState,
                    state = state,
                    shortCutWindowState = shortCutWindowState,
                    onCancel = onCancel,
                ).toClickable(Modifier)
            )
            .arrowCursorIfEnabled(showDragTips, state.screenInfo.scaleFactorX.toFloat())
        ) {
            // -----------------------------
            // 层级 1：Canvas 绘制遮罩 & 选区
            // -----------------------------
            SelectionCanvas(state)
            // -----------------------------
            // 层级 1.5：箭头标注层（分离的绘制层）
            // -----------------------------
            arrowState?.let { arrow ->
                ArrowMarkerOverlay(
                    state = arrow,
                    modifier = Modifier.fillMaxSize()
                )
            }
            
            // -----------------------------
            // 层级 2：动作信息层（动作错误提示 + 跟随鼠标的拖拽提示）
            // -----------------------------
            ActionOverlay(state,dragTipText,showDragTips)

            // -----------------------------
            // 层级 3：工具条（动画移动）
            // -----------------------------
            ControlBoardWrapper(
                this@Window, 
                Modifier.align(Alignment.TopStart)
                    .then(if (isDebug) Modifier.border(1.dp, Color.Green) else Modifier),
                state, requester,contentBoard
            )
            // Shows the last captured image over the overlay, only in debug mode.
            if(isDebug){
                DebugPreview(state)
            }
        }
    }

}

/**
 * Undoes one level per call. First it stops ASR recording. Otherwise, in a non-content mode, it
 * drops the selection and, unless the call came from a click, switches back to content mode. In
 * content mode it clears the selection, or closes the window if there is nothing selected. For
 * example, in content mode the first Escape clears a selection and the second one calls onCancel.
 */
fun combineTwoStateChange(
    fromClick: Boolean = false,
    state: ScreenshotState,
    shortCutWindowState: ShortCutWindowState,
    onCancel: () -> Unit,
) {
    // Checked first, so a cancel during recording leaves both the selection and the mode
    // untouched.
    if (shortCutWindowState.asrRecording) {
        shortCutWindowState.asrRecording = false
    } else if (!shortCutWindowState.isContentType()) {
        // 点击触发时不切换回内容模式
        if (!fromClick) {
            shortCutWindowState.changeToContent()
        }
        // Runs in both the click and key cases, even when the mode is not switched.
        state.cancelSelect()
    } else{
        if (state.hasSelection) {
            state.cancelSelect()
        } else {
            // The state is reset before onCancel, so the selection is already cleared when the
            // caller closes the window.
            state.cancelSelect()
            onCancel()
        }
    }
}

/**
 * A live drag is normalised with min/max so any drag direction gives a positive size. Start (300,
 * 200) and current (100, 50) give left 100, top 50, right 300, bottom 200, which is a 200×150
 * hole. Otherwise the committed lastRect is used. With neither, nothing is drawn and the screen
 * stays undimmed.
 */
@Composable
private fun SelectionCanvas(state: ScreenshotState) {
    val selectionRect = when {
        // The non-null checks here are what the !! reads below rely on.
        state.isDragging && state.startPoint != null && state.currentPoint != null -> {
            val start = state.startPoint!!
            val end = state.currentPoint!!
            Rect(
                left = minOf(start.x, end.x),
                top = minOf(start.y, end.y),
                right = maxOf(start.x, end.x),
                bottom = maxOf(start.y, end.y)
            )
        }
        state.hasSelection && state.lastRect != null -> state.lastRect
        else -> null
    }

    if (selectionRect != null) {
        // Draw order matters: the dim layer comes first, then the Clear rectangle erases it inside
        // the selection, then the two dashed borders are stroked on top.
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen) // 使 BlendMode.Clear 生效
        ) {
            // 半透明遮罩
            drawRect(
                color = Color.Black.copy(alpha = 0.3f),
                topLeft = Offset.Zero,
                size = this.size
            )

            // 镂空选择区域
            drawRect(
                color = Color.Transparent,
                topLeft = Offset(selectionRect.left, selectionRect.top),
                size = Size(selectionRect.right - selectionRect.left, selectionRect.bottom - selectionRect.top),
                blendMode = BlendMode.Clear
            )

            // 边框（白+黑虚线）
            drawRect(
                color = Color.White.copy(alpha = 0.8f),
                topLeft = Offset(selectionRect.left, selectionRect.top),
                size = Size(selectionRect.right - selectionRect.left, selectionRect.bottom - selectionRect.top),
                style = Stroke(
                    width = 2f,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(4f, 4f), 0f)
                )
            )
            // Same 4-on/4-off dash as the white stroke but with phase 4, which shifts it by one
            // dash. Black fills the white gaps, so the border stays visible on light and dark
            // backgrounds.
            drawRect(
                color = Color.Black.copy(alpha = 0.8f),
                topLeft = Offset(selectionRect.left, selectionRect.top),
                size = Size(selectionRect.right - selectionRect.left, selectionRect.bottom - selectionRect.top),
                style = Stroke(
                    width = 2f,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(4f, 4f), 4f)
                )
            )
        }
    }
}



/**
 * The padding confines the error card to the screen's usable region. With x = 0, y = 0, width
 * 1920, height 1080 and a usable region of (0, 0, 1920, 1040), the padding is start 0, top 0, end
 * 0 and bottom 40.
 */
@Composable
private fun ActionOverlay(
    state: ScreenshotState,
    dragTipText: String,
    showDragTips:Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = ((state.screenInfo.usableX - state.screenInfo.x) ).dp,
                top = ((state.screenInfo.usableY - state.screenInfo.y) ).dp,
                end = (state.screenInfo.width - (state.screenInfo.usableWidth + (state.screenInfo.usableX - state.screenInfo.x))).dp,
                bottom = (state.screenInfo.height - (state.screenInfo.usableHeight + (state.screenInfo.usableY - state.screenInfo.y))).dp
            )
    ) {
        AnimatedVisibility(
            visible = state.errMessage.isNotEmpty(),
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 32.dp)
                .alpha(0.9f)
        ) {
            // Keyed on the message, so each new error restarts the clearing call. It lives inside
            // AnimatedVisibility, so it runs only while the card's content is composed.
            LaunchedEffect(state.errMessage) {
                clearErrorAfterDelay(state)
            }
            Card(
                colors = CardDefaults.cardColors(containerColor = KimiComposeTheme.colors.bgPrimary.copy(alpha = 0.9f)),
                shape = RoundedCornerShape(16.dp)
            ) {
                KimiText(
                    state.errMessage,
                    modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = KimiComposeTheme.typography.uiB2,
                    )
            }
        }
    }

    // 拖拽提示
    if (showDragTips) {
        // Places the hint 32 units right of and below the cursor, scaled by the horizontal screen
        // factor, so a factor of 1.5 gives 48 px. The translation is read inside graphicsLayer, so
        // cursor moves update the layer without recomposing this Box.
        val offsetSize = 32f * state.screenInfo.scaleFactorX.toFloat()
        Box(
            modifier = Modifier
                .graphicsLayer {
                    translationX = offsetSize + state.mousePosition.x
                    translationY = offsetSize + state.mousePosition.y
                }
                .background(
                    color = Color.Black.copy(alpha = 0.6f),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 8.dp, vertical = 4.dp)
        ) {
            Text(
                text = dragTipText,
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Positions, fades and measures the caller's board. The board's measured size flows back into the
 * state for the window's hover test.
 */
@Composable
private fun ControlBoardWrapper(
    scope: FrameWindowScope,
    modifier: Modifier,
    state: ScreenshotState,
    requester: FocusRequester,
    contentBoard: @Composable FrameWindowScope.(focusRequester: FocusRequester) -> Unit,
) {
    val (finalTargetX, finalTargetY) = state.calculateTargetOffset()
    
    // 跟踪是否已完成首次显示
    val isFirstShow = remember { mutableStateOf(false) }


    // X轴动画变量
    val animatedX = if (isFirstShow.value && !state.isManuallyDragging) {
        // X animates only after the first show and while the board is not being dragged by hand.
        // Otherwise it jumps to the target. Because animateFloatAsState is called conditionally,
        // each switch into this branch starts a new animation at the current target, with no jump.
        val x by animateFloatAsState(
            targetValue = finalTargetX,
            animationSpec = spring(dampingRatio = 1f, stiffness = 200f),
            label = "animatedX"
        )
        x
    } else {
        finalTargetX // 首次显示或手动拖拽时瞬时定位
    }
    
    // Y轴动画变量 - 首次显示时使用不同的弹簧刚度
    val animatedY = if (state.isManuallyDragging) {
        finalTargetY // 手动拖拽时瞬时定位
    } else {
        // On the first show, X is placed instantly while Y springs in with a stiffer 600, so the
        // board slides in vertically. After that, both axes use 200.
        val stiffness = if (!isFirstShow.value) 600f else 200f // 首次显示时使用强烈且快速的弹簧
        // animateFloatAsState starts at its first target, so this listener runs only after
        // finalTargetY has changed and the animation has settled. That flips isFirstShow once, and
        // focuses the board whenever it settles while shown.
        val y by animateFloatAsState(
            targetValue = finalTargetY,
            animationSpec = spring(dampingRatio = 1f, stiffness = stiffness),
            label = "animatedY",
            finishedListener = {
                if(!isFirstShow.value) isFirstShow.value = true
                // 动画完成后，如果是首次显示，标记为已完成
                if (state.showContentBoard) {
                    requester.requestFocus()
                }
            }
        )
        y
    }
    
    // 动画透明度 - 截图时直接隐藏，其他时候正常显示
    val animatedAlpha by animateFloatAsState(
        targetValue = when {
            // Capturing takes priority over showContentBoard, so the board fades out during a
            // capture even if it is meant to be visible.
            state.isCapturingScreenshot -> 0f  // 截图时完全透明
            state.showContentBoard -> 1f      // 正常情况完全显示
            else -> 0f                        // 不显示时完全透明
        },
        animationSpec = if (state.isCapturingScreenshot) {
            // 截图瞬间隐藏 - 直接用极短时间过渡
            spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
                stiffness = Spring.StiffnessHigh
            )
        } else {
            // 正常显示/隐藏动画
            spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
                stiffness = Spring.StiffnessMedium
            )
        },
        label = "animatedAlpha"
    )

    // The holder reports the board's laid-out bounds. The effect reruns whenever they change and
    // copies width and height into the state, which feeds the inside-board test in
    // ScreenshotWindow.
    val boardHeightHolder = remember { LayoutBoundsHolder() }
    LaunchedEffect(boardHeightHolder.bounds) {
        boardHeightHolder.bounds?.apply {
            state.contentBoardHeight = height.toFloat()
            state.contentBoardWidth = width.toFloat()
        }
    }

    // While the board is hidden, its content aligns bottom-center instead of top-start.
    Box(
        contentAlignment = if (state.showContentBoard) Alignment.TopStart else Alignment.BottomCenter,
        modifier = modifier
            .layoutBounds(boardHeightHolder)
            .offset {
                // toInt truncates toward zero, so 120.9 is placed at 120. The offset lambda reads
                // the animated values during placement, not composition.
                IntOffset(
                    animatedX.toInt(),
                    animatedY.toInt()
                )
            }
            .graphicsLayer {
                // Reading alpha inside the layer block applies the fade at draw time.
                alpha = animatedAlpha
            }.pointerInput(Unit) {
                // The board swallows every pointer event, so clicks on it never reach the capture
                // layer underneath.
                awaitPointerEventScope {
                    while (true) {
                        // The Main pass reaches children before this parent, so controls inside
                        // the board still handle the event before it is consumed here.
                        awaitPointerEvent(PointerEventPass.Main).changes.forEach { it.consume() }
                    }
                }
            }
    ) { scope.contentBoard(requester) }
}

/**
 * Shown only while a captured image exists. onJump clears it, which removes the preview. It uses
 * the same usable-region padding as ActionOverlay.
 */
@Composable
private fun DebugPreview(state: ScreenshotState) {
    state.capturedImage ?.let{
        Box(
            modifier = Modifier
                .padding(
                    start = ((state.screenInfo.usableX - state.screenInfo.x) ).dp,
                    top = ((state.screenInfo.usableY - state.screenInfo.y) ).dp,
                    end = (state.screenInfo.width - (state.screenInfo.usableWidth + (state.screenInfo.usableX - state.screenInfo.x))).dp,
                    bottom = (state.screenInfo.height - (state.screenInfo.usableHeight + (state.screenInfo.usableY - state.screenInfo.y))).dp
                )
                .clip(RoundedCornerShape(32.dp))
                .border(2.dp,Color.White,RoundedCornerShape(32.dp))
        ) {
            ScreenshotPreview(
                capturedImage = it,
                onContextual = {},
                onCancel = {},
                onJump = {
                    state.capturedImage= null
                }
            )
        }
    }
}
