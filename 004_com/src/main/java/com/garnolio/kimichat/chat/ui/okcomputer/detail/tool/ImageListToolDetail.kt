/*
 * Shows the images carried by a tool block as a scrollable two-column grid of square, rounded,
 * cropped thumbnails, with a vertical scrollbar drawn over the grid. Tapping a thumbnail first
 * calls the caller's imageClick. It then stores an ImagePreviewState in the shared
 * imagePreviewStateList under a fresh random key, and navigates to ImagePreviewRoute with that key
 * so the preview screen can find the state. From the preview, the DETAIL action opens the selected
 * image's source link as a web page.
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
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.okcomputer.detail.model.getImageContents
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.SimpleHeightVerticalGridScrollBar
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage

/**
 * Loading and error states both draw an empty full-size box, so a failed image leaves a blank tile
 * that can still be tapped.
 */
@Composable
fun ImageListToolDetail(block: ToolBlock, imageClick: () -> Unit) {
    val nav = LocalNavHostController.current
    val state = rememberLazyGridState()
    // The image list is keyed on block, so it is extracted again only when a different block is
    // passed, not on every recomposition.
    val imageUrls = remember(block) { block.getImageContents() }
    Box(Modifier.fillMaxSize()) {
        LazyVerticalGrid(
            state = state,
            contentPadding = PaddingValues(16.dp),
            modifier = Modifier.fillMaxSize(),
            columns = GridCells.Fixed(2),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Items are addressed by index, so the item and imageUrl below always belong to the
            // same grid cell.
            items(imageUrls.size) {
                val item = imageUrls[it]
                val imageUrl = item.imageUrl
                val size = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
                CustomKeySubcomposeAsyncImage(
                    key = imageUrl,
                    data = imageUrl,
                    modifier = size.kimiClick {
                        imageClick()

                        // The preview receives every image in this block, in grid order, so it can
                        // page through all of them; selectItem marks the tapped one as the
                        // starting image.
                        val mediaResult = MediaResult.fromImageUrl(imageUrl)
                        val imageMediaResults =
                            imageUrls.map { MediaResult.fromImageUrl(it.imageUrl) }
                        // Each tap makes a new key and adds a new entry, so earlier preview states
                        // stay in the map under their own keys.
                        val previewStateKey = randomUUID()
                        imagePreviewStateList.put(
                            previewStateKey, ImagePreviewState(
                                show = true,
                                items = imageMediaResults,
                                selectItem = mediaResult,
                                bottomAction = when {
                                    // Actions depend only on the tapped item: a null or empty
                                    // sourceLink gives SHARE and SAVE, while any non-empty link
                                    // gives only DETAIL.
                                    item.sourceLink.isNullOrEmpty() -> {
                                        listOf(
                                            PreviewBottomAction.SHARE,
                                            PreviewBottomAction.SAVE,
                                        )
                                    }
                                    else -> { listOf(PreviewBottomAction.DETAIL)
                                    }
                                }
                            ) { action, state ->
                                if (action == PreviewBottomAction.DETAIL) {
                                    // The tracker call runs for every DETAIL action, even when no
                                    // matching link is found below.
                                    ChatTracker.toolImageUrlClick()
                                    // Here, state is the preview's callback parameter, not the
                                    // grid state. It finds the first image whose URL equals the
                                    // currently selected preview item, so with duplicate URLs the
                                    // first one's link is used; if none matches or its link is
                                    // null, nothing is opened.
                                    imageUrls
                                        .firstOrNull { it.imageUrl == state.selectItem.uri }
                                        ?.sourceLink
                                        ?.let { link ->
                                            nav.safeNavigate(
                                                MainPages.KimiCommonWebPageRoute(link)
                                            )
                                        }
                                }
                            }
                        )
                        // Must come after the put above, because the preview route carries only
                        // the key and reads the state from the map.
                        nav.safeNavigate(ImagePreviewRoute(previewStateKey, imageUrl))
                    },
                    contentScale = ContentScale.Crop,
                    contentDescription = null,
                    loading = {
                        Box(Modifier.fillMaxSize())
                    },
                    error = {
                        Box(Modifier.fillMaxSize())
                    }
                )
            }
        }
        // spanCount 2 matches the grid's two fixed columns, so both should be changed together;
        // the negative offset pulls the bar 2dp to the left.
        SimpleHeightVerticalGridScrollBar(
            gridState = state,
            spanCount = 2,
            modifier = Modifier.offset(x = (-2).dp)
        )
    }
}
