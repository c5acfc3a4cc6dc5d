/*
 * Draws a one-row, horizontally scrolling strip of chosen images. Each tile can be reordered by
 * dragging or by accessibility move actions, has a delete button and shows an upload-status
 * overlay, and the strip ends with an add tile. SelectedImageLazyRowItem owns the grid and reorder
 * state and passes each item's status to SelectLoading, which draws the overlay. The list is never
 * changed here: reordering goes to onMove or accessibilityAction, deletion to onRemove and adding
 * to addImage, so the caller must pass back an updated dataList. Drag start and stop set a local
 * dragItem, which only fades the add tile.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.add
import kimi.shared.generated.resources.community_move_down
import kimi.shared.generated.resources.community_move_up
import kimi.shared.generated.resources.ic_delete
import kimi.shared.generated.resources.icon_image_upload_failed
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyGridState

@Composable
fun SelectedImageLazyRowItem(
    modifier: Modifier = Modifier,
    dataList: List<FileUploadInfo>,
    onDragStart: () -> Unit,
    onDragEnd: () -> Unit,
    onMove: suspend CoroutineScope.(LazyGridItemInfo, LazyGridItemInfo) -> Unit,
    accessibilityAction: (Int, Boolean) -> Unit,
    onRemove: (FileUploadInfo) -> Unit,
    addImage: () -> Unit
) {
    // Holds the tile being dragged, or null; only whether it is null is read, to hide the add tile
    // during a drag.
    var dragItem by remember { KimiMutableState<FileUploadInfo?>(null) }
    val lazyGridState = rememberLazyGridState()
    // Wraps the same lazyGridState the grid uses so pointer positions map to grid items; onMove
    // gets the dragged and target item infos, and unless the caller reorders dataList the tile
    // returns to its slot.
    val state = rememberReorderableLazyGridState(lazyGridState, onMove = onMove)
    val itemSize = 120.dp
    // GridCells.Fixed(1) with a height of itemSize turns the horizontal grid into a single
    // scrolling row of 120dp tiles.
    LazyHorizontalGrid(
        rows = GridCells.Fixed(1),
        modifier = modifier
            .graphicsLayer()
            .height(itemSize)
            .fillMaxSize(),
        state = lazyGridState,
        contentPadding = PaddingValues(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // The item key and the ReorderableItem key must both be item.id, since the reorder state
        // finds items by key; duplicate ids break the lazy grid's key rule.
        itemsIndexed(dataList, key = { _, item -> item.id }) { index, item ->
            ReorderableItem(state, key = item.id) { isDragging ->
                val scale by animateFloatAsState(if (isDragging) 1.05f else 1f)
                // A dragged tile animates to 105% scale and 80% opacity, then back to 1 on
                // release.
                val itemAlpha by animateFloatAsState(if (isDragging) 0.8f else 1f)
                // The overlay stays while the upload is pending, running or failed, and goes once
                // the image is uploaded.
                val showLoading by remember(item) {
                    // Keyed on item, so a new FileUploadInfo instance rebuilds the derived flag
                    // instead of reusing the old one.
                    derivedStateOf {
                        item.getStatus().let {
                            it != FileUploadInfo.UploadSuccess && it != FileUploadInfo.ParseSuccess
                        }
                    }
                }
                // Resolved here because the semantics block below is not composable and cannot
                // call stringResource.
                val moveUpLabel = stringResource(Res.string.community_move_up)
                val moveDownLabel = stringResource(Res.string.community_move_down)
                // The whole tile is the drag handle. Between two tiles the gap is 4dp + 4dp = 8dp,
                // and after the last tile it is 16dp plus the add tile's 4dp start, so 20dp.
                Box(modifier = Modifier
                    .height(itemSize)
                    .padding(
                        start = 4.dp,
                        end = if (index == dataList.lastIndex) {
                            // 如果是最后一个，则需要加一个 16dp 的和右侧的距离
                            16.dp
                        } else {
                            4.dp
                        },
                        top = 0.dp,
                        bottom = 10.dp
                    )
                    .graphicsLayer {
                        // Scaling inside graphicsLayer changes only drawing, not layout, so
                        // neighbouring tiles do not move while one is enlarged.
                        scaleX = scale
                        scaleY = scale
                        alpha = itemAlpha
                    }
                    .semantics {
                        // Each action passes the index captured at composition, with true for up
                        // and false for down, and returns true to report the action as handled;
                        // the caller must ignore moves past either end.
                        customActions = listOf(
                            CustomAccessibilityAction(
                                label = moveUpLabel,
                                action = {
                                    accessibilityAction(index, true)
                                    true
                                }
                            ),
                            CustomAccessibilityAction(
                                label = moveDownLabel,
                                action = {
                                    accessibilityAction(index, false)
                                    true
                                }
                            )
                        )
                    }
                    .draggableHandle(
                        onDragStarted = {
                            dragItem = item
                            onDragStart()
                        },
                        onDragStopped = {
                            dragItem = null
                            onDragEnd()
                        }
                    )

                ) {
                    // A square of itemSize that holds only the status overlay, centred.
                    Box(
                        modifier = Modifier
                            .background(KimiComposeTheme.colors.fillsF1)
                            .clip(RoundedCornerShape(8.dp))
                            .size(itemSize),
                        contentAlignment = Alignment.Center
                    ) {
                        SelectLoading(showLoading, item)
                    }
                    // A 20dp round delete button at the tile's top-end corner; the tap goes
                    // straight to onRemove(item).
                    Box(
                        modifier = Modifier
                            .padding(end = 6.dp, top = 6.dp)
                            .size(20.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(KimiComposeTheme.colors.fillsF1)
                            .align(Alignment.TopEnd)
                            .clickable { onRemove(item) },
                        contentAlignment = Alignment.Center
                    ) {
                        // The empty contentDescription gives screen readers no label for this
                        // button.
                        Icon(
                            painter = painterResource(Res.drawable.ic_delete),
                            modifier = Modifier
                                .size(16.dp)
                                .padding(2.dp),
                            contentDescription = "",
                            tint = KimiComposeTheme.colors.labelsPrimary
                        )
                    }
                }
            }
        }
        item {
            // The add tile shows only while there are fewer than 9 images; with 9 or more, a 1dp
            // spacer keeps the trailing slot.
            if (dataList.size < 9) {
                // Fades to fully transparent while any tile is being dragged and back to opaque
                // once dragItem is cleared.
                val addAlpha by animateFloatAsState(if (dragItem != null) 0f else 1f)
                Box(
                    modifier = Modifier
                        .padding(
                            start = if (dataList.isEmpty()) 16.dp else 4.dp,
                            end = 16.dp
                        )
                        .clip(RoundedCornerShape(12.dp))
                        .alpha(addAlpha)
                        .background(KimiComposeTheme.colors.fillsF1)
                        .kimiClick {
                            addImage()
                        }
                        .animateItem(),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        modifier = Modifier
                            .padding(40.dp)
                            .size(24.dp),
                        painter = painterResource(Res.drawable.add),
                        contentDescription = "",
                        tint = KimiComposeTheme.colors.labelsTertiary
                    )
                }
            } else {
                Spacer(modifier = Modifier.size(1.dp))
            }
        }
    }
}


/**
 * Draws a 20% black rounded overlay when showLoading is true and nothing otherwise; inside it, the
 * current status chooses between a spinner and a failure icon.
 */
@Composable
internal fun SelectLoading(showLoading: Boolean, info: FileUploadInfo) {
    if (showLoading) {
        // Any status other than Uploading shows the failure icon, so this overlay is only meant to
        // be visible while an upload is pending, running or failed.
        val uploadInfo = info.getStatus()
        Box(modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(8.dp))
            .background(
                Color.Black.copy(
                    alpha = 0.2f
                )
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // An Uploading status with progress above 0 gets a determinate ring, with percent
            // mapped to a fraction (45 becomes 0.45); at 0 or below an indeterminate loader shows
            // instead.
            if (uploadInfo is FileUploadInfo.Uploading) {
                if (uploadInfo.progress > 0) {
                    // Remembered per Uploading instance, so a status object that keeps changing
                    // its progress is read again on each draw, while a new instance gives a new
                    // lambda.
                    val progress: () -> Float = remember(uploadInfo) { { uploadInfo.progress / 100f } }
                    CircularProgressIndicator(
                        progress = progress,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(20.dp),
                        color = KimiComposeTheme.colors.iconBrand,
                        strokeWidth = 2.dp,
                        trackColor = Color.White
                    )
                } else {
                    LoadingContent(
                        Modifier
                            .align(Alignment.Center)
                            .size(20.dp),
                        LoadingType.Circle,
                        Color.White
                    )
                }
            } else {
                Image(
                    painter = painterResource(Res.drawable.icon_image_upload_failed),
                    contentDescription = "icon_image_upload_failed",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(24.dp)
                        .noRippleClickable {
                            // 仅拦截点击，不做处理
                        })
            }

        }
    }
}
