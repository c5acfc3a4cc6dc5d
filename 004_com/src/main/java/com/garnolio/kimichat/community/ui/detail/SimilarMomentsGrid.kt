/*
 * Renders a two-column staggered grid of moment cards, with an optional top spacer and a
 * full-width footer that shows loading, end or retry. SimilarMomentsGrid holds the scroll state
 * and passes the caller's callbacks down. It asks for more items near the end of the list and
 * reports each card when the card is shown. RecommendMomentGridItem draws one card: the cover
 * image, else the first image in the list, else a chat preview for chat moments, else a text tile
 * on a background colour. Paging flags are read-only here; only the caller changes them, through
 * onLoadMore and reload.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimi.proto.moment.type.v1.MomentType
import com.garnolio.kimichat.community.ui.common.widget.LoadMoreOrEnd
import com.garnolio.kimichat.community.ui.detail.listitem.similar.SimilarRecommendChat
import com.garnolio.kimichat.community.ui.detail.listitem.similar.SimilarTextWidget
import com.garnolio.kimichat.community.ui.detail.listitem.similar.SimilarUserInteractionWidget
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.isDark
import com.garnolio.kimichat.theme.parse
import com.garnolio.kimichat.ui.clickMask
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun SimilarMomentsGrid(
    modifier: Modifier = Modifier,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    showTitle: Boolean = false,
    recommendItemList: List<MomentCard>,
    itemLikeClick: (MomentCard) -> Unit,
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    isRefreshing: Boolean = false,
    reload: () -> Unit,
    onItemShow: (Int, MomentCard) -> Unit = { _, _ -> },
    onLoadMore: () -> Unit = {},
    itemClick: (Int, MomentCard) -> Unit,
) {
    // Request more items once the last visible item is within two of the end
    LaunchedEffect(state.firstVisibleItemIndex){
        // The effect restarts only when the first visible index changes, so onLoadMore may fire
        // several times while the list stays near its end; the caller must ignore calls made while
        // a load is already running.
        val visibleItems = state.layoutInfo.visibleItemsInfo;
        // No visible items gives lastIndex 0. totalCount includes the spacer and footer, so 10
        // cards plus the footer makes 11 items, and lastIndex 9 >= 9 triggers a load.
        val lastIndex = visibleItems.lastOrNull()?.index ?: 0
        val totalCount = state.layoutInfo.totalItemsCount
        if (lastIndex >= totalCount - 2){
            onLoadMore()
        }
    }
    LazyVerticalStaggeredGrid(
        StaggeredGridCells.Fixed(2),
        modifier
            .padding(horizontal = 4.dp)
            .fillMaxSize(),
        state = state,
    ) {
        // The spacer spans both columns and shifts grid indices by one, but the index passed to
        // the callbacks still counts from the start of recommendItemList.
        if (showTitle) {
            item(span = StaggeredGridItemSpan.FullLine) {
                Spacer(Modifier.height(16.dp))
            }
        }
        // Keys keep each card's remembered colours tied to its moment across list updates, so ids
        // must be unique; lazy layouts reject duplicate keys.
        itemsIndexed(recommendItemList, key = { _, item ->
            item.id
        }) { index, item ->
            DisposableEffect(item.id) {
                // This runs each time the card enters composition, so a card scrolled away and
                // back reports again with its current list index.
                onItemShow(index, item)
                onDispose { }
            }
            RecommendMomentGridItem(
                item = item,
                index = index,
                itemClick = itemClick,
                likeClick = { itemLikeClick(item) }
            )
        }

        // The footer is always added, even when the list is empty, so it can show the end state or
        // a retry.
        items(1, span = { StaggeredGridItemSpan.FullLine }) { index ->
            LoadMoreOrEnd(
                isEnd = noMoreContent,
                isLoading = isLoadingMore,
                onRetry = {
                    if (!isRefreshing && !isLoadingMore) {
                        // Retry is ignored while a refresh or load-more is running, which avoids
                        // starting the same request twice.
                        reload()
                    }
                },
            )
        }

    }
}

@Preview
@Composable
fun RecommendMomentGridItem(
    modifier: Modifier = Modifier.fillMaxWidth(),
    item: MomentCard,
    index: Int,
    itemClick: (Int, MomentCard) -> Unit,
    likeClick: () -> Unit
) {
    // Window width minus the outer padding, split across two columns: a 360dp window gives (360 -
    // 24) / 2 = 168dp. The chat and text widgets use this value.
    val itemWidth = (kimiWindowSize.widthDp - 24.dp ) / 2
    Column(
        modifier = modifier
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickMask(pressMaskColor = KimiComposeTheme.colors.fillsF1){
                // Clipping comes before the press mask so the highlight follows the rounded
                // corners, and the inner padding comes after it so the padded area also takes
                // taps.
                itemClick(index, item)
            }
            .padding(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        if (item.hasImage) {
            AsyncImage(
                model = item.getImage().url,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(
                        if (item.getImage().height > 0 && item.getImage().width > item.getImage().height){
                            // Only landscape images keep their ratio: 1200x800 gives 1.5. Portrait
                            // and square images get 1 and are cropped. The height check prevents
                            // division by zero.
                            item.getImage().width * 1.0f / item.getImage().height
                        }else{
                            1F
                        }
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )
        } else if (item.images.size > 0){
            // Used when there is no single cover image: the first entry of the image list, with
            // the same ratio rule.
            val image = item.images[0]
            AsyncImage(
                model = image.url,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(
                        if (image.height > 0 && image.width > image.height){
                            image.width * 1.0f/image.height
                        }else{
                            1F
                        }
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )
        } else {
            if(item.type == MomentType.MOMENT_TYPE_CHAT){
               // Chat moments without images get their own preview, which forwards taps to the
               // same itemClick.
               SimilarRecommendChat(item, itemWidth){
                   itemClick(index, item)
               }
            }else{
                val shareImageBgColor = KimiComposeTheme.colors.bgSecondary

                // Remembered without keys, so the colour is fixed when the card first composes and
                // kept while it stays composed. Without a background colour, the theme's secondary
                // background is used.
                val shareImageBgColorState = remember {
                    derivedStateOf {
                        if (item.hasBackgroundColor) {
                            item.getBackgroundColor().parse()
                        }else{
                            shareImageBgColor
                        }
                    }
                }

                val darkColor = KimiComposeTheme.colors.alwaysWhiteSecondary
                val lightColor = KimiComposeTheme.colors.alwaysTransparencyDarkFill
                val darkState = remember{
                    derivedStateOf {
                        // A dark background gets the light text colour and a light background gets
                        // the dark fill, which keeps the excerpt readable on any chosen colour.
                        if (shareImageBgColorState.value.isDark()) {
                            darkColor
                        }else{
                            lightColor
                        }
                    }
                }

                SimilarTextWidget(
                    modifier = Modifier,
                    text = item.getExcerpt(),
                    itemWidth = itemWidth,
                    bgColor = shareImageBgColorState.value,
                    textColor = darkState.value
                )
            }
        }
        // The interaction row is drawn under every card, whichever content branch was taken above.
        SimilarUserInteractionWidget(item = item, likeClick = likeClick)
    }
}
