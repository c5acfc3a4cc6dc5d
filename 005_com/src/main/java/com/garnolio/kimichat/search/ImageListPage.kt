/*
 * Shows a full-screen, two-column staggered grid of image thumbnails taken from the shared
 * ChatModel, sliding in from the right while imageListState.show is true. Both the system back
 * gesture and the title bar's back arrow go through onClose, which hides the page by writing a
 * copy of the state with show set to false. Tapping a thumbnail records a tracking event and
 * publishes an ImageDetailState holding every image's original, the tapped one selected. When that
 * detail view closes it hands back an index, and the grid scrolls to it.
 */
package com.garnolio.kimichat.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.chat.model.ImageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.Image
import com.garnolio.kimichat.chat.viewmodel.ImageDetailState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_image_placeholder
import kimi.composeapp.generated.resources.icon_image_placeholder_error
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

@Composable
fun ImageListPage(model: ChatModel) {
    // Visibility is read from the model on each recomposition, so anything that writes a new
    // imageListState with show changed opens or closes this page.
    val pageV: Boolean = model.imageListState.show

    // Both offset lambdas return the full width, so the page enters from the right edge and leaves
    // the same way.
    AnimatedVisibility(
        visible = pageV,
        enter = slideInHorizontally(initialOffsetX = { it }),
        exit = slideOutHorizontally(targetOffsetX = { it }),
        label = "image_list_page_anim"
    ) {
        // Registered inside the animated content, so back is intercepted only while this content
        // is composed.
        BackHandler {
            onClose(model)
        }
        Column(
            modifier = Modifier.fillMaxSize()
                .background(KimiComposeTheme.colors.mainSurface)
                .statusBarsPadding().navigationBarsPadding().noRippleClickable(true) {},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Title(onBack = {
                onClose(model)
            })
            ImageList(model, model.imageListState.items)
        }
    }
}

/**
 * Shared by the back gesture and the title bar's back button, so both close the page and update
 * the stay-time tracking the same way.
 */
private fun onClose(model: ChatModel) {
    // copy keeps the current items and changes only show, and assigning a new object is what makes
    // the page recompose and animate out.
    model.imageListState = model.imageListState.copy(show = false)
    SearchTracker.updateTrackStayTime()
}

@Composable
private fun Title(s: String = "全部图片", onBack: () -> Unit = {}) {
    KimiTitleBar(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
        titleOption = KimiTitleOption(title = s, onBackClick = onBack)
    )
}

@Composable
private fun ImageList(model: ChatModel, list: List<ImageItem> =  emptyList() ) {
    val gridState = rememberLazyStaggeredGridState()
    val scope = rememberCoroutineScope()
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxSize(),
        state = gridState,
        verticalItemSpacing = 8.dp,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(list.size) { idx ->
            val item = list[idx]
            // An item with a zero thumbnail dimension is given no content here, since the aspect
            // ratio below would divide by zero. Its index still counts for the padding and detail
            // logic.
            if (item.imageMeta.thumbnailWidth == 0 || item.imageMeta.thumbnailHeight == 0) {
                return@items
            }
            AsyncImage(
                model = item.thumbnail,
                contentDescription = "search link",
                modifier = Modifier
                    .padding(
                        top = if (idx == 0 || idx == 1) 16.dp else 0.dp,
                        bottom = if (idx == list.size - 1 || idx == list.size - 2) 16.dp else 0.dp
                    )
                    .aspectRatio(item.imageMeta.thumbnailWidth.toFloat() / item.imageMeta.thumbnailHeight.toFloat())
                    .clip(RoundedCornerShape(8.dp))
                    .noRippleClickable {
                        SearchTracker.searchEnterPicDetail(
                            model.searchDetailState.messageItem,
                            "n2s_pic_list"
                        )
                        // Originals are mapped from the whole list, skipped items included, so an
                        // index handed back by the detail view matches a position in this grid.
                        model.imageDetailState.value = ImageDetailState(
                            show = true,
                            items = list.map { imageItem -> Image(imageItem.original) },
                            selectItem = Image(item.original),
                            onClose = {
                                scope.launch {
                                    // scrollToItem is a suspend call, so it runs in the coroutine
                                    // scope remembered by this composable.
                                    gridState.scrollToItem(it)
                                }
                            }
                        )
                    },
                placeholder = painterResource(Res.drawable.icon_image_placeholder),
                error = painterResource(Res.drawable.icon_image_placeholder_error),
                fallback = painterResource(Res.drawable.icon_image_placeholder),
                contentScale = ContentScale.Crop
            )

        }
    }
}
