/*
 * Renders two pieces of a publish screen: a row for picking a bot, and a lazy-list item that shows
 * the selected images. AtBotItem shows the bot's icon and name. A click runs the caller's
 * callback, sets the shared hasKey flag and sends a tracking event, and the flag is cleared when
 * the row leaves composition. imageItem adds one item to a LazyListScope that passes the image
 * list to SelectedImageLazyRowItem. It turns that item's drag and neighbour-swap gestures into
 * index pairs for listChanged.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.components.KimiText
import kotlinx.coroutines.CoroutineScope

/**
 * All AtBotItem instances share this one top-level field. A click on any of them sets it, and any
 * of them leaving composition clears it.
 */
var hasKey = false


@Composable
internal fun AtBotItem(iconUrl: String, atBotName: String, onAtBotClick: () -> Unit) {
    // The Unit key starts the effect once per entry into composition, so onDispose runs only when
    // this row leaves composition, not on each recomposition.
    DisposableEffect(key1 = Unit) {
        onDispose {
            hasKey = false
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .background(color = KimiComposeTheme.colors.bgPrimary)
            .clickMask(onItemClick = remember(atBotName, onAtBotClick) {
                {
                    // The caller's callback runs first, and hasKey is set to true just before the
                    // event is built, so has_key reads true in every event sent from here.
                    onAtBotClick.invoke()
                    hasKey = true
                    DataPointUtil.track(
                        DiscoverClickActionParams(
                            target = "discover_publish_btn_click",
                            bot_name = atBotName,
                            has_key = hasKey
                        )
                    )
                }
            })
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The light grey fill shows inside the circular clip wherever no icon is drawn, and Crop
        // fills the 28dp circle without distorting the image.
        AsyncImage(
            model = iconUrl,
            contentDescription = "kimi bot头像",
            modifier = Modifier
                .clipInnerBorder(CircleShape, color = Color.Unspecified)
                .background(color = Color(0xFFF5F5F5))
                .size(28.dp),
            contentScale = ContentScale.Crop
        )
        KimiText(
            text = atBotName,
            modifier = Modifier.padding(start = 8.dp),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            style = KdcTextStyles.uiB2,
        )
    }
}

private fun LazyListScope.imageItem(
    modifier: Modifier = Modifier,
    imageList: List<FileUploadInfo>,
    listChanged: (Int, Int) -> Unit = { _, _ -> },
    addImage: () -> Unit,
    onDragStart: () -> Unit,
    onDragEnd: () -> Unit,
    onRemove: (FileUploadInfo) -> Unit,
) {
    // Both callbacks are remembered against listChanged (onReorder also against imageList), so
    // they are rebuilt only when the caller passes a new one.
    item {
        // Moves the dragged image from its slot to the slot it was dropped on
        val dragHandler: suspend CoroutineScope.(LazyListItemInfo, LazyListItemInfo) -> Unit =
            remember(listChanged) {
                { from, to -> listChanged(from.index, to.index) }
            }
        // Swaps the image with its left (true, "move left") or right (false) neighbour; nothing
        // happens at either end of the list. listChanged(a, b) puts the image at b into place a.
        val onReorder = remember(listChanged, imageList) {
            { fromIndex: Int, isSwapRight: Boolean ->
                val target = if (isSwapRight) fromIndex - 1 else fromIndex + 1
                // With three images, fromIndex 2 and isSwapRight false give target 3, which is
                // outside 0..2, so listChanged is not called.
                if (target in imageList.indices) {
                    listChanged(target, fromIndex)
                }
            }
        }
        SelectedImageLazyRowItem(
            modifier = modifier,
            imageList = imageList,
            onDragStart = onDragStart,
            onDragEnd = onDragEnd,
            dragHandler = dragHandler,
            onReorder = onReorder,
            onRemove = onRemove,
            onAddPic = addImage
        )
    }
}
