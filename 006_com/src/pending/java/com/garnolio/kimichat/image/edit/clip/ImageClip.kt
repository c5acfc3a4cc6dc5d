/*
 * Shows a full-screen crop editor whenever the view model's clip state asks for it, then hands the
 * result to that state's callback. ImageClip builds one remembered PictureClip and gives it the
 * mode, an invalidation counter, the bitmap and a can-reset listener. Presses, moves and releases
 * in the drawing area reach that PictureClip through routePointerChangesTo. The drawing area
 * paints it in drawBehind, which reads the counter so that any write to the counter triggers a
 * redraw. The bottom buttons either close with two nulls or pass the state to
 * imageClipConfirmClick, and the reset label is enabled through the listener's flag.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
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
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.mainSurface
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toPx
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_check_v
import kimi.composeapp.generated.resources.icon_close_v
import kimi.composeapp.generated.resources.icon_rotate
import org.jetbrains.compose.resources.painterResource

@Composable
fun ImageClipPage(model: ChatViewModel) {
    // Reading .value means a replaced clip state recomposes this page, and with lets isShow,
    // input, clipMode and callback be used directly.
    with(model.model.imageClipState.value) {
        if (isShow && input != null) {
            // The editor's result goes to the state's callback unchanged; from the back and close
            // paths it is two nulls.
            ImageClip(clipMode, input) { imagePrompt, image ->
                callback(imagePrompt, image)
            }
        }
    }
}

@Composable
fun ImageClip(
    clipMode: Int = 0,
    bitmap: ImageBitmap,
    onClose: (String?, ImageBitmap?) -> Unit,
) {
    // System back behaves exactly like the close button, reporting no prompt and no image.
    BackHandler {
        onClose(null, null)
    }

    val canReset = remember { mutableStateOf(false) }
    val invalidations = remember { mutableStateOf(0) }
    // remember has no keys, so PictureClip is built once while this composable stays in the tree,
    // and later changes to clipMode or bitmap do not reach it.
    val pictureClipState = remember {
        mutableStateOf(
            PictureClip().apply {
                this.setClipMode(clipMode)
                this.setInvalidations(invalidations)
                this.setBitmapResource(bitmap)
                this.setCanResetListener {
                    canReset.value = it
                }
            }
        )
    }
    // These run on every recomposition, outside remember, so they are converted with the current
    // density each time.
    pictureClipState.value.defaultCaptureTopicPadding = 20.dp.toPx()
    pictureClipState.value.defaultCaptureTopicRectHeight = 250.dp.toPx()
    // Holds the last forwarded size so onSizeChanged only passes real changes to PictureClip.
    val size = remember {
        mutableStateOf(IntSize.Zero)
    }
    // Swallows clicks so they don't reach the content below the page
    Column(
        modifier = Modifier.fillMaxSize()
            .background(mainSurface)
            .statusBarsPadding()
            .clipToBounds()
            .noRippleClickable(enabled = true, singleClick = false) {}
    ) {
        // weight(1f) gives the canvas all the height left after the two rows and the divider.
        Box(
            modifier = Modifier.fillMaxWidth()
                .weight(1f)
                .pointerInput(Unit) {
                    // With key Unit the gesture loop is never restarted, but each handler reads
                    // pictureClipState.value at call time.
                    this.routePointerChangesTo(
                        onDown = {
                            pictureClipState.value.onDown(it)
                        },
                        onMove = { pointerEvent, f ->
                            pictureClipState.value.onMove(pointerEvent, f)
                        },
                        onUp = {
                            pictureClipState.value.onUp(it)
                        })
                }
                .drawBehind {
                    // The read subscribes this draw block to the counter, so changing it redraws
                    // without recomposing.
                    invalidations.value
                    pictureClipState.value.onDraw(this)
                }
                .onSizeChanged { newSize ->
                    if (newSize != size.value) {
                        // Stored before forwarding, so a repeated callback with the same size is
                        // skipped.
                        size.value = newSize
                        pictureClipState.value.onSizeChanged(newSize.width, newSize.height)
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {}
        Row(
            modifier = Modifier.fillMaxWidth().background(mainSurface),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A tap on rotate also sends a tracking event: clipMode 0 uses the pic-edit page and
            // crop names, and any other mode uses the shoot page and confirm names.
            Icon(
                painterResource(Res.drawable.icon_rotate),
                contentDescription = "rotate",
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        KimiVTracker.clickEditCropRotate(
                            if (clipMode == 0) "msh_pic_edit_page" else "msh_shoot_page",
                            if (clipMode == 0) "msh_pic_edit_crop" else "msh_shoot_confirm"
                        )
                        try {
                            pictureClipState.value.rotate()
                        } catch (e: Throwable) {
                            // Any error from rotate is printed and dropped, so the tap does not
                            // end the screen.
                            e.printStackTrace()
                        }
                    }
                ).padding(start = 16.dp, top = 16.dp, bottom = 16.dp).size(24.dp),
                tint = Color.White
            )
            // The hint text appears only in mode 1, between the rotate icon and the reset label.
            if (clipMode == 1) {
                KimiText(
                    text = "\u6846\u9009\u5355\u9898\uff0c\u89e3\u6790\u66f4\u51c6\u786e",
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Center,
                    )
                )
            }
            // The reset label reacts to taps only while canReset is true, and it is drawn in
            // iconInvert instead of white while disabled.
            KimiText(
                text = "\u8fd8\u539f",
                modifier = Modifier.padding(end = 16.dp)
                    .noRippleClickable(enabled = canReset.value, singleClick = false) {
                        imageClipRestoreClick(clipMode, pictureClipState)
                    },
                style = TextStyle(
                    color = if (canReset.value) Color.White else KimiComposeTheme.colors.iconInvert,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center,
                )
            )
        }
        Box(
            modifier = Modifier.background(mainSurface)
        ) {
            // A 0.6dp divider at 10% white separates the tool row from the close and confirm row.
            Spacer(modifier = Modifier.fillMaxWidth().height(0.6.dp).background(Color.White.copy(alpha = 0.1f)))
        }
        Row(
            modifier = Modifier.fillMaxWidth().background(mainSurface)
                .padding(bottom = 20.dp)
                .navigationBarsPadding(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.noRippleClickable(enabled = true, singleClick = true) {
                    onClose(null, null)
                }
            ) {
                Icon(
                    painterResource(Res.drawable.icon_close_v),
                    contentDescription = "close",
                    modifier = Modifier
                        .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
                        .size(24.dp),
                    tint = Color.White
                )
            }
            Box(
                modifier = Modifier.noRippleClickable(enabled = true, singleClick = true) {
                    // Confirm passes both the clip state and onClose on, so imageClipConfirmClick
                    // decides what values the caller receives.
                    imageClipConfirmClick(pictureClipState, onClose)
                }
            ) {
                Icon(
                    painterResource(Res.drawable.icon_check_v),
                    contentDescription = "check",
                    modifier = Modifier
                        .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
                        .size(24.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Sends each pointer event of one gesture to a handler by type: Press to onDown, Move to onMove,
 * Release to onUp, while other types such as scroll or enter are ignored. The handlers' Boolean
 * results are discarded, and no change is consumed here.
 */
suspend fun PointerInputScope.routePointerChangesTo(
    onDown: (event: PointerEvent) -> Boolean = { false },
    onMove: (event: PointerEvent, minDistanceToCallOnMove: Float) -> Boolean = { _, _ -> false },
    onUp: (event: PointerEvent) -> Boolean = { false },
) {
    awaitEachGesture {
        while (true) {
            val event = awaitPointerEvent()
            // onMove receives twice the platform touch slop, so a slop of 8 px becomes 16 px, and
            // it is read again for each event.
            val touchSlop = (viewConfiguration.touchSlop * 2)
            when (event.type) {
                PointerEventType.Press -> {
                    onDown(event)
                }

                PointerEventType.Move -> {
                    onMove(event, touchSlop)
                }

                PointerEventType.Release -> {
                    onUp(event)
                }
            }
            // The gesture ends only when no pointer is still pressed, so lifting one finger of two
            // keeps the loop running; awaitEachGesture then waits for the next down.
            if (event.changes.all { !it.pressed }) break
        }
    }
}
