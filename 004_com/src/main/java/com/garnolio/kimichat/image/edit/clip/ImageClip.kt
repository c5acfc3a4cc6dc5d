/*
 * Shows a full-screen editor for cropping and rotating one bitmap and returns the result through a
 * callback. ImageClipPage composes ImageClip only while the view model's clip state is visible and
 * holds an input bitmap. ImageClip builds a single PictureClip and shares it through
 * KimiMutableState with ImageContent and BottomBar. ImageContent feeds it pointer events, drawing
 * and size changes. BottomBar drives rotate, revert, close and confirm. Confirm cuts the bitmap on
 * the click, then saveClippedImage writes it as JPEG on the IO dispatcher and calls onClose on
 * Main with the path and bitmap. Close and back call onClose with two nulls.
 */
package com.garnolio.kimichat.image.edit.clip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.saveImageToFile
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ImageClipState
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.crop_rotation
import kimi.shared.generated.resources.icon_check_v
import kimi.shared.generated.resources.icon_close_v
import kimi.shared.generated.resources.revert
import kimi.shared.generated.resources.single_question_to_more_accurate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Reads the clip state from model.fileModel on every recomposition, so assigning a new
 * ImageClipState object there is enough to change what this page shows.
 */
@Composable
fun ImageClipPage(model: ChatFileViewModel) {
    val imageClipState = model.fileModel.imageClipState
    val input = imageClipState.input
    if (imageClipState.isShow && input != null) {
        // The state's callback takes only a finished clip; closing without one just hides the page.
        ImageClip(bitmap = input, clipMode = imageClipState.clipMode, onClose = { path, bitmap ->
            if (path != null && bitmap != null) {
                imageClipState.callback(path, bitmap)
            } else {
                // A fresh default ImageClipState replaces the whole object rather than clearing
                // isShow on the old one.
                model.fileModel.imageClipState = ImageClipState()
            }
        })
    }
}

/**
 * clipMode only picks the tracker event names and, when it is 1, adds a hint text to the bar; 0 is
 * the default and is treated as the edit page.
 */
@Composable
fun ImageClip(clipMode: Int = 0, bitmap: ImageBitmap, onClose: (String?, ImageBitmap?) -> Unit) {
    // The system back gesture does the same as the close icon: onClose with no path and no bitmap.
    BackHandler {
        onClose(null, null)
    }
    // Mirrors PictureClip's canResetListener so the revert text is enabled and white only when
    // there is something to undo.
    val canResetState = remember { KimiMutableState(false) }
    // Counter handed to PictureClip; drawBehind reads it, so any change forces the canvas to
    // redraw without recomposing.
    val invalidations = remember { KimiMutableState(0) }
    // remember has no keys, so clipMode and bitmap are captured on first composition only; a
    // different bitmap passed later does not reach the existing PictureClip.
    val layer = remember {
        KimiMutableState(PictureClip().apply {
            this.clipMode = clipMode
            this.invalidations = invalidations
            bitmapResource = bitmap
            canResetListener = { canResetState.value = it }
        })
    }.apply {
        // This apply runs on every recomposition and converts dp to pixels with the current
        // density, e.g. 20dp becomes 60px at density 3.
        value.defaultCaptureTopicPadding = 20.dp.toPx()
        value.defaultCaptureTopicRectHeight = 250.dp.toPx()
    }
    val drawSize = remember { KimiMutableState(IntSize.Zero) }
    // Pixel distance passed to onScroll for each wheel event, e.g. 64dp is 192px at density 3.
    val scrollFactor = 64.dp.toPx()
    val screenSize= getKimiWindowSize();
    // Landscape only when width is strictly greater than height; a square window takes the
    // portrait layout.
    val isH = screenSize.widthDp> screenSize.heightDp
    // In landscape the bar overlays the bottom of the full-size image with no divider; the return
    // keeps the portrait Column from also being composed.
    if (isH){
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(KdcColors.alwaysBlack.dark)
                .statusBarsPadding()
                .clipToBounds()
                .noRippleClickable {  }
        ) {
            ImageContent(
                modifier = Modifier.fillMaxSize(),
                layer = layer, scrollFactor = scrollFactor,
                invalidations = invalidations, drawSize = drawSize
            )
            BottomBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomStart),
                clipMode = clipMode,
                layer = layer,
                canResetState = canResetState,
                showDivider = false,
                onClose = onClose
            )
        }
        return
    }
    // In portrait the image takes all height left over by weight(1f), and the bar sits below it on
    // its own black background.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KdcColors.alwaysBlack.dark)
            .statusBarsPadding()
            .clipToBounds()
            .noRippleClickable {  }
    ) {
        ImageContent(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            layer = layer, scrollFactor = scrollFactor,
            invalidations = invalidations, drawSize = drawSize
        )
        BottomBar(
            modifier = Modifier
                .fillMaxWidth()
                .background(KdcColors.alwaysBlack.dark),
            clipMode = clipMode,
            layer = layer,
            canResetState = canResetState,
            showDivider = true,
            onClose = onClose
        )
    }
}

/**
 * Owns the canvas: pointer events, drawing and size changes all go to whichever PictureClip
 * layer.value holds at that moment.
 */
@Composable
private fun ImageContent(
    modifier: Modifier = Modifier,
    layer: KimiMutableState<PictureClip>,
    scrollFactor: Float,
    invalidations: KimiMutableState<Int>,
    drawSize: KimiMutableState<IntSize>,
) {
    Box(
        modifier = modifier.pointerInput(Unit) {
            routePointerChangesTo(
                onDown = { layer.value.onDown(it) },
                onMove = { e, f -> layer.value.onMove(e, f) },
                onScroll = { layer.value.onScroll(it, scrollFactor) },
                onUp = { layer.value.onUp(it) }
            )
        }.drawBehind {
            with(layer.value) {
                invalidations.value // 读取以便 invalidations 变化时触发重绘
                onDraw()
            }
        }.onSizeChanged { size ->
            if (size == drawSize.value) return@onSizeChanged
            drawSize.value = size
            // Width and height are in pixels, as measured for this Box.
            layer.value.onSizeChanged(size.width, size.height)
        }
    )
}

/**
 * Two rows: rotate, optional hint and revert on top, then close and confirm below, with an
 * optional divider between them in portrait.
 */
@Composable
private fun BottomBar(
    modifier: Modifier = Modifier,
    clipMode: Int,
    layer: KimiMutableState<PictureClip>,
    canResetState: KimiMutableState<Boolean>,
    showDivider: Boolean,
    onClose: (String?, ImageBitmap?) -> Unit,
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.crop_rotation),
                contentDescription = "rotate",
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Event names depend on clipMode: 0 logs the picture-edit page, any other
                        // value logs the shooting page.
                        KimiVTracker.clickEditCropRotate(if(clipMode == 0) "msh_pic_edit_page" else "msh_shoot_page", if(clipMode == 0) "msh_pic_edit_crop" else "msh_shoot_confirm")
                        // Any error from rotate is printed and swallowed, so a failing rotation
                        // leaves the editor open and unchanged.
                        try {
                            layer.value.rotate()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    .padding(start = 16.dp, end = 0.dp, top = 16.dp, bottom = 16.dp)
                    .size(24.dp),
                tint = Color.White
            )
            // Only in clipMode 1 does a centered hint take the width left between the rotate icon
            // and the revert text.
            if (clipMode == 1) {
                KimiText(
                    text = stringResource(Res.string.single_question_to_more_accurate),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .weight(1f),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Center
                    )
                )
            }
            KimiText(
                text = stringResource(Res.string.revert),
                modifier = Modifier
                    .padding(end = 16.dp)
                    .noRippleClickable(enabled = canResetState.value) {
                        layer.value.reset()
                    },
                style = TextStyle(
                    color = when (canResetState.value) {
                        true -> Color.White

                        false -> KimiComposeTheme.colors.iconInvert
                    },
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center
                )
            )
        }
        // Shown only in the portrait layout, where the bar sits below the image rather than over
        // it.
        if(showDivider){
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.6.dp)
                    .background(Color.White.copy(alpha = 0.1f))
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(top = 16.dp)
                .navigationBarsPadding(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.noRippleClickable(singleClick = true) {
                onClose(null, null)
            }){
                Icon(
                    painter = painterResource(Res.drawable.icon_close_v),
                    contentDescription = "close",
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
                        .size(24.dp),
                    tint = Color.White
                )
            }

            // The clip is cut out here; writing it to a file runs off the main thread and hands the
            // path and bitmap to onClose.
            Box(modifier = Modifier.noRippleClickable(singleClick = true) {
                // saveBitmap runs on the main thread inside the click; only the file write is
                // moved to IO.
                val clipped = layer.value.saveBitmap()
                mainScope.launch(Dispatchers.IO) { saveClippedImage(clipped, onClose) }
            }){
                Icon(
                    painter = painterResource(Res.drawable.icon_check_v),
                    contentDescription = "check",
                    modifier =  Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
                        .size(24.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * 将指针事件流按类型路由到不同的处理函数，直到所有指针抬起为止
 *
 * @param onDown 按下事件处理函数，返回值目前未被使用
 * @param onMove 移动事件处理函数，第二个参数为两倍的 touchSlop，返回值目前未被使用
 * @param onScroll 滚轮事件处理函数，返回值目前未被使用
 * @param onUp 抬起事件处理函数，返回值目前未被使用
 */
suspend fun PointerInputScope.routePointerChangesTo(
    onDown: (PointerEvent) -> Boolean = { false },
    onMove: (PointerEvent, Float) -> Boolean = { _, _ -> false },
    onScroll: (PointerEvent) -> Boolean = { false },
    onUp: (PointerEvent) -> Boolean = { false },
) {
    // Each pass of awaitEachGesture is one gesture, and the inner loop keeps dispatching until no
    // pointer is pressed, so a second finger joining stays within the same gesture.
    awaitEachGesture {
        do {
            val pointerEvent = awaitPointerEvent()
            // Recomputed per event and doubled, e.g. a touchSlop of 8px is passed to onMove as
            // 16px.
            val touchSlop = viewConfiguration.touchSlop * 2
            // Event types other than these four, such as Enter or Exit, fall through and are
            // ignored.
            when (pointerEvent.type) {
                PointerEventType.Press -> onDown(pointerEvent)

                PointerEventType.Move -> onMove(pointerEvent, touchSlop)

                PointerEventType.Scroll -> onScroll(pointerEvent)

                PointerEventType.Release -> onUp(pointerEvent)
            }
        } while (pointerEvent.changes.any { it.pressed })
    }
}

// Writes the clipped picture to a JPEG file and hands its path and the bitmap to onClose on the main
// thread. A failed write is logged and leaves the page open.
private suspend fun saveClippedImage(image: ImageBitmap, onClose: (String?, ImageBitmap?) -> Unit) {
    try {
        // Called from the IO dispatcher that the confirm click launched, so the encode and write
        // stay off the main thread.
        val path = saveImageToFile(image, "jpeg")
        Log.i("ImageEditor") { "onComplete, saveBitmap=$path" }
        // Switches back to Main so onClose, and the state changes it makes, run on the main thread
        // rather than the IO one.
        mainScope.launch(Dispatchers.Main) { onClose(path, image) }
    } catch (e: Throwable) {
        // Both the failure handler and the error log receive the exception; onClose is not called
        // with a partial result.
        onCatchFailure("ImageEditor", e)
        Log.e("ImageEditor") { "something wrong when process clip image, msg: $e" }
    }
}
