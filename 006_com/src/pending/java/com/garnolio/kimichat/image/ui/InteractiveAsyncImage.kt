/*
 * Two composables wrap an image loader so that a long press or a right mouse click opens
 * ImagePopupMenu above the image. Each keeps three remembered states: whether the menu is open,
 * the image from the latest successful load, and the image's center in window coordinates. Layout
 * refreshes the center, and the success callback stores the image before passing the event on. The
 * menu reads all three. The two functions differ only in the loader they call, the menu's vertical
 * offset, the default enterFrom, and which loading hooks they forward.
 */
package com.garnolio.kimichat.image.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import coil3.Image
import coil3.compose.AsyncImagePainter
import coil3.compose.AsyncImagePainter.State
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.chat.ui.image.ImagePopupMenu
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.longClickable
import com.garnolio.kimichat.ui.mouseRightClick
import com.garnolio.kimichat.ui.components.CustomKeyAsyncImage
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage

/**
 * fallback defaults to the error painter, so a null model shows the same painter as a failed load
 * unless the caller passes another.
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
    onLongClick: (Offset) -> Unit = {},
    onClick: () -> Unit = {},
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null
) {
    val openPopupMenu = remember { mutableStateOf(false) }
    // Keyed on item, so a new item resets this to null and the menu never gets the previous item's
    // image. Until a load succeeds, the menu receives null.
    val loadSuccessModel = remember(item) { mutableStateOf<Image?>(null) }
    // Starts at Offset.Zero and is only accurate after the first layout pass. A press before that
    // passes (0, 0) to onLongClick.
    val triggerPosition = remember { mutableStateOf(Offset.Zero) }
    Box(contentAlignment = Alignment.TopCenter) {
        // The menu is composed only while the flag is true. It gets the flag as the state object
        // itself, not its value, along with the position state.
        if (openPopupMenu.value) {
            DisableSelection {
                // Raises the menu 70dp above the top of the outer Box, which aligns its content to
                // TopCenter.
                Box(modifier = Modifier.offset(y = (-70).dp), contentAlignment = Alignment.TopStart) {
                    ImagePopupMenu(openPopupMenu, triggerPosition, enterFrom, item, imageList, loadSuccessModel.value)
                }
            }
        }
        // The interaction modifiers are appended after the caller's modifier, so they apply to the
        // same bounds as the caller's size and padding.
        val finalModifier = modifier
            .longClickable(enabled = true, onLongClick = {
                openPopupMenu.value = true
                onClick()
            }) {
                // The trailing handler passes the last recorded center, not the pointer position,
                // to onLongClick.
                onLongClick(triggerPosition.value)
            }
            .onGloballyPositioned {
                // This runs after every layout. For example, bounds from (100, 200) to (300, 400)
                // give a center of (200, 300).
                triggerPosition.value = it.boundsInWindow().center
            }
            .mouseRightClick {
                // Right click runs the same two actions as the long-press handler, but calls
                // onClick first.
                onClick()
                openPopupMenu.value = true
            }
        CustomKeyAsyncImage(
            model = model,
            key = key,
            modifier = finalModifier,
            contentDescription = contentDescription,
            placeholder = placeholder,
            error = error,
            fallback = fallback,
            onLoading = onLoading,
            onError = onError,
            alignment = alignment,
            contentScale = scale,
            onSuccess = {
                loadSuccessModel.value = it.result.image
                onSuccess?.invoke(it)
            }
        )
    }
}

/**
 * This variant lets the caller supply composable slots for the error and loading states instead of
 * painters. Its enterFrom defaults to an empty string.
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
    onLongClick: (Offset) -> Unit = {},
    onClick: () -> Unit = {},
    error: (@Composable SubcomposeAsyncImageScope.(State.Error) -> Unit)? = null,
    loading: (@Composable SubcomposeAsyncImageScope.(State.Loading) -> Unit)? = null,
    onSuccess: ((State.Success) -> Unit)? = null
) {
    val openPopupMenu = remember { mutableStateOf(false) }
    val loadSuccessModel = remember(item) { mutableStateOf<Image?>(null) }
    val triggerPosition = remember { mutableStateOf(Offset.Zero) }
    Box(contentAlignment = Alignment.TopCenter) {
        if (openPopupMenu.value) {
            DisableSelection {
                // This offset is 64dp, which differs from the 70dp used in InteractiveAsyncImage.
                Box(modifier = Modifier.offset(y = (-64).dp), contentAlignment = Alignment.TopStart) {
                    ImagePopupMenu(openPopupMenu, triggerPosition, enterFrom, item, imageList, loadSuccessModel.value)
                }
            }
        }
        val finalModifier = modifier
            .longClickable(enabled = true, onLongClick = {
                openPopupMenu.value = true
                onClick()
            }) {
                onLongClick(triggerPosition.value)
            }
            .onGloballyPositioned {
                triggerPosition.value = it.boundsInWindow().center
            }
            .mouseRightClick {
                onClick()
                openPopupMenu.value = true
            }
        CustomKeySubcomposeAsyncImage(
            model = model,
            key = key,
            modifier = finalModifier,
            alignment = alignment,
            scale = scale,
            contentDescription = contentDescription,
            error = error,
            loading = loading,
            onSuccess = {
                loadSuccessModel.value = it.result.image
                onSuccess?.invoke(it)
            }
        )
    }
}
