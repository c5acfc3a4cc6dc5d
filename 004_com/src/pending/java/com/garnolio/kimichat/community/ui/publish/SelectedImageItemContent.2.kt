/*
 * Renders one cell of the reorderable grid of selected publish images, invoked per index with the
 * grid item scope. It reads the item's media size and keeps a derived ratio. After each
 * composition it syncs drag ratio data, then wraps a SelectedImageItemOverlay in a ReorderableItem
 * whose modifier adds padding, placement animation, shared bounds and a click that opens the
 * preview. Whether dragItem holds a value drives both the overlay alpha and whether placement
 * animation applies.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.preview.rememberImageShareKey
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.noRippleClickable
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyGridState

/**
 * 已选图片列表项的渲染内容类
 * 负责可重排网格中每个图片项的展示：计算宽高比、按拖拽状态调整透明度，
 * 并在点击时跳转到图片预览
 */
class SelectedImageItemContent(
    private val items: List<FileUploadInfo>,
    private val reorderableState: ReorderableLazyGridState,
    private val dragItem: KimiMutableState<Any?>,
    private val dataList: List<FileUploadInfo>,
    private val selectItemSize: Float,
    private val onDragStart: () -> Unit,
    private val onDragEnd: () -> Unit,
    private val accessibilityAction: (Int, String) -> Unit,
    private val onRemove: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val data = items[index]
        // Missing media dimensions fall back to 0 before reaching finalRatio.
        val height = data.mediaResult?.height ?: 0
        val width = data.mediaResult?.width ?: 0

        val finalRatio = remember {
            derivedStateOf {
                finalRatio(height, width)
            }
        }

        // SideEffect runs the remembered callback after every successful composition, and the
        // callback is rebuilt only when index or data changes.
        SideEffect(
            remember(index, data) {
                syncDragRatio(
                    index,
                    data,
                    finalRatio
                )
            }
        )

        val router = LocalKimiRouter.current

        // Animates to 0 while any item is being dragged and to 0.7 otherwise.
        val imageAlpha = animateFloatAsState(if (dragItem.value != null) 0.0f else 0.7f)
        // Uses the same "publishPreview-index" format as the shareKey that the click handler puts
        // in the preview state.
        val imageKey = rememberImageShareKey(data.uri, "publishPreview-${index}")
        // The item's id, not its index, keys the reorderable item, so the item keeps its identity
        // as it moves.
        val key = data.id
        // For example, index 0 gets 16dp start and 0dp end padding, while index 8 gets 4dp start
        // and 16dp end padding.
        val startPadding = if (index == 0) 16.dp else 4.dp
        val endPadding = if (index == 8) 16.dp else 0.0.dp

        scope.ReorderableItem(
            state = reorderableState, key = key, modifier = Modifier
                .padding(start = startPadding, end = endPadding)
                .then(if (dragItem.value != null) Modifier else with(scope) { Modifier.animateItem() })
                .kimiSharedBounds(imageKey)
                .noRippleClickable(
                    onClick = ImageItemClickAction(
                        singleClick = true, dataList = dataList,
                        item = data,
                        index = index,
                        router = router
                    )
                )
        ) {
            SelectedImageItemOverlay(
                selectItemSize,
                data,
                onDragStart,
                onDragEnd,
                index,
                accessibilityAction,
                dataList,
                finalRatio,
                dragItem,
                onRemove,
                imageAlpha
            )
        }
    }
}
