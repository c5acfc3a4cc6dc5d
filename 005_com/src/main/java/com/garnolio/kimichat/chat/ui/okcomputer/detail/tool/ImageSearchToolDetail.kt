/*
 * Shows the images returned by an image-search tool block as a two-column grid of square, rounded
 * thumbnails with a scrollbar laid over it. The image list is derived once per tool block and is
 * shared by the grid and by each thumbnail's click handler. Tapping a thumbnail registers a
 * preview state that holds every listed image under a new random key. It then navigates to the
 * image preview route, carrying that key and the tapped URL.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.SimpleHeightVerticalGridScrollBar
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage

/**
 * 通用图像搜索图片列表工具详情 
 */
@Composable
fun ImageSearchToolDetail(toolBlock: ToolBlock) {
    // Keeps only contents that carry an image with a non-empty URL, and recomputes only when
    // toolBlock changes. For example, five contents where two lack an image give three tiles, laid
    // out as two rows.
    val images = remember(toolBlock) {
        toolBlock.contents.filter {
            it.hasImage && it.image.url.isNotEmpty()
        }.map { it.image }
    }

    val nav = LocalNavHostController.current
    val gridState = rememberLazyGridState()

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            state = gridState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            items(
                count = images.size
            ) { index ->
                val image = images[index]
                val imageUrl = image.url
                // The URL serves as both the image data and its key. While an image is loading, or
                // if it fails, an empty box fills the square cell.
                CustomKeySubcomposeAsyncImage(
                    data = imageUrl,
                    key = imageUrl,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .kimiClick {
                            // The preview list is rebuilt from all filtered images on each tap, so
                            // the tapped image is selected within the full set rather than shown
                            // alone.
                            val mediaResult = MediaResult.fromImageUrl(imageUrl)
                            val mediaList = images.map { MediaResult.fromImageUrl(it.url) }

                            // The state is stored under a fresh random key before navigating, and
                            // the same key goes into the route, so each tap gets its own entry.
                            // The trailing callback ignores both of its arguments.
                            val imagePreviewKey = randomUUID()
                            imagePreviewStateList[imagePreviewKey] = ImagePreviewState(
                                show = true,
                                items = mediaList,
                                selectItem = mediaResult,
                                bottomAction = listOf(
                                    PreviewBottomAction.SHARE,
                                    PreviewBottomAction.SAVE
                                ),
                            ) { _, _ -> }
                            nav.safeNavigate(ImagePreviewRoute(imagePreviewKey, imageUrl))
                        },
                    contentScale = ContentScale.Crop,
                    contentDescription = null,
                    loading = { Box(Modifier.fillMaxSize()) },
                    error = { Box(Modifier.fillMaxSize()) },
                )
            }
        }
        // spanCount matches the grid's two fixed columns and must change with them; the small
        // negative x offset shifts the bar left from the edge.
        SimpleHeightVerticalGridScrollBar(
            Modifier
                .offset(x = (-2).dp),
            gridState = gridState,
            spanCount = 2,
        )
    }
}
