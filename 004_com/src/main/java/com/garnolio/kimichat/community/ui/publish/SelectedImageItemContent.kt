/*
 * Draws one selected image tile in a reorderable publish list, as an operator called inside a
 * ReorderableCollectionItemScope. A long press starts a drag. The start and stop callbacks run the
 * caller's hooks, then write this tile's item into the shared dragItem state or clear it. Every
 * tile reads that state and animates its size, shadow and alpha from it. The tile shows the
 * cropped image, an upload overlay driven by the item's status, and a remove button whose alpha
 * follows animSelectAlpha.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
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
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.oncircleclose_f
import org.jetbrains.compose.resources.painterResource
import sh.calvin.reorderable.ReorderableCollectionItemScope

// 选中图片内容组件
class SelectedImageItemContent(
    private val selectItemSize: Float,
    private val item: FileUploadInfo,
    private val onDragStart: () -> Unit,
    private val onDragEnd: () -> Unit,
    private val index: Int,
    private val accessibilityAction: (Int, Boolean) -> Unit,
    private val dataList: List<FileUploadInfo>,
    private val finalRatio: State<Float>,
    private val dragItem: KimiMutableState<FileUploadInfo?>,
    private val onRemove: (FileUploadInfo) -> Unit,
    private val animSelectAlpha: State<Float>
) {
    /**
     * As an extension on ReorderableCollectionItemScope it can use longPressDraggableHandle, so
     * callers must invoke it inside that scope.
     */
    @Composable
    operator fun ReorderableCollectionItemScope.invoke(isDragging: Boolean) {
        // Only the width is scaled by finalRatio, and the height stays at selectItemSize, so the
        // ratio sets the tile's aspect. For example, a size of 80 and a ratio of 1.5 give a 120 by
        // 80 dp tile.
        val currentRatioItemSize = selectItemSize * finalRatio.value
        // The shadow appears on every tile while any drag is active, not only on the dragged one.
        val animShadowSize by animateDpAsState(if (dragItem.value != null) 4.dp else 0.dp)
        // Only the tile whose item equals the dragged item fades to half alpha, and the comparison
        // uses FileUploadInfo equality.
        val animItemAlpha by animateFloatAsState(if (dragItem.value == item) 0.5f else 1f)
        // While any tile is dragged, each tile shrinks to 80 percent of its width and height, so
        // the 120 by 80 example becomes 96 by 64 dp.
        val animWidth by animateDpAsState(if (dragItem.value != null) (currentRatioItemSize * 0.8f).dp else currentRatioItemSize.dp)
        val animHeight by animateDpAsState(if (dragItem.value != null) (selectItemSize * 0.8f).dp else selectItemSize.dp)

        Box(
            modifier = Modifier
                .width(animWidth)
                .height(animHeight)
                .clip(RoundedCornerShape(12.dp))
                .shadow(animShadowSize)
                .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(8.dp))
                .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp))
                .longPressDraggableHandle(
                    onDragStarted = remember(item, onDragStart) {
                        {
                            // The hook runs before dragItem is set, so it still sees the previous
                            // value.
                            onDragStart()
                            dragItem.value = item
                        }
                    },
                    onDragStopped = remember(onDragEnd) {
                        {
                            // The hook runs while dragItem still holds the dragged item.
                            onDragEnd()
                            // Clearing dragItem brings every tile back to full size, with no
                            // shadow and full alpha.
                            dragItem.value = null
                        }
                    },
                )
                .alpha(animItemAlpha) // 拖拽悬浮衰减
                .semantics {
                    // Each action passes this tile's index, with false for backward and true for
                    // forward, and returns true to report the action as handled.
                    customActions = listOf(
                        CustomAccessibilityAction(
                            label = "move backward",
                            action = {
                                accessibilityAction(index, false)
                                true
                            }
                        ),
                        CustomAccessibilityAction(
                            label = "move forward",
                            action = {
                                accessibilityAction(index, true)
                                true
                            }
                        )
                    )
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Crop fills the tile at every animated size by cutting off the overflow instead of
            // letterboxing.
            AsyncImage(
                model = item.getUri(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )

            // 加载状态
            // The overlay stays while the upload is pending, running or failed, and goes once the
            // image is uploaded.
            val isLoading by remember {
                // When getStatus reads snapshot state, derivedStateOf makes readers recompose only
                // when the boolean flips, not on every status change between loading states.
                derivedStateOf {
                    item.getStatus().let {
                        it != FileUploadInfo.UploadSuccess && it != FileUploadInfo.ParseSuccess
                    }
                }
            }
            // SelectLoading receives both the flag and the item, so it can show item-specific
            // state in the overlay.
            SelectLoading(isLoading, item)

            // 删除图片按钮
            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .size(15.dp)
                    .alpha(animSelectAlpha.value)
                    .clip(CircleShape)
                    .background(KimiComposeTheme.colors.alwaysTransparencyTagFill)
                    .align(Alignment.TopEnd)
                    .kimiClick { onRemove(item) },
                contentAlignment = Alignment.Center
            ) {
                // The image has no content description, so this label is what screen readers
                // announce for the remove action.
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
