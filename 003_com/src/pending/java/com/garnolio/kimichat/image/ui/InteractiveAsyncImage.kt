/*
 * Wraps the image loaders in Compose functions that add click, long press and right click
 * handling, plus a popup menu shown above the image. Each function remembers three pieces of
 * state: a flag that shows the menu, the image taken from the load success callback, and the
 * image's latest layout coordinates. Gestures read the coordinates to give onClick the image's
 * center in the window and to place the menu. The success wrapper stores the loaded image so the
 * menu can be given it. The second function uses a subcompose loader with composable loading and
 * error slots, and can turn gesture handling off.
 */
package com.garnolio.kimichat.image.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.longClickable
import com.garnolio.kimichat.ui.mouseRightClick
import com.garnolio.kimichat.ui.safeBoundsInWindow
import com.garnolio.kimichat.ui.components.CustomKeyAsyncImage
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage

/**
 * Loads an image with a caller-supplied cache key and attaches click, long press and right click
 * handlers; long press and right click open the image menu, and clicks report the image center to
 * the caller.
 */
@Composable
fun InteractiveAsyncImage(
    model: Any?,
    key: String,
    item: MediaResult,
    imageList: List<MediaResult>,
    modifier: Modifier,
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Crop,
    contentDescription: String?,
    enterFrom: String = "chat_detail",
    onClick: (Offset) -> Unit = {},
    onLongClick: () -> Unit = {},
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null
) {
    val openPopupMenu = remember { KimiMutableState(false) }
    // Keyed on item, so showing a different media item starts again with null, and the menu gets
    // no image until that item's load succeeds.
    val imageRes = remember(item) { KimiMutableState<Image?>(null) }
    // Not keyed, so it keeps the last measured position across recompositions; it is null until
    // the first layout pass, and reads then fall back to Offset.Zero.
    val layoutCoordinates: KimiMutableState<LayoutCoordinates?> = remember { KimiMutableState<LayoutCoordinates?>(null) }
    Box(contentAlignment = Alignment.TopCenter) {
        if (openPopupMenu.value) {
            DisableSelection {
                // The outer Box aligns children to TopCenter, so this offset lifts the menu above
                // the top edge of the image rather than over it.
                Box(modifier = Modifier.offset(y = -70.dp), contentAlignment = Alignment.TopStart) {
                    // The same openPopupMenu state is handed to the menu, and the menu is composed
                    // only while that flag is true.
                    ImagePopupMenu(
                        openPopupMenu,
                        offset =
                            layoutCoordinates.value?.safeBoundsInWindow()?.center
                                ?: Offset.Zero,
                        enterFrom = enterFrom,
                        mediaResult = item,
                        mediaList = imageList,
                        image = imageRes.value,
                    )
                }
            }
        }

        // Rebuilt only when the caller's onLongClick changes; the captured openPopupMenu never
        // changes because it is remembered without a key.
        val wrappedOnLongClick: () -> Unit = remember(onLongClick) {
            {
                openPopupMenu.value = true
                onLongClick()
            }
        }
        val wrappedOnClick: () -> Unit = remember(onClick) {
            {
                // The center is computed when the click happens, not when the lambda is built, so
                // it reflects the current position even after the layout moves.
                onClick(
                    layoutCoordinates.value?.safeBoundsInWindow()?.center
                        ?: Offset.Zero
                )
            }
        }
        // The pointer position is ignored; here the caller's callback runs before the menu flag is
        // set, the reverse of the long press order.
        val wrappedOnRightClick: (Offset) -> Unit = remember(onLongClick) {
            { _ ->
                onLongClick()
                openPopupMenu.value = true
            }
        }
        // Keyed on imageRes as well, because a new item creates a new state object, and an old
        // wrapper would keep writing into the discarded one.
        val wrappedOnSuccess: (AsyncImagePainter.State.Success) -> Unit = remember(imageRes, onSuccess) {
            { it ->
                imageRes.value = it.result.image
                onSuccess?.invoke(it)
            }
        }
        val wrappedModifier = modifier
            .longClickable(
                enabled = true,
                onLongClick = wrappedOnLongClick,
                onClick = wrappedOnClick,
            )
            .onGloballyPositioned {
                // Runs after every layout change, so wrappedOnClick and the menu offset see the
                // latest bounds.
                layoutCoordinates.value = it
            }
            .mouseRightClick(onRightClick = wrappedOnRightClick)

        // Only onSuccess is wrapped; onLoading and onError go to the loader unchanged.
        CustomKeyAsyncImage(
            key = key,
            model = model,
            contentDescription = contentDescription,
            modifier = wrappedModifier,
            placeholder = placeholder,
            error = error,
            fallback = fallback,
            onLoading = onLoading,
            onError = onError,
            onSuccess = wrappedOnSuccess,
            alignment = alignment,
            contentScale = scale,
        )
    }
}


/**
 * Subcompose variant: the error and loading slots are composables drawn inside the loader's scope,
 * and enableLongClick controls whether any gesture or position tracking is attached.
 */
@Composable
fun InteractiveSubcomposeAsyncImage(
    model: Any?,
    key: String,
    item: MediaResult,
    imageList: List<MediaResult>,
    modifier: Modifier,
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Crop,
    contentDescription: String?,
    enterFrom: String = "",
    source: MutableInteractionSource? = null,
    enableLongClick: Boolean = true,
    onClick: (Offset) -> Unit = {},
    onLongClick: () -> Unit = {},
    error: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)? = null,
    loading: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
) {
    // Runs on every composition of this function, not only when the image loads.
    Log.d("InteractiveSubcomposeAsyncImage") { "InteractiveSubcomposeAsyncImage: key $key item: $item data:$model" }
    val openPopupMenu = remember { KimiMutableState(false) }
    val imageRes = remember(item) { KimiMutableState<Image?>(null) }
    val layoutCoordinates = remember { KimiMutableState<LayoutCoordinates?>(null) }
    Box(contentAlignment = Alignment.TopCenter) {
        if (openPopupMenu.value) {
            DisableSelection {
                // Lifted by a smaller amount than in the non-subcompose variant.
                Box(modifier = Modifier.offset(y = -64.dp), contentAlignment = Alignment.TopStart) {
                    ImagePopupMenu(
                        openPopupMenu,
                        offset =
                            layoutCoordinates.value?.safeBoundsInWindow()?.center
                                ?: Offset.Zero,
                        enterFrom = enterFrom,
                        mediaResult = item,
                        mediaList = imageList,
                        image = imageRes.value,
                    )
                }
            }
        }

        // Click handling, position tracking and right click are only attached when enabled
        val wrappedModifier = if (enableLongClick) {
            // These wrappers are remembered only on the enabled branch, so turning enableLongClick
            // off drops them from composition.
            val wrappedOnLongClick: () -> Unit = remember(onLongClick) {
                {
                    openPopupMenu.value = true
                    onLongClick()
                }
            }
            val wrappedOnClick: () -> Unit = remember(onClick) {
                {
                    onClick(
                        layoutCoordinates.value?.safeBoundsInWindow()?.center
                            ?: Offset.Zero
                    )
                }
            }
            val wrappedOnRightClick: (Offset) -> Unit = remember(onLongClick) {
                { _ ->
                    onLongClick()
                    openPopupMenu.value = true
                }
            }
            // showRipple and the optional source are passed on so a caller can share or watch the
            // press interactions of this image.
            modifier
                .longClickable(
                    enabled = true,
                    showRipple = true,
                    source = source,
                    onLongClick = wrappedOnLongClick,
                    onClick = wrappedOnClick,
                )
                .onGloballyPositioned {
                    layoutCoordinates.value = it
                }
                .mouseRightClick(onRightClick = wrappedOnRightClick)
        } else {
            // With no handlers attached, openPopupMenu is never set and layoutCoordinates stays
            // null, so the menu never appears.
            modifier
        }
        // Set up on both branches, so the loaded image is still recorded even when gestures are
        // off.
        val wrappedOnSuccess: (AsyncImagePainter.State.Success) -> Unit = remember(imageRes, onSuccess) {
            { it ->
                imageRes.value = it.result.image
                onSuccess?.invoke(it)
            }
        }

        // The caller's modifier is already inside wrappedModifier, so it applies on both branches.
        CustomKeySubcomposeAsyncImage(
            key = key,
            model = model,
            modifier = wrappedModifier,
            alignment = alignment,
            contentScale = scale,
            contentDescription = contentDescription,
            error = error,
            loading = loading,
            onSuccess = wrappedOnSuccess
        )
    }
}
