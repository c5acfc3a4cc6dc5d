/*
 * Draws a one-row, horizontally scrolling strip of the caller's selected images, followed by a
 * tile for adding more. Each image tile shows the picture, an upload-state overlay and a remove
 * button, and a long press starts a drag that reorders tiles. The caller owns the list and its
 * order: drags report moves through onMove, and the accessibility actions report moves through
 * onAccessibilityAction, but nothing here edits the list. While a drag runs, the local dragItem
 * state shrinks and fades the tiles, and it hides the remove buttons and the add tile until the
 * drag stops.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.add
import kimi.shared.generated.resources.icon_image_upload_failed
import kimi.shared.generated.resources.oncircleclose_f
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.painterResource
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyGridState

/**
 * Items are keyed by FileUploadInfo.id, so ids in list must be distinct, because the lazy grid and
 * ReorderableItem both find tiles by that key. onAccessibilityAction receives the tile's index and
 * true for "move left" or false for "move right".
 */
@Composable
fun SelectedImageLazyRowItem(
    modifier: Modifier = Modifier,
    list: List<FileUploadInfo>,
    onDragStart: () -> Unit,
    onDragEnd: () -> Unit,
    onMove: suspend CoroutineScope.(LazyGridItemInfo, LazyGridItemInfo) -> Unit,
    onAccessibilityAction: (Int, Boolean) -> Unit,
    onRemove: (FileUploadInfo) -> Unit,
    onAddImage: () -> Unit
) {
    // Holds the tile being dragged, or null when no drag is running; every tile and the add tile
    // read it, so a single assignment restyles the whole strip.
    var dragItem by remember { KimiMutableState<FileUploadInfo?>(null) }
    val listState = rememberLazyGridState()
    // The reorder state wraps the grid state so dragging and scrolling share one layout; onMove
    // gets the dragged and target item infos, and the tile only follows the finger if the caller
    // reorders list in response.
    val reorderState = rememberReorderableLazyGridState(listState, onMove = onMove)
    // Base tile size, also used as the strip's fixed height.
    val selectItemSize = 120.dp

    // A single fixed row turns the grid into a horizontal row that scrolls sideways.
    LazyHorizontalGrid(
        rows = GridCells.Fixed(1),
        modifier = modifier
            .graphicsLayer()
            .height(selectItemSize)
            .fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // Keying by id instead of position keeps each tile's animation state attached to its image
        // as tiles change places.
        itemsIndexed(
            list,
            key = { _, item ->
                item.id
            }
        ) { index, item ->
            val finalRatio by animateFloatAsState(
                targetValue = if (dragItem == item) {
                    // The dragged tile targets half width; its height is not scaled by this ratio.
                    0.5f
                } else {
                    1.0f
                }
            )
            // Fades every tile's remove button out while any drag is running.
            val animSelectAlpha by animateFloatAsState(
                targetValue = if (dragItem != null) {
                    0f
                } else {
                    1f
                }
            )
            ReorderableItem(
                state = reorderState,
                key = item.id,
            ) {
                // Worked example at rest: the drag ratio is 1.0, so width is 120dp. During a drag,
                // the dragged tile targets 120 × 0.5 × 0.8 = 48dp wide, other tiles target 96dp,
                // and every tile targets 96dp high.
                val itemWidth = selectItemSize * finalRatio
                // Gives all tiles a 4dp shadow during a drag and none otherwise.
                val sizeBase by animateDpAsState(
                    targetValue = if (dragItem != null) {
                        4.dp
                    } else {
                        0.dp
                    }
                )
                // Only the tile being dragged is dimmed.
                val alpha by animateFloatAsState(if (dragItem == item) 0.5f else 1.0f)
                val width by animateDpAsState(
                    if (dragItem != null) {
                        itemWidth * 0.8f
                    } else {
                        itemWidth
                    }
                )
                val height by animateDpAsState(
                    if (dragItem != null) {
                        selectItemSize * 0.8f
                    } else {
                        selectItemSize
                    }
                )
                // The drag handle sets dragItem before notifying the caller, and it clears
                // dragItem before onDragEnd, so the caller sees the local state already updated.
                Box(modifier = Modifier
                    .width(width)
                    .height(height)
                    .clip(RoundedCornerShape(12.dp))
                    .shadow(elevation = sizeBase)
                    .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(8.dp))
                    .border(
                        width = 0.5.dp,
                        color = KimiComposeTheme.colors.separatorsS1,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .longPressDraggableHandle(onDragStarted = {
                        dragItem = item
                        onDragStart()
                    }, onDragStopped = {
                        dragItem = null
                        onDragEnd()
                    })
                    .alpha(alpha)
                    .semantics {
                        // These actions give screen-reader users a way to reorder without
                        // dragging; each returns true to report the action as handled, and the
                        // caller must handle the first and last positions.
                        this.customActions = listOf(
                            CustomAccessibilityAction(
                                label = "move left",
                                action = {
                                    onAccessibilityAction(index, true)
                                    true
                                }
                            ),
                            CustomAccessibilityAction(
                                label = "move right",
                                action = {
                                    onAccessibilityAction(index, false)
                                    true
                                }
                            )
                        )
                    }
                ) {
                    // Crop fills the whole tile whatever the image's aspect ratio.
                    AsyncImage(
                        model = item.uri,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    // This is true while the upload is pending, running or failed. The overlay
                    // below is shown only in that case.
                    val showLoading by remember {
                        derivedStateOf {
                            item.status != FileUploadInfo.UploadSuccess && item.status != FileUploadInfo.ParseSuccess
                        }
                    }
                    // Placed after the image so the overlay draws on top of it, and before the
                    // remove button so the button stays above the overlay.
                    SelectLoading(showLoading, item)
                    // The remove button is a 15dp circle pinned to the tile's top end.
                    Box(
                        modifier = Modifier
                            .padding(4.dp)
                            .size(15.dp)
                            .alpha(animSelectAlpha)
                            .clip(CircleShape)
                            .background(KimiComposeTheme.colors.alwaysTransparencyTagFill)
                            .align(Alignment.TopEnd)
                            .kimiClick {
                                // Removal is only reported; the tile leaves the strip once the
                                // caller drops the item from list.
                                onRemove(item)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.oncircleclose_f),
                            contentDescription = "remove img",
                            modifier = Modifier
                                .padding(4.dp)
                                .size(12.dp),
                            tint = KimiComposeTheme.colors.alwaysWhite
                        )
                    }
                }
            }
        }
        // The trailing item has no key and no ReorderableItem wrapper, so it sits outside the
        // reorderable set.
        item {
            // Caps the strip at nine images. For example, with 8 images the add tile is shown, and
            // at 9 it is replaced by the spacer.
            if (list.size < 9) {
                // Hides the add tile during a drag, matching the faded remove buttons.
                val alpha by animateFloatAsState(
                    targetValue = if (dragItem != null) {
                        0f
                    } else {
                        1f
                    }
                )
                Box(
                    modifier = Modifier
                        .padding(start = if (list.isEmpty()) 16.dp else 4.dp, end = 16.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .alpha(alpha)
                        .background(KimiComposeTheme.colors.fillsF1)
                        .kimiClick {
                            // Picking images is left to the caller, which is expected to append
                            // them to list.
                            onAddImage()
                        }
                        .animateItem(),
                    contentAlignment = Alignment.Center
                ) {
                    // The 40dp padding around a 24dp icon makes the add tile 104dp square.
                    Icon(
                        modifier = Modifier.padding(40.dp).size(24.dp),
                        painter = painterResource(Res.drawable.add),
                        contentDescription = "",
                        tint = KimiComposeTheme.colors.labelsTertiary
                    )
                }
            } else {
                // The 1dp spacer keeps the trailing item present when the add tile is hidden.
                Spacer(Modifier.size(1.dp))
            }
        }
    }
}

/**
 * Draws the dark overlay for one tile; the icon inside it is chosen from the item's current upload
 * status.
 */
@Composable
private fun SelectLoading(it: Boolean, item: FileUploadInfo) {
    // The overlay is drawn only when the flag passed in is true. Here that means while the item is
    // not yet uploaded or its upload failed.
    if (it) {
        // Reads the status once so the type check below can smart-cast it to Uploading.
        val state = item.status
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .background(Color.Black.copy(alpha = 0.2f)),
            contentAlignment = Alignment.TopStart
        ) {
            // Any status that is neither a success nor Uploading falls through to the failed icon.
            if (state is FileUploadInfo.Uploading) {
                // Progress is treated as a percentage: 45 becomes 0.45 of the ring.
                if (state.progress > 0) {
                    CircularProgressIndicator(
                        progress = { state.progress.toFloat() / 100 },
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(20.dp),
                        color = KimiComposeTheme.colors.iconBrand,
                        strokeWidth = 2.dp,
                        trackColor = Color.White,
                    )
                } else {
                    // A progress of zero or less shows an indeterminate spinner instead of an
                    // empty ring.
                    LoadingContent(
                        Modifier
                            .align(Alignment.Center)
                            .size(20.dp),
                        loadingType = LoadingType.Circle,
                        color = Color.White
                    )
                }
            } else {
                // The empty click handler means a tap on the failed icon triggers nothing.
                Image(
                    painter = painterResource(Res.drawable.icon_image_upload_failed),
                    contentDescription = "icon_image_upload_failed",
                    Modifier
                        .align(Alignment.Center)
                        .size(24.dp)
                        .noRippleClickable { }
                )
            }
        }
    }
}
