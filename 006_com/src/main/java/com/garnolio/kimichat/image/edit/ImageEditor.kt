/*
 * Full-screen image editor in Compose. A canvas Box passes pointer gestures, double taps, size
 * changes and drawing to a PictureEditor, while the top and bottom bars set its mode, color, undo,
 * redo, crop and save. State is split in two places: the PictureEditor held in a remembered
 * MutableState, and the flags in ImageEditViewModel's model (undo and redo counts, brush, eraser,
 * mosaic, selected color index, pending crop bitmap) that the bars read and write. The editor
 * reports its history sizes through a callback into that model, and a refresh state handed to it
 * drives redraws. A crop opens ImageClip on a saved bitmap and feeds the result back into the
 * editor, and the bars hide while one finger drags in brush or eraser mode.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.LocalPlatformContext
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.image.edit.clip.ImageClip
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.mainSurface
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.getKimiWindowSize
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.complete
import kimi.composeapp.generated.resources.icon_clip
import kimi.composeapp.generated.resources.icon_eraser
import kimi.composeapp.generated.resources.icon_mosaic
import kimi.composeapp.generated.resources.icon_painter
import kimi.composeapp.generated.resources.icon_redo
import kimi.composeapp.generated.resources.icon_undo
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Brush palette as ARGB ints. selectColorState holds an index into this list, so index 2 gives
 * Color.Red's ARGB value, and the swatch row draws the entries in this order.
 */
val colorful = arrayListOf(
    Color.White.toArgb(),
    Color.Black.toArgb(),
    Color.Red.toArgb(),
    Color(0xFFFA5050).toArgb(),
    Color(0xFFFFC300).toArgb(),
    Color(0xFF91D300).toArgb(),
    Color(0xFF03C160).toArgb(),
    Color(0xFF0DAEFF).toArgb(),
)

/**
 * Hosts the editor for the image at path. onClose receives null when the user cancels or goes
 * back, and the bottom bar's complete button also receives it. color replaces the mainSurface
 * background when given.
 */
@Composable
fun ImageEditor(
    model: ChatFileViewModel,
    modifier: Modifier = Modifier,
    path: String,
    color: Color? = null,
    onClose: (ImageBitmap?) -> Unit
) {
    // The view model comes from the current ViewModelStoreOwner, so its edit flags outlive
    // recomposition. Every exit path here calls reset on it after onClose.
    val viewModel = viewModel { ImageEditViewModel() }
    // System back acts like the cancel button: it closes with no bitmap and clears the edit state.
    BackHandler {
        onClose(null)
        viewModel.reset()
    }

    // True while a single-finger drag is under way above the bottom bar. Together with the editor
    // mode, it decides whether the bars are drawn.
    val globalLockPress = remember {
        mutableStateOf(false)
    }
    // moving above this y (window height minus the bottom bar) hides the bars
    val globalPressBottom = (getKimiWindowSize().heightDp - 108.dp).toPx()

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color ?: mainSurface)
            .pointerInput(Unit) {
                // Watches every gesture on the whole screen. routePointerChangesTo does not check
                // whether the canvas below already consumed a move, so it still sees drags the
                // editor handled. A move sets the lock and a release clears it.
                routePointerChangesTo(
                    onMove = { event ->
                        // 限制了仅能单指操作
                        if (event.changes.size <= 1 &&
                            event.changes.first().position.y < globalPressBottom &&
                            !globalLockPress.value
                        ) {
                            // Example: with globalPressBottom at 1800px, a one-finger move at y =
                            // 900 sets the lock. A move at y = 1900, over the bottom bar, leaves
                            // it false, so the bars stay usable.
                            globalLockPress.value = true
                        }
                    },
                    onUp = { event ->
                        if (event.changes.size <= 1) {
                            // A release event carrying two or more changes leaves the lock set. It
                            // clears on an event with at most one change, such as the last finger
                            // lifting.
                            globalLockPress.value = false
                        }
                    }
                )
            }
            .noRippleClickable {
                // swallow clicks
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The draw block reads this value, so writing a new value to it redraws the canvas without
        // recomposing the screen.
        val refresh = remember {
            mutableStateOf(0)
        }
        val context = LocalPlatformContext.current
        val editModel = viewModel.model
        // The editor is built once for this screen. Because remember has no key, a later change of
        // path does not reload the image.
        val painter = remember {
            mutableStateOf(
                PictureEditor(context) { redoArr, undoArr ->
                    editModel.undoState.value = redoArr.size
                    editModel.redoState.value = undoArr.size
                }.apply {
                    // invalidations is assigned before the path is set, so any write the editor
                    // makes to it while loading already reaches refresh.
                    invalidations = refresh
                    setBitmapPathOrUri(path)
                }
            )
        }
        // Last size passed to the editor. It starts at zero, so the first real layout is always
        // forwarded.
        var size by remember { mutableStateOf(IntSize.Zero) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput("transform") {
                    awaitEachGesture {
                        // Loops over one gesture until no pointer is still pressed, so a press,
                        // its moves and its release all reach the same editor before the next
                        // gesture starts. The slop is twice the platform touch slop, so the editor
                        // needs a longer move before it treats motion as a drag.
                        do {
                            val event = awaitPointerEvent()
                            if (painter.value.onPointerEvent(event, viewConfiguration.touchSlop * 2)) {
                                // Only moved pointers are consumed, and only when the editor
                                // handled the event, so unmoved presses stay free for the
                                // double-tap detector.
                                event.changes.forEach {
                                    if (it.positionChanged()) it.consume()
                                }
                            }
                        } while (event.changes.any { it.pressed })
                    }
                }
                .pointerInput("tap") {
                    // A double tap forwards the tap offset, in this box's pixels, to the editor.
                    // The trailing empty lambda is the single-tap handler, so single taps do
                    // nothing.
                    detectTapGestures(
                        onDoubleTap = {
                            painter.value.onDoDoubleTap(it.x, it.y)
                        }
                    ) {
                    }
                }
                .drawBehind {
                    // Reading refresh subscribes this draw block to it, and the read must stay
                    // even though the value is unused.
                    refresh.value
                    painter.value.onDraw(this)
                }
                .onSizeChanged {
                    // Forwarding only on a real change means the editor sees each distinct size
                    // once.
                    if (it != size) {
                        size = it
                        painter.value.onSizeChanged(it.width, it.height)
                    }
                },
            contentAlignment = Alignment.TopStart,
        ) {

        }
        val mode = painter.value.mode
        // The bars are hidden only in graffiti or eraser mode while the lock is set. In mosaic or
        // any other mode they stay visible during a drag.
        if (!((mode == PictureEditor.Mode.GRAFFITI || mode == PictureEditor.Mode.ERASER) && globalLockPress.value)) {
            // Cancel in the top bar does the same as system back.
            TopBar(editModel, painter) {
                onClose(null)
                viewModel.reset()
            }
            // The bottom bar gets onClose as its completion callback, so the saved result leaves
            // through the same function as a cancel.
            BottomBar(
                model = model,
                modifier = Modifier.align(Alignment.BottomCenter),
                editViewModel = viewModel,
                layer = painter,
                onComplete = onClose
            )
        }

        // A non-null crop bitmap shows ImageClip over the editor. The crop button in the bottom
        // bar sets it.
        editModel.clipImage.value?.let { clipImage ->
            ImageClip(bitmap = clipImage) { newSave, bitmap ->
                val cancel = newSave == null || bitmap == null
                Log.i("ImageEditor") { "onClose:$cancel" }
                if (cancel) {
                    KimiVTracker.clickEditCropCancel()
                } else {
                    KimiVTracker.clickEditCropConfirm()
                    Log.i("ImageEditor") { "clip image saved: $newSave, " }
                    // Reached only when both the saved location and the bitmap are non-null. The
                    // editor then switches to the cropped picture.
                    painter.value.updateBitmapPathOrUri(newSave, bitmap)
                }
                // Cleared in both branches. This removes ImageClip from composition and lets the
                // crop button start a new session.
                editModel.clipImage.value = null
            }
        }
    }
}

/**
 * Cancel on the left, undo and redo on the right, over a black-to-transparent gradient. Both
 * buttons read their counts from the model, which the editor's history callback keeps updated.
 */
@Composable
private fun TopBar(
    model: ImageEditViewModel.ImageEditModel,
    painter: MutableState<PictureEditor>,
    onClose: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable {
                // 顶部区域点击处理
            }
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        Color(0xFF000000),
                        Color(0xCC000000),
                        Color(0x00000000),
                    )
                )
            )
            .statusBarsPadding()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        KimiText(
            modifier = Modifier
                .noRippleClickable {
                    onClose.invoke()
                }
                .padding(vertical = 10.dp)
                .heightIn(24.dp),
            text = "取消",
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
            )
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Undo is clickable and white only when its count is above zero. At zero the click
            // handler is disabled and the icon takes the theme's iconInvert color.
            val undoState = model.undoState.value > 0
            Icon(
                modifier = Modifier
                    .noRippleClickable(enabled = undoState) {
                        painter.value.undo()
                    }
                    .padding(top = 10.dp)
                    .padding(bottom = 10.dp)
                    .size(24.dp),
                painter = painterResource(Res.drawable.icon_undo),
                contentDescription = "icon_undo",
                tint = if (undoState) Color.White else KimiComposeTheme.colors.iconInvert,
            )
            Spacer(modifier = Modifier.width(24.dp))
            // Redo follows the same rule using its own count.
            val redoState = model.redoState.value > 0
            Icon(
                modifier = Modifier
                    .noRippleClickable(enabled = redoState) {
                        painter.value.redo()
                    }
                    .padding(top = 10.dp)
                    .padding(bottom = 10.dp)
                    .size(24.dp),
                painter = painterResource(Res.drawable.icon_redo),
                contentDescription = "icon_redo",
                tint = if (redoState) Color.White else KimiComposeTheme.colors.iconInvert,
            )
        }
    }
}


/**
 * Color row above a gradient bar with the brush, crop and mosaic toggles and the complete button.
 * Brush and mosaic exclude each other: turning one on clears the other's flag. The eraser is a
 * sub-mode available only under the brush.
 */
@Composable
private fun BottomBar(
    model: ChatFileViewModel,
    modifier: Modifier,
    editViewModel: ImageEditViewModel,
    layer: MutableState<PictureEditor>,
    onComplete: (ImageBitmap?) -> Unit
) {

    val editModel = editViewModel.model
    Column(
        modifier = modifier
            .fillMaxWidth()
            .noRippleClickable {
                // 底部区域点击处理
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The color row renders only while the brush flag is on.
        PainterColorListItem(layer, editModel.painterState, editModel.eraserState, editModel.selectColorState)
        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0x0016161A),
                            Color(0x9916161A),
                            Color(0xFF16161A),
                        )
                    )
                )
                .navigationBarsPadding()
                .padding(top = 10.dp, bottom = 8.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                BottomItem(
                    Res.drawable.icon_painter,
                    "画笔",
                    if (editModel.painterState.value) Color(0xFF8CAAFE) else Color.White
                ) {
                    Log.i("ImageEditor") { "click painter" }
                    // Mosaic is cleared whichever way the brush toggles.
                    editModel.mosaicState.value = false
                    // Turning the brush off clears the brush and eraser flags only. The editor's
                    // mode is not changed here.
                    if (editModel.painterState.value) {
                        editModel.eraserState.value = false
                        editModel.painterState.value = false
                    } else {
                        // Turning the brush on sets graffiti mode and re-applies the stored color,
                        // so the stroke matches the highlighted swatch. For example, index 4 sends
                        // the 0xFFFFC300 entry.
                        layer.value.mode = PictureEditor.Mode.GRAFFITI
                        layer.value.setGraffitiColor(colorful[editModel.selectColorState.value])
                        KimiVTracker.clickEditBrush()
                        editModel.painterState.value = true
                    }
                }
                Spacer(modifier = Modifier.width(24.dp))
                BottomItem(
                    Res.drawable.icon_clip,
                    "裁剪",
                    if (editModel.clipImage.value != null) Color(0xFF8CAAFE) else Color.White
                ) {
                    // While a crop is open, the press does nothing. Otherwise the bitmap returned
                    // by saveBitmap becomes clipImage, which makes ImageEditor open ImageClip.
                    if (editModel.clipImage.value == null) {
                        KimiVTracker.clickEditCrop()
                        editModel.clipImage.value = layer.value.saveBitmap()
                    }
                }
                Spacer(modifier = Modifier.width(24.dp))
                BottomItem(
                    Res.drawable.icon_mosaic,
                    "马赛克",
                    if (editModel.mosaicState.value) Color(0xFF8CAAFE) else Color.White
                ) {
                    // The brush and eraser flags are cleared either way, so the color row
                    // disappears whenever mosaic is pressed.
                    editModel.painterState.value = false
                    editModel.eraserState.value = false
                    // Turning mosaic off clears only its flag. The editor stays in mosaic mode
                    // until another tool sets a mode.
                    if (editModel.mosaicState.value) {
                        editModel.mosaicState.value = false
                    } else {
                        layer.value.mode = PictureEditor.Mode.MOSAIC
                        KimiVTracker.clickEditMosaic()
                        editModel.mosaicState.value = true
                    }
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
            Box(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .sizeIn(minWidth = 52.dp, minHeight = 32.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF5280FD))
                    .noRippleClickable {
                        // Saves the edited picture, hands it to onComplete, then clears the edit
                        // state.
                        BottomBarSaveInner(model, layer, onComplete, editViewModel).invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .padding(vertical = 5.dp),
                    text = stringResource(Res.string.complete),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                )
            }

        }
    }
}

/**
 * Eraser toggle followed by a scrolling swatch row, shown only while the brush is active. The
 * eraser and color choice share eraserState and selectColorState, so the highlighted swatch tracks
 * the mode set here.
 */
@Composable
private fun PainterColorListItem(
    layer: MutableState<PictureEditor>,
    painterState: MutableState<Boolean>,
    eraserState: MutableState<Boolean>,
    selectColorState: MutableState<Int>
) {
    if (painterState.value) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(vertical = 8.dp)
                    .size(28.dp)
                    .noRippleClickable {
                        // Toggling the eraser switches the editor between eraser and graffiti
                        // mode. The selected index is kept, so leaving the eraser brings the same
                        // swatch back as highlighted.
                        eraserState.value = !eraserState.value
                        if (eraserState.value) {
                            layer.value.mode = PictureEditor.Mode.ERASER
                        } else {
                            layer.value.mode = PictureEditor.Mode.GRAFFITI
                        }
                    },
                painter = painterResource(Res.drawable.icon_eraser),
                contentDescription = "close",
                tint = if (eraserState.value) Color(0xFF8CAAFE) else Color.White,
            )
            Spacer(
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .width(1.dp)
                    .height(20.dp)
                    .background(Color.White)
            )
            LazyRow(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
                    .height(28.dp)
            ) {
                itemsIndexed(colorful) { index, item ->
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .noRippleClickable {
                                // Acts when the tapped swatch differs or the eraser is on.
                                // Example: with index 3 selected and the eraser on, tapping index
                                // 3 still turns the eraser off and returns to graffiti with that
                                // color. Tapping it again with the eraser off does nothing.
                                if (selectColorState.value != index || eraserState.value) {
                                    selectColorState.value = index
                                    eraserState.value = false
                                    layer.value.mode = PictureEditor.Mode.GRAFFITI
                                    layer.value.setGraffitiColor(colorful[index])
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // While erasing, no swatch counts as selected, so none is enlarged.
                        val isSelected = selectColorState.value == index && !eraserState.value
                        // The selected swatch is drawn at 28dp with a 4dp white ring, and the
                        // others at 20dp with a 2dp ring, all centered in a 28dp cell.
                        val cSize = if (isSelected) 28.dp else 20.dp
                        val stroke = if (isSelected) 4.dp else 2.dp
                        Box(
                            modifier = Modifier
                                .shadow(
                                    8.dp,
                                    spotColor = Color.Black.copy(alpha = 0.16f),
                                    shape = CircleShape
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Spacer(
                                modifier = Modifier
                                    .size(cSize)
                                    .clip(CircleShape)
                                    .border(
                                        stroke, Color.White, CircleShape
                                    )
                                    .background(Color(item))
                            )
                        }
                    }
                    // An 8dp gap follows every swatch, including the last one.
                    Spacer(
                        modifier = Modifier.width(8.dp)
                    )
                }
            }
        }
    }
}

/**
 * Icon over a label, both in tint, so the active tool highlights icon and text together. The whole
 * column is the tap target, at least 36 by 46dp.
 */
@Composable
private fun BottomItem(
    imageResource: DrawableResource,
    text: String,
    tint: Color,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .sizeIn(minWidth = 36.dp, minHeight = 46.dp)
            .noRippleClickable {
                onClick.invoke()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            modifier = Modifier
                .padding(bottom = 4.dp)
                .size(24.dp),
            painter = painterResource(imageResource),
            contentDescription = "close",
            tint = tint,
        )
        KimiText(
            modifier = Modifier
                .heightIn(24.dp),
            text = text,
            style = TextStyle(
                color = tint,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
            )
        )
    }

}

/**
 * Splits each gesture into press, move and release callbacks, staying in one gesture until no
 * pointer is pressed. Nothing is consumed here, so other pointer handlers still receive the same
 * changes.
 */
suspend fun PointerInputScope.routePointerChangesTo(
    onDown: (PointerEvent) -> Unit = {},
    onMove: (PointerEvent) -> Unit = {},
    onUp: (PointerEvent) -> Unit = {},
) {
    awaitEachGesture {
        do {
            val event = awaitPointerEvent()
            // Other event types, such as enter, exit or scroll, match no branch and reach no
            // callback.
            when (event.type) {
                PointerEventType.Press -> onDown(event)

                PointerEventType.Move -> onMove(event)

                PointerEventType.Release -> onUp(event)
            }
        } while (event.changes.any { it.pressed })
    }
}
