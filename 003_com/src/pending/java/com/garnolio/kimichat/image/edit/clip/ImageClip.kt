/*
 * Shows a full-screen crop and rotate editor for a bitmap in Compose. ImageClipPage shows it only
 * while the view model's clip state is visible and holds an input bitmap. ImageClip creates one
 * PictureClip layer for the bitmap and sends it pointer input, drawing and container size changes.
 * Two states tie the layer to the UI: an invalidations counter that the draw block reads, and a
 * reset flag that the layer sets through canResetListener. Back and close call onClose(null,
 * null), and confirm calls onClose with the layer's clip() result.
 */
package com.garnolio.kimichat.image.edit.clip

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.background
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
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toPx

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.crop_rotation
import kimi.shared.generated.resources.icon_check_v
import kimi.shared.generated.resources.icon_close_v
import kimi.shared.generated.resources.revert
import kimi.shared.generated.resources.single_question_to_more_accurate

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * 图片裁剪弹窗
 */
@Composable
fun ImageClipPage(model: ChatFileViewModel) {
    // Both isShow and a non-null input are needed; input is read again on the next line, so the !!
    // depends on it not changing between the two reads.
    val imageClipState = model.fileModel.imageClipState
    if (imageClipState.isShow && imageClipState.input != null) {
        ImageClip(imageClipState.clipMode, imageClipState.input!!, imageClipState.callback)
    }
}

@Composable
fun ImageClip(
    clipMode: Int = 0,
    bitmap: ImageBitmap,
    onClose: (String?, ImageBitmap?) -> Unit,
) {
    // System back dismisses exactly like the close button, with no crop result.
    BackHandler { onClose(null, null) }

    // Set by the layer through canResetListener; it decides whether the revert label is clickable
    // and whether it is drawn white.
    val reset = remember { KimiMutableState(false) }
    // Handed to the layer; the draw block reads this value, so any write to it makes the canvas
    // redraw.
    val invalidations = remember { KimiMutableState(0) }
    // remember has no keys here, so the layer keeps the first clipMode, bitmap and callbacks for
    // as long as this composable stays in the composition.
    val layer = remember {
        KimiMutableState(PictureClip().apply {
            this.clipMode = clipMode
            this.invalidations = invalidations
            bitmapResource = bitmap
            this.canResetListener = { reset.value = it }
        })
    }

    // These are reassigned on every recomposition and converted with the current density; for
    // example, 20 dp at density 3 gives 60 px.
    layer.value.defaultCaptureTopicPadding = 20.dp.toPx()
    layer.value.defaultCaptureTopicRectHeight = 250.dp.toPx()

    val containerSize = remember {
        KimiMutableState(IntSize.Zero)
    }
    // Passed to onScroll on each wheel event; 64 dp becomes 192 px at density 3.
    val wheelScaleSpeed = 64.dp.toPx()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KdcColors.alwaysBlack.dark)
            .statusBarsPadding()
            .clipToBounds()
            // swallows clicks so they don't reach the content below
            .noRippleClickable(true) {

            },
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .pointerInput(Unit) {
                    // Each lambda reads layer.value at the moment the event arrives, so it always
                    // reaches the current layer; their Boolean results are ignored by the router.
                    routePointerChangesTo({
                        layer.value.onDown(it)
                    }, { it, touchSlopProvider ->
                        layer.value.onMove(it, touchSlopProvider)
                    }, {
                        layer.value.onScroll(it, wheelScaleSpeed)
                    }, {
                        layer.value.onUp(it)
                    })
                }
                .drawBehind {
                    // Reading the value subscribes this draw block to the counter, even though the
                    // value itself is not used.
                    invalidations.value
                    with(layer.value) {
                        onDraw(this@drawBehind)
                    }
                }
                .onSizeChanged {
                    // The stored size starts at IntSize.Zero, so the first real layout always
                    // reaches the layer; after that, the layer is told only about real changes.
                    if (containerSize.value != it) {
                        containerSize.value = it
                        with(layer.value) {
                            onSizeChanged(it.width, it.height)
                        }
                    }
                },
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(KdcColors.alwaysBlack.dark),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                // Rebuilt only when clipMode changes; mode 0 sends the picture-edit page and crop
                // labels, and any other mode sends the shoot page and confirm labels.
                val block: () -> Unit = remember(clipMode) {
                    {
                        KimiVTracker.clickEditCropRotate(
                            if (clipMode == 0) "msh_pic_edit_page" else "msh_shoot_page",
                            if (clipMode == 0) "msh_pic_edit_crop" else "msh_shoot_confirm"
                        )
                        // An exception from rotate is printed and swallowed, so a tap cannot crash
                        // the screen.
                        kotlin.runCatching {
                            layer.value.rotate()
                        }.onFailure {
                            it.printStackTrace()
                        }
                    }
                }
                Icon(
                    painterResource(Res.drawable.crop_rotation),
                    "rotate",
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = block,
                    ).padding(start = 16.dp, top = 16.dp, bottom = 16.dp).size(24.dp),
                    tint = Color.White,
                )
                // The hint text appears only in mode 1, and weight(1f) lets it fill the space
                // between rotate and revert.
                if (clipMode == 1) {
                    KimiText(
                        text = stringResource(Res.string.single_question_to_more_accurate),
                        modifier = Modifier.padding(horizontal = 16.dp).weight(1f),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(600),
                            textAlign = TextAlign.Center
                        )
                    )
                }
                // Revert is enabled only while the layer has reported a change it can undo;
                // otherwise the label uses the theme's iconInvert colour.
                KimiText(
                    text = stringResource(Res.string.revert),
                    modifier = Modifier.padding(end = 16.dp).noRippleClickable(reset.value) {
                        layer.value.reset()
                    },
                    style = TextStyle(
                        color = if (reset.value) Color.White else KimiComposeTheme.colors.iconInvert,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Center
                    )
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.6.dp)
                    .background(color = Color.White.copy(alpha = 0.1f)),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .navigationBarsPadding(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // singleClick is passed so that a quick double tap does not call onClose twice.
                Box(modifier = Modifier.noRippleClickable(enabled = true, singleClick = true) {
                    onClose(null, null)
                }) {
                    Icon(
                        painterResource(Res.drawable.icon_close_v),
                        "close",
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 12.dp,
                            end = 16.dp,
                            bottom = 12.dp
                        )
                            .size(24.dp),
                        tint = Color.White,
                    )
                }
                Box(modifier = Modifier.noRippleClickable(enabled = true, singleClick = true) {
                    // The crop is computed when the tap happens; on this path the first argument
                    // to onClose is always null.
                    onClose(null, layer.value.clip())
                }) {
                    Icon(
                        painterResource(Res.drawable.icon_check_v),
                        "check",
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 12.dp,
                            end = 16.dp,
                            bottom = 12.dp
                        )
                            .size(24.dp),
                        tint = Color.White,
                    )
                }
            }
        }
    }
}


/**
 * Splits each gesture into callbacks by pointer event type, and stops when no pointer is still
 * pressed; all callbacks default to doing nothing.
 */
suspend fun PointerInputScope.routePointerChangesTo(
    onDown: (PointerEvent) -> Boolean = { false },
    onMove: (PointerEvent, touchSlopProvider: Float) -> Boolean = { _, _ -> false },
    onScroll: (PointerEvent) -> Boolean = { false },
    onUp: (PointerEvent) -> Boolean = { false },
) {
    awaitEachGesture {
        // The first event of the gesture, which is usually a Press but can be a Scroll from a
        // mouse wheel.
        var event = awaitPointerEvent()
        while (true) {
            // Twice the platform touch slop, worked out again for every event; for example, a
            // touch slop of 8 px gives 16.
            val touchSlopProvider = viewConfiguration.touchSlop * 2
            // Enter, Exit and other event types match no branch and reach no callback.
            when (event.type) {
                PointerEventType.Press -> {
                    onDown(event)
                }

                PointerEventType.Move -> {
                    onMove(event, touchSlopProvider)
                }

                PointerEventType.Scroll -> {
                    onScroll(event)
                }

                PointerEventType.Release -> {
                    onUp(event)
                }
            }
            // Ends this gesture once every change is unpressed; a wheel Scroll with no button held
            // ends its gesture right after one callback.
            if (event.changes.all { !it.pressed }) return@awaitEachGesture
            // Waits for the next event of the same gesture and loops back to dispatch it.
            event = awaitPointerEvent()
        }
    }
}
