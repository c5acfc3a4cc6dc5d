/*
 * Shows a full-screen page of search result images in a staggered grid that slides in and out,
 * driven by the model's imageListState. ImageListPage reads the show flag and the items from that
 * state. Closing through system back or the title bar sets show to false and records stay time.
 * Each cell displays a thumbnail. Tapping one writes an ImagePreviewState with original-size URLs
 * and a callback that scrolls this grid to a given index, so the preview and the list are linked
 * through the shared model.
 */
package com.garnolio.kimichat.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.chat.model.ImageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_image_placeholder
import kimi.composeapp.generated.resources.icon_image_placeholder_error
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

@Composable
fun ImageListPage(model: ChatModel) {
    // Reading value during composition subscribes this page to imageListState, so replacing the
    // state with a new show flag recomposes it and runs the animation.
    val isVisible = model.imageListState.value.show

    AnimatedVisibility(
        visible = isVisible,
        enter = slideInHorizontally(initialOffsetX = { it }),
        exit = slideOutHorizontally(targetOffsetX = { it }),
        label = "image_list_page_anim"
    ) {
        // The back handler exists only while the animated content is composed, so back presses are
        // intercepted only while the page is shown.
        BackHandler { onClose(model) }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.mainSurface)
                .statusBarsPadding()
                .navigationBarsPadding()
                // Swallow clicks so they don't reach the content underneath
                .noRippleClickable(){},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Title { onClose(model) }
            ImageList(model, model.imageListState.value.items)
        }
    }
}

/**
 * Only show changes; the items stay in the state after closing.
 */
private fun onClose(model: ChatModel) {
    model.imageListState.value = model.imageListState.value.copy(show = false)

    // Both close paths call this function, so stay time is recorded either way.
    SearchTracker.updateTrackStayTime()
}

@Composable
private fun Title(
    title: String = "全部图片",
    onClose: () -> Unit = {}
) {
    KimiTitleBar(
        modifier = Modifier.padding(
            start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp
        ),
        title = title
    ) {
        onClose()
    }
}

@Composable
private fun ImageList(model: ChatModel, list: List<ImageItem> = emptyList()) {

    val lazyStaggeredGridState = rememberLazyStaggeredGridState()
    val coroutineScope = rememberCoroutineScope()

    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(
            if (isDesktop()) 3 else 2
        ),
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize(),
        state = lazyStaggeredGridState,
        verticalItemSpacing = 8.dp,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(list.size) { index ->
            val item = list[index]
            // An item with a zero thumbnail dimension gets an empty slot, because aspectRatio
            // below needs a positive ratio.
            if (item.imageMeta.thumbnailWidth != 0 && item.imageMeta.thumbnailHeight != 0) {
                val url = item.thumbnail
                val media = remember {
                    MediaResult.fromImageUrl(url)
                }

                // Built from every item's thumbnail, including zero-sized ones, so positions match
                // list indices. It is rebuilt only when this cell's url changes.
                val allMedias = remember(url) {
                    list.map { item ->
                        MediaResult.fromImageUrl(item.thumbnail)
                    }
                }

                // Indices 0 and 1 get top padding, and the last two get bottom padding. For
                // example, with 5 items, cells 0 and 1 get top padding and cells 3 and 4 get
                // bottom padding.
                val paddingTop = if (index == 0 || index == 1) 16.dp else 0.dp
                val paddingBottom =
                    if (index == list.size - 1 || index == list.size - 2) 16.dp else 0.dp
                val painterPlaceholder = painterResource(Res.drawable.icon_image_placeholder)
                // The error placeholder reuses the loading placeholder drawable; only
                // painterBroken uses the error icon.
                val painterErrorPlaceholder =
                    painterResource(Res.drawable.icon_image_placeholder)
                val painterBroken =
                    painterResource(Res.drawable.icon_image_placeholder_error)
                InteractiveAsyncImage(
                    url,
                    url,
                    media,
                    allMedias,
                    contentScale = ContentScale.Crop,
                    source = "search link",
                    event = "msh_search_content",
                    modifier = Modifier
                        .padding(top = paddingTop, bottom = paddingBottom)
                        .aspectRatio(item.imageMeta.thumbnailWidth.toFloat() / item.imageMeta.thumbnailHeight)
                        .clip(RoundedCornerShape(8.dp)),
                    onShowGallery = { offset: Offset ->
                        SearchTracker.searchEnterPicDetail(
                            model.searchDetailState.value.messageItem,
                            "n2s_pic_list",
                        )
                        model.imagePreviewState.value = ImagePreviewState(
                            show = true,
                            all_medias = list.map {
                                // The preview gets original URLs for the whole list rather than
                                // thumbnails, and the tapped item is passed separately as medias.
                                MediaResult.fromImageUrl(it.original)
                            },
                            medias = MediaResult.fromImageUrl(item.original),
                            scrollTo = offset,
                            onScrollToMedia = { index ->
                                coroutineScope.launch {
                                    // scrollToItem suspends, so it runs in the composition's
                                    // coroutine scope. The index matches a grid slot because every
                                    // list entry, even a skipped one, occupies one.
                                    lazyStaggeredGridState.scrollToItem(index)
                                }
                            },
                            source = "msh_search_content",
                            event = "pic_tap_search_content",
                        )
                    },
                    painterPlaceholder = painterPlaceholder,
                    painterErrorPlaceholder = painterErrorPlaceholder,
                    painterBroken = painterBroken,
                )
            }
        }
    }
}
