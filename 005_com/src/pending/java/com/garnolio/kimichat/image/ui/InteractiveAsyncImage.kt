/*
 * Provides two Compose image views that load through the custom-key Coil wrappers and add tap,
 * long-press and mouse right-click handling with an image popup menu. Each records its layout
 * coordinates with onGloballyPositioned and turns them into the image's centre in window space. A
 * tap reports that centre to onClick. A long press or right click sets showMenu, and the menu is
 * then drawn above the image with that centre and the last loaded image. Each keeps its image
 * state keyed on item, and its onSuccess wrapper stores the loaded image before calling the
 * caller's callback.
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import coil3.Image
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.chat.ui.image.ImagePopupMenu
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.safeBoundsInWindow
import com.garnolio.kimichat.ui.longClickable
import com.garnolio.kimichat.ui.mouseRightClick
import com.garnolio.kimichat.ui.components.CustomKeyAsyncImage
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage

/**
 * Wraps CustomKeyAsyncImage. The fallback painter defaults to the error painter when not given.
 */
@Composable
fun InteractiveAsyncImage(
    data: Any?,
    key: String,
    item: MediaResult,
    imageList: List<MediaResult>,
    modifier: Modifier,
    alignment: Alignment? = Alignment.Center,
    contentScale: ContentScale? = ContentScale.Crop,
    contentDescription: String?,
    enterFrom: String? = "chat_detail",
    onClick: (Offset) -> Unit = {},                          //点击回调
    onLongClick: () -> Unit = {},                            //长按回调
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
) {
    // Not keyed, so an open menu stays open when item changes.
    val showMenu = remember { KimiMutableState(false) }

    // 用来存储 Coil 加载后的原始 Image
    val imageState = remember(item) { KimiMutableState<Image?>(null) }
    // Holds null until the first layout pass, so clicks before that report Offset.Zero.
    val boundsState = remember { KimiMutableState<LayoutCoordinates?>(null) }
    Box(contentAlignment = Alignment.TopCenter) {
        // Composed before the image in this TopCenter Box, so it is measured in the same Box as
        // the image.
        if (showMenu.value) {
            DisableSelection {
                // DisableSelection keeps the menu out of any surrounding text selection. The fixed
                // negative y offset lifts it above the image's top edge.
                Box(contentAlignment = Alignment.TopStart, modifier = Modifier.offset(y = (-70).dp)) {
                    // Uses the centre of the window bounds. For example, bounds from (100,200) to
                    // (300,400) give (200,300).
                    val calculatedOffset = boundsState.value?.safeBoundsInWindow()?.center ?: Offset.Zero
                    ImagePopupMenu(showMenu, calculatedOffset, enterFrom, item, imageList, imageState.value)
                }
            }
        }

        // Opens the menu before calling the caller's long-press callback.
        val onLongClickAction = {
            showMenu.value = true
            onLongClick()
        }
        val onClickAction: () -> Unit = {
            val calculatedOffset = boundsState.value?.safeBoundsInWindow()?.center ?: Offset.Zero
            onClick(calculatedOffset)
        }
        // The modifier chain adds gestures, records the coordinates, then adds right-click, all on
        // the caller's modifier.
        CustomKeyAsyncImage(
            data,
            key,
            contentDescription,
            modifier.longClickable(onLongClick = onLongClickAction, onClick = onClickAction)
                .onGloballyPositioned { boundsState.value = it }.mouseRightClick { _->
                    onLongClick()
                    // Right click runs the caller's callback first and then opens the menu, so
                    // both paths show the same menu.
                    showMenu.value = true
                },
            placeholder,
            error,
            fallback,
            onLoading,
            onError,
            alignment,
            contentScale,
            onSuccess = {
                imageState.value = it.result.image
                onSuccess?.invoke(it)
            }
        )
    }
}



/**
 * Same flow as above but uses CustomKeySubcomposeAsyncImage with composable error and loading
 * slots, plus an optional shared interaction source.
 */
@Composable
fun InteractiveSubcomposeAsyncImage(
    data: Any?,
    key: String,
    item: MediaResult,
    imageList: List<MediaResult>,
    modifier: Modifier,
    alignment: Alignment? = Alignment.Center,
    contentScale: ContentScale? = ContentScale.Crop,
    contentDescription: String?,
    enterFrom: String? = "",
    interactionSource: MutableInteractionSource? = null,
    clickable: Boolean = true,
    onClick: (Offset) -> Unit = {},                          //点击回调
    onLongClick: () -> Unit = {},                            //长按回调
    error: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)? = null,
    loading: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
) {
    // Runs on each composition of this function.
    Log.d("InteractiveSubcomposeAsyncImage", message = {
        "InteractiveSubcomposeAsyncImage: key $key item: $item data:$data"
    })
    val showMenu = remember { KimiMutableState(false) }

    // 用来存储 Coil 加载后的原始 Image
    val imageState = remember(item) { KimiMutableState<Image?>(null) }

    // Stays null when clickable is false, because the positioning modifier is then not attached.
    val boundsState = remember { KimiMutableState<LayoutCoordinates?>(null) }
    Box(contentAlignment = Alignment.TopCenter) {
        if (showMenu.value) {
            DisableSelection {
                Box(contentAlignment = Alignment.TopStart, modifier = Modifier.offset(y = (-64).dp)) {
                    // Uses boundsInWindow here rather than safeBoundsInWindow.
                    val calculatedOffset = boundsState.value?.boundsInWindow()?.center ?: Offset.Zero
                    ImagePopupMenu(showMenu, calculatedOffset, enterFrom, item, imageList, imageState.value)
                }
            }
        }
        // With clickable false, no gesture is attached, showMenu is never set, and the menu never
        // shows.
        val modifierLast = if (!clickable) {
            modifier
        } else {
            val onLongClickAction = {
                showMenu.value = true
                onLongClick()
            }
            val onClickAction: () -> Unit = {
                val calculatedOffset = boundsState.value?.boundsInWindow()?.center ?: Offset.Zero
                onClick(calculatedOffset)
            }

            // interactionSource is passed so the caller can observe press state.
            modifier.longClickable(
                interactionSource = interactionSource,
                onLongClick = onLongClickAction,
                onClick = onClickAction
            )

                .onGloballyPositioned { boundsState.value = it }.mouseRightClick { _->
                    onLongClick()
                    showMenu.value = true
                }
        }

        // Gets the chosen modifier, so gestures and position tracking apply only when clickable is
        // true.
        CustomKeySubcomposeAsyncImage(
            data,
            key,
            modifierLast,
            alignment,
            contentScale,
            contentDescription,
            error,
            loading,
            onSuccess = {
                imageState.value = it.result.image
                onSuccess?.invoke(it)
            }
        )
    }
}
