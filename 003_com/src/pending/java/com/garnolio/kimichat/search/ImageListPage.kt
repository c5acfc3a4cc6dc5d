/*
 * Shows a full-screen list of search-result images that slides in from the right edge while the
 * model's image list state has show set, with a title bar above a staggered grid of thumbnails.
 * Back gestures and the title's back button both close it through onClose, which clears the flag
 * and updates the stay-time tracking. Tapping a thumbnail stores a preview state in the shared
 * imagePreviewStateList under a fresh random key, then emits that key in a route on the event bus.
 * The preview can later scroll this grid back to an item through a callback that holds the grid's
 * own scroll state.
 */
package com.garnolio.kimichat.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.model.ImageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.rememberImageShareKey
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.image.ui.InteractiveSubcomposeAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.kimiSharedBounds
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.all_image
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import java.util.UUID

@Composable
fun ImageListPage(model: ChatModel) {
    // Read here and passed as visible, so clearing show in onClose runs the exit slide before the
    // content is removed.
    val show = model.imageListState.show
    AnimatedVisibility(
        visible = show,
        enter = slideInHorizontally(initialOffsetX = { it }),
        exit = slideOutHorizontally(targetOffsetX = { it }),
        label = "image_list_page_anim",
    ) {
        // Registered inside the animated content, so it exists only while the page is visible.
        BackHandler {
            model.onClose()
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary)
                .statusBarsPadding()
                .navigationBarsPadding()
                .noRippleClickable { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Title(onBack = {
                model.onClose()
            })
            ImageList(model, model.imageListState.items)
        }
    }
}

@Composable
private fun Title(
    title: String = stringResource(Res.string.all_image),
    onBack: () -> Unit = {}
) {
    KimiTitleBar(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
        state = rememberTitleUiState(
            title = title
        ) {
            // Runs inside the title state builder, wiring the caller's back action to the title
            // bar's back button.
            onBackClick = onBack
        }
    )
}

@Composable
private fun ImageList(model: ChatModel, images: List<ImageItem> = emptyList()) {
    val listState = rememberLazyStaggeredGridState()
    val scope = rememberCoroutineScope()
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(if (isDesktop()) 3 else 2),
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize(),
        state = listState,
        verticalItemSpacing = 4.dp,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        items(images.size) { i ->
            val image = images[i]
            // Items whose thumbnail has a zero width or height emit nothing, which also keeps the
            // aspect-ratio division below from dividing by zero.
            if (image.imageMeta.thumbnailWidth == 0 || image.imageMeta.thumbnailHeight == 0) {
                return@items
            }
            val imageUrl = image.thumbnail
            // The second argument matches the thumbnailUri given to the preview state, so the
            // preview can pair with this cell for the shared-bounds transition.
            val imageShareKey = rememberImageShareKey(imageUrl, "ImageListPage-$i")
            val mediaResult = remember { MediaResult.fromImageUrl(imageUrl) }
            // Built from every thumbnail, so the image view gets the whole list and not just its
            // own entry.
            val allMediaResults = remember(imageUrl) { images.map {
                MediaResult.fromImageUrl(it.thumbnail)
            }}
            InteractiveSubcomposeAsyncImage(
                model = imageUrl,
                previewUriKey = MediaResult.getPreviewUriKey(imageUrl),
                mediaResult = mediaResult,
                allMediaResults = allMediaResults,
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        top = when (i) {
                            // Only indexes 0 and 1 get top padding, and only the last index gets
                            // bottom padding; for example, with five images, index 4 gets 8dp at
                            // the bottom.
                            0, 1 -> 8.dp
                            else -> 0.dp
                        },
                        bottom = if (i == images.size - 1) 8.dp else 0.dp
                    )
                    .aspectRatio(image.imageMeta.thumbnailWidth.toFloat() / image.imageMeta.thumbnailHeight)
                    .clip(RoundedCornerShape(4.dp))
                    .kimiSharedBounds(
                        imageShareKey,
                        fadeIn(),
                        fadeOut(),
                        SharedTransitionScope.ResizeMode.ScaleToBounds()
                    )
                    .background(KimiComposeTheme.colors.fillsF1),
                onPreClick = {
                    SearchTracker.searchEnterPicDetail(model.searchDetailState.messageItem, "n2s_pic_list")
                    val img = images.map { MediaResult.fromImageUrl(it.original) }
                    val currUri = MediaResult.fromImageUrl(image.original)
                    val imgEventKey = UUID.randomUUID().toString()
                    val route = ImagePreviewRoute(
                        imgEventKey,
                        MediaResult.fromImageUrl(imageUrl).id,
                    )
                    imagePreviewStateList[imgEventKey] = ImagePreviewState(
                        show = true,
                        imgUriList = img,
                        currUri = currUri,
                        goToRoundPos = {
                            scope.launch {
                                // scrollToItem suspends, so it runs in the composition's coroutine
                                // scope, letting the preview move this grid to the index it
                                // passes.
                                listState.scrollToItem(it)
                            }
                        },
                        analyticInit = "msh_search_content",
                        source = "pic_tap_search_content",
                        thumbnailUri = "ImageListPage-$i",
                    )
                    KimiEventBusCore.emit(ChatViewModel.imagePreviewClick, route)
                },
                loading = {},
            )
        }
    }
}

private fun ChatModel.onClose() {
    // Copying the state keeps its items and replaces only the show flag, which hides the page.
    imageListState = imageListState.copy(show = false)
    SearchTracker.updateTrackStayTime()
}
