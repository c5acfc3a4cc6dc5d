/*
 * Two composables load an image through custom-keyed Coil wrappers and add tap, long-press and
 * right-click handling, with an ImagePopupMenu shown above the image. Each keeps three remembered
 * states: a menu flag, the last successfully loaded Image, and the layout coordinates captured on
 * each global positioning. Clicks report the window-space center of those coordinates, or
 * Offset.Zero before the first layout, while long-press and right-click raise the flag and call
 * onLongClick. The success callback stores the loaded image so the menu can receive it, then
 * forwards to the caller's onSuccess.
 */
package com.garnolio.kimichat.image.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import coil3.Image
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.chat.ui.image.ImagePopupMenu
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.components.CustomKeyAsyncImage
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage
import com.garnolio.kimichat.ui.longClickable
import com.garnolio.kimichat.ui.mouseRightClick
import com.garnolio.kimichat.ui.safeBoundsInWindow

@Composable
fun InteractiveAsyncImage(
    data: Any?,
    key: String,
    item: MediaResult,
    imageList: List<MediaResult>,
    modifier: Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String?,
    enterFrom: String? = "chat_detail",
    onClick: (Offset) -> Unit = {},
    onLongClick: () -> Unit = {},
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    source: String = "",
) {
    // The state object itself, not its value, is passed to ImagePopupMenu, so the menu works on
    // the same flag that the gestures set.
    val showMenu = remember { KimiMutableState(false) }
    // Keyed on item, so a new media item starts with no image; the menu gets null until
    // onSuccessRemember records a load.
    val image: KimiMutableState<Image?> = remember(item) { KimiMutableState(null) }
    // Stays null until the first layout pass, so a menu or click before then uses Offset.Zero as
    // its anchor.
    var positionInWindow by remember { KimiMutableState<LayoutCoordinates?>(null) }

    Box(contentAlignment = Alignment.TopCenter) {

        if (showMenu.value) {
            DisableSelection {
                Box(
                    Modifier.offset(y = (-70).dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    ImagePopupMenu(
                        showMenu,
                        positionInWindow?.safeBoundsInWindow()?.center ?: Offset.Zero,
                        enterFrom ?: "", item, imageList,
                        image.value,
                        source
                    )
                }
            }
        }

        // Remembered per onLongClick so the modifier below receives the same lambda across
        // recompositions; the flag is raised before the caller is notified.
        val onLongPress = remember(onLongClick) {
            {
                showMenu.value = true
                onLongClick()
            }
        }
        val onClickCenter = remember(onClick) {
            {
                // The center is read when the click happens, not at composition, so it reflects
                // the latest layout.
                val center = positionInWindow?.safeBoundsInWindow()?.center ?: Offset.Zero
                onClick(center)
            }
        }

        // Long-click is always enabled here, unlike in the subcompose variant, which turns it off
        // in claw mode.
        val showMenuLongClick = modifier.longClickable(
            longClickEnable = true,
            onLongClick = onLongPress,
            onClick = onClickCenter
        ).onGloballyPositioned {
            positionInWindow = it
        }.mouseRightClick {
            // Right-click notifies the caller before raising the flag, the reverse of the
            // long-press order.
            onLongClick()
            showMenu.value = true
        }

        // Keyed on the image state as well, because a new item creates a new state; without that
        // key the lambda would keep writing into the old one.
        val onSuccessRemember = remember(image, onSuccess) {
            { it: AsyncImagePainter.State.Success ->
                image.value = it.result.image
                onSuccess?.invoke(it)
                // Without an explicit Unit, the lambda would end with the result type of the safe
                // call instead of Unit.
                Unit
            }
        }

        CustomKeyAsyncImage(
            data = data,
            key = key,
            contentDescription = contentDescription,
            modifier = showMenuLongClick,
            placeholder = placeholder,
            error = error,
            fallback = fallback,
            onLoading = onLoading,
            onError = onError,
            alignment = alignment,
            contentScale = contentScale,
            onSuccess = onSuccessRemember
        )
    }
}


/**
 * Same menu and gesture behaviour as the function above, but with composable loading and error
 * slots, an optional interaction source, and an option to skip all gesture handling.
 */
@Composable
fun InteractiveSubcomposeAsyncImage(
    data: Any?,
    key: String,
    item: MediaResult,
    imageList: List<MediaResult>,
    modifier: Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String?,
    enterFrom: String? = "",
    interactionSource: MutableInteractionSource? = null,
    clickable: Boolean = true,
    onClick: (Offset) -> Unit = {},
    onLongClick: () -> Unit = {},
    error: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)? = null,
    loading: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    source: String = "",
) {
    // The message lambda is handed to Log.d, and this call runs on every recomposition.
    Log.d(
        "InteractiveSubcomposeAsyncImage",
        msg = {
            "InteractiveSubcomposeAsyncImage: key $key item: $item data:$data"
        }
    )

    val showMenu = remember { KimiMutableState(false) }
    val image: KimiMutableState<Image?> = remember(item) { KimiMutableState(null) }
    var positionInWindow by remember { KimiMutableState<LayoutCoordinates?>(null) }

    Box(contentAlignment = Alignment.TopCenter) {
        if (showMenu.value) {
            DisableSelection {
                Box(
                    Modifier.offset(y = (-64).dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    ImagePopupMenu(
                        showMenu,
                        positionInWindow?.safeBoundsInWindow()?.center ?: Offset.Zero,
                        enterFrom ?: "",
                        item,
                        imageList,
                        image.value,
                        source
                    )
                }
            }
        }

        val chatModel = LocalChatModel.current
        val openClaw = chatModel.inKimiClawMode()
        // With clickable false the caller's modifier is used as is, so the flag is never raised
        // and positionInWindow stays null.
        val decoratedModifier = when (clickable) {
            false -> modifier
            else -> {
                val onLongPress = remember(onLongClick) {
                    {
                        showMenu.value = true
                        onLongClick()
                    }
                }
                val onClickCenter = remember(onClick) {
                    {
                        val center = positionInWindow?.safeBoundsInWindow()?.center ?: Offset.Zero
                        onClick(center)
                    }
                }

                // When chatModel.inKimiClawMode() is true, long-press is off but a right-click
                // still opens the menu.
                modifier.longClickable(
                    interactionSource = interactionSource,
                    longClickEnable = openClaw.not(),
                    onClick = onClickCenter,
                    onLongClick = onLongPress,
                ).onGloballyPositioned {
                    positionInWindow = it
                }.mouseRightClick {
                    onLongClick()
                    showMenu.value = true
                }
            }
        }

        // Keyed on the image state for the same reason as in the function above: a new item brings
        // a new state to write into.
        val onSuccessRemember = remember(image, onSuccess) {
            { it: AsyncImagePainter.State.Success ->
                image.value = it.result.image
                onSuccess?.invoke(it)
                Unit
            }
        }

        // Unlike the function above, no placeholder, fallback, onLoading or onError is passed;
        // loading and error are shown through the composable slots.
        CustomKeySubcomposeAsyncImage(
            data = data,
            key = key,
            modifier = decoratedModifier,
            alignment = alignment,
            contentScale = contentScale,
            contentDescription = contentDescription,
            error = error,
            loading = loading,
            onSuccess = onSuccessRemember
        )
    }
}
