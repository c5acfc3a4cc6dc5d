/*
 * Lays out a post's images as a single picture, a tiled grid or a horizontally scrolling strip,
 * depending on how many images there are and on the grid and padded flags. ImageDisplay picks the
 * layout. Every layout draws each tile through WithLoading. WithLoading loads the preview with
 * Coil and sizes the tile from a fixed ratio or from a ratio updated once the bitmap decodes. On
 * click it builds an ImagePreviewState over the whole list. Each layout passes the full list down
 * so that the preview can open at the tapped image and page through the rest.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.rememberImageShareKey
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.computeRatio
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.getImageBuilder
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.roundToPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.long_picture
import kimi.shared.generated.resources.total_num
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.stringResource

/**
 * Chooses a layout by list size. An empty list draws nothing, one image goes to
 * SingleImageDisplay, and two or more go to the grid or the strip. For a single unpadded image
 * with defaultRatio 0.3, fixedRatio becomes 0.5, so the tile is at most twice as tall as it is
 * wide and the overflow is cropped.
 */
@Composable
fun ImageDisplay(
    list: List<ImageInfo>,
    grid: Boolean = false,
    padded: Boolean = false,
    onImageClick: (String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> }
) {
    // The scroll state is remembered here but only the strip branch reads it.
    val state = rememberLazyListState()
    Box(contentAlignment = Alignment.TopStart) {
        when (list.size) {
            0 -> {}
            1 -> {
                // This is keyed only on list. The derivedStateOf block reads no snapshot state, so
                // its value is computed once for each new list.
                val info by remember(list) {
                    derivedStateOf {
                        with(list.first()) {
                            when {
                                padded -> this
                                // Ratios are width over height, so anything at least as wide as
                                // half its height is kept as is.
                                defaultRatio >= 0.5f -> this
                                else -> copy(fixedRatio = 0.5f)
                            }
                        }
                    }
                }
                // The 16dp horizontal inset applies only in padded mode, matching the full-width
                // fill that SingleImageDisplay then uses.
                val modifier = if (padded) Modifier.padding(horizontal = 16.dp) else Modifier
                SingleImageDisplay(info, modifier, padded, onImageClick, onBottomActionClick)
            }

            else -> {
                // From here on, size is at least 2, which the grid's index-based tiles depend on.
                val size = list.size
                if (grid) {
                    GridImageDisplay(list.take(size), onImageClick, onBottomActionClick)
                } else {
                    MultiImageDisplay(list.take(size), state, onImageClick, onBottomActionClick)
                }
            }
        }
    }
}

/**
 * Sets the single image's width. Padded images and those with defaultRatio of 1 or more fill the
 * width; narrower ones take two thirds of it. For defaultRatio 0.8 unpadded, the tile is 2/3 wide
 * and, with no fixedRatio, starts at ratio 0.8.
 */
@Composable
fun SingleImageDisplay(
    info: ImageInfo,
    modifier: Modifier = Modifier,
    padded: Boolean = false,
    onImageClick: (String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
) {
    // In padded mode any fixed ratio is dropped and useRawRatio is set, so WithLoading lets
    // onSuccess resize the tile to the ratio computeRatio derives in raw mode.
    val state = remember(info, padded) {
        derivedStateOf { if (padded) info.copy(fixedRatio = null, useRawRatio = true) else info }
    }
    // The one-element list is remembered with info so the preview state built on click sees a
    // stable list.
    val list = remember(info) { listOf(info) }

    WithLoading(
        modifier = modifier.fillMaxWidth(if (padded || info.defaultRatio >= 1f) 1f else 2f / 3f),
        info = state.value,
        list = list,
        onImageClick = onImageClick,
        onBottomActionClick = onBottomActionClick,
    )
}

/**
 * Builds a grid of square tiles, since GridImageContent forces fixedRatio 1. Tiles sit 4dp apart
 * and have 8dp corners on the outside and 1dp corners inside. ImageDisplay only calls this with
 * two or more images, so the else branch always has indices 0 to 3.
 */
@Composable
fun GridImageDisplay(
    list: List<ImageInfo>,
    onImageClick: (String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
) {
    val padding = 4.dp
    val corner = 8.dp
    val lowCorner = 1.dp

    when (list.size) {
        2 -> {
            Row(Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.weight(1f)) {
                    // RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart, so the
                    // left tile rounds only its outer left corners.
                    GridImageContent(list, onImageClick, onBottomActionClick, 0, Modifier.fillMaxWidth(), RoundedCornerShape(corner, lowCorner, lowCorner, corner))
                }
                Spacer(Modifier.width(padding))
                Column(modifier = Modifier.weight(1f)) {
                    GridImageContent(list, onImageClick, onBottomActionClick, 1, Modifier.fillMaxWidth(), RoundedCornerShape(lowCorner, corner, corner, lowCorner))
                }
            }
        }

        // One large square sits on the left, with two stacked squares on the right. With W = 300dp
        // and the 4dp gap split 1:2, the left square is (600 - 4) / 3 ≈ 198.67dp. Each right
        // square is (300 - 8) / 3 ≈ 97.33dp, and two of them plus the 4dp gap also come to
        // 198.67dp, so both sides end at the same height.
        3 -> {
            Row(Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.weight(2f)) {
                    GridImageContent(list, onImageClick, onBottomActionClick, 0, Modifier.weight(1f), RoundedCornerShape(corner, lowCorner, lowCorner, corner))
                    // A third of the gap sits inside the weight-2 side and two thirds inside the
                    // weight-1 side; that split is what makes the heights above match.
                    Spacer(Modifier.width(padding / 3f))
                }
                Row(modifier = Modifier.weight(1f)) {
                    Spacer(Modifier.width(2f * padding / 3f))
                    Column(Modifier.weight(1f)) {
                        // The top right tile rounds only its outer topEnd corner.
                        GridImageContent(list, onImageClick, onBottomActionClick, 1, Modifier.fillMaxWidth(), RoundedCornerShape(lowCorner, corner, lowCorner, lowCorner))
                        Spacer(Modifier.height(padding))
                        // The bottom right tile rounds only its outer bottomEnd corner.
                        GridImageContent(list, onImageClick, onBottomActionClick, 2, Modifier.fillMaxWidth(), RoundedCornerShape(lowCorner, lowCorner, corner, lowCorner))
                    }
                }
            }
        }

        else -> {
            // A 2x2 grid. The left column holds indices 0 and 2 and the right column holds 1 and
            // 3, so reading row by row gives 0, 1 on top and 2, 3 below.
            Row(Modifier.fillMaxWidth()) {
                Column(Modifier.weight(1f)) {
                    GridImageContent(list, onImageClick, onBottomActionClick, 0, Modifier.fillMaxWidth(), RoundedCornerShape(corner, lowCorner, lowCorner, lowCorner))
                    Spacer(Modifier.height(padding))
                    GridImageContent(list, onImageClick, onBottomActionClick, 2, Modifier.fillMaxWidth(), RoundedCornerShape(lowCorner, lowCorner, lowCorner, corner))
                }
                Spacer(Modifier.width(padding))
                Column(Modifier.weight(1f)) {
                    GridImageContent(list, onImageClick, onBottomActionClick, 1, Modifier.fillMaxWidth(), RoundedCornerShape(lowCorner, corner, lowCorner, lowCorner))
                    Spacer(Modifier.height(padding))
                    val shape = RoundedCornerShape(lowCorner, lowCorner, corner, lowCorner)
                    // Beyond four images only four tiles are drawn, and a badge with the total
                    // count overlays the fourth tile's bottom-end corner. Because the full list is
                    // passed down, the preview still reaches the hidden images.
                    if (list.size > 4) {
                        Box(contentAlignment = Alignment.BottomEnd) {
                            GridImageFourth(shape, list, onImageClick, onBottomActionClick)
                            KimiText(
                                text = stringResource(Res.string.total_num, list.size),
                                modifier = Modifier
                                    .padding(6.dp)
                                    .background(
                                        color = KimiComposeTheme.colors.alwaysTransparencyTagFill,
                                        shape = RoundedCornerShape(4.dp)
                                    )
                                    .padding(horizontal = 4.dp, vertical = 1.dp),
                                color = KimiComposeTheme.colors.alwaysWhite,
                                style = KimiComposeTheme.typography.uiC1,
                            )
                        }
                    } else {
                        GridImageFourth(shape, list, onImageClick, onBottomActionClick)
                    }
                }
            }
        }
    }
}

/**
 * Shows a horizontal strip whose height is two thirds of the available width minus 32dp. Each tile
 * uses fixedRatio 2/3, so a tile's width follows from that height.
 */
@Composable
fun MultiImageDisplay(
    list: List<ImageInfo>,
    state: LazyListState = rememberLazyListState(),
    onImageClick: (String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
) {
    val pad = 16.dp
    // Both side paddings are converted to pixels together because the layout block works in px.
    // For example, 32dp at density 3 is 96px.
    val padPx = (pad * 2).roundToPx()
    val modifier = Modifier
        .layout { measurable, constraints ->
            val width = constraints.constrainWidth(constraints.maxWidth - padPx)
            // With maxWidth 1080px and padPx 96, width is 984 and height is 656; constrainHeight
            // then clamps that into the incoming range.
            val height = constraints.constrainHeight((width * 2f / 3f).roundToInt())
            // Only the height is pinned. The width constraints pass through unchanged, so the
            // placeable's width is whatever the LazyRow measures.
            val placeable = measurable.measure(constraints.copy(minHeight = height, maxHeight = height))
            layout(placeable.width, placeable.height) {
                placeable.placeRelative(0, 0)
            }
        }

    // 使用 LazyRow，复用子 item
    LazyRow(
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(horizontal = pad),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Items are identified only by position, and each tile still gets the whole list for the
        // preview.
        items(
            count = list.size,
        ) { index ->
            WithLoading(
                modifier = Modifier,
                info = list[index].copy(fixedRatio = 2f / 3f),
                list = list,
                onImageClick = onImageClick,
                onBottomActionClick = onBottomActionClick,
            )
        }
    }
}

/**
 * Draws one tile and handles its loading, sizing, long-image label and click-to-preview. The shape
 * clips the image inside a border, and a fillsF1 background shows until the image arrives.
 */
@Composable
internal fun WithLoading(
    modifier: Modifier = Modifier,
    info: ImageInfo,
    list: List<ImageInfo>,
    shape: Shape = RoundedCornerShape(8.dp),
    onImageClick: (String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
) {
    // Tall images are top-aligned under Crop, so their top stays visible, and they get the
    // long-picture label below.
    val isTall = info.isTall
    // The key combines previewUrl with the shareKey, so the shared-bounds transition pairs this
    // tile with its preview using fade in and out and scale-to-bounds resizing.
    val sharedElementKey = rememberImageShareKey(info.previewUrl, "ImageDisplay-${info.shareKey}")
    Box(
        modifier.kimiSharedBounds(
            sharedElementKey,
            fadeIn(),
            fadeOut(),
            SharedTransitionScope.ResizeMode.ScaleToBounds(),
        ),
        contentAlignment = Alignment.Center
    ) {
        // TopEnd alignment places the long-picture label in the tile's top-right corner above the
        // image.
        Box(
            modifier = Modifier
                .clipInnerBorder(shape)
                .background(color = KimiComposeTheme.colors.fillsF1),
            contentAlignment = Alignment.TopEnd
        ) {
            // The ratio is remembered per preview URL. It is seeded from defaultRatio and
            // afterwards changes only in onSuccess.
            val contentScale = remember { mutableStateOf(ContentScale.Crop) }
            val ratioState = remember(info.previewUrl) { KimiMutableState(info.defaultRatio) }
            // The disk and memory caches are both looked up by this key, derived by MediaResult
            // from the URL, instead of by the raw URL.
            val previewKey = remember(info.previewUrl) {
                MediaResult.getPreviewUriKey(info.previewUrl)
            }
            // A fixed ratio always wins. Otherwise the tile uses ratioState, and an update in
            // onSuccess triggers a relayout at the new ratio.
            AsyncImage(
                model = getImageBuilder()
                    .data(info.previewUrl)
                    .diskCacheKey(previewKey)
                    .memoryCacheKey(previewKey)
                    .build(),
                contentDescription = "image description",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(info.fixedRatio ?: ratioState.value)
                    .roundRippleClickable {
                        // The preview opens at the position indexOf finds for info in list, and it
                        // carries onBottomActionClick into the preview's bottom actions.
                        val previewData = ImagePreviewState(
                            infos = list,
                            clickIndex = list.indexOf(info),
                            onBottomActionClick = onBottomActionClick,
                        )
                        onImageClick(info.id, previewData.toRoute())
                    },
                contentScale = contentScale.value,
                alignment = if (isTall) Alignment.TopCenter else Alignment.Center,
                onSuccess = {
                    val bitmapWidth = it.result.image.width.toFloat()
                    val bitmapHeight = it.result.image.height.toFloat()
                    val newRatio = computeRatio(
                        bitmapWidth,
                        bitmapHeight,
                        ratioState.value,
                        true,
                    )
                    val delta = newRatio - ratioState.value
                    if (delta < -0.001f || delta > 0.001f) {
                        // This is diagnostic only and changes no state. If ratioState is 1.0 and
                        // the raw ratio comes back 0.75, delta is -0.25 and gets logged;
                        // differences within ±0.001 are ignored.
                        Log.e("community.view.ImageDisplay") {
                            "ratio changed: $delta = ${ratioState.value + delta} - ${ratioState.value}(${bitmapWidth}x$bitmapHeight - ${info.width}x${info.height}), previewUrl=${info.previewUrl}"
                        }
                    }

                    if (info.fixedRatio == null) {
                        // This runs only when no fixed ratio applies, so grid tiles (1) and strip
                        // tiles (2/3) never resize. Here computeRatio is told whether to use the
                        // raw ratio by info.useRawRatio.
                        val renderRatio = computeRatio(
                            bitmapWidth,
                            bitmapHeight,
                            ratioState.value,
                            info.useRawRatio
                        )
                        // Writing the state re-runs the aspectRatio modifier above, and since the
                        // state is keyed by previewUrl, a new URL starts again from defaultRatio.
                        ratioState.value = renderRatio
                    }
                },
            )

            // The label is drawn after AsyncImage inside the same Box, so it sits on top of the
            // image.
            if (isTall) {
                KimiText(
                    text = stringResource(Res.string.long_picture),
                    modifier = Modifier
                        .padding(6.dp)
                        .background(
                            color = KimiComposeTheme.colors.alwaysTransparencyTagFill,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    color = KimiComposeTheme.colors.alwaysWhite,
                    style = KimiComposeTheme.typography.uiC1,
                )
            }
        }
    }
}

/**
 * Draws the tile at index as a square with its given corner shape. It passes the whole list so
 * that a click opens the preview at that index.
 */
@Composable
private fun GridImageContent(
    list: List<ImageInfo>,
    onImageClick: (String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit,
    index: Int,
    modifier: Modifier,
    shape: Shape,
) {
    WithLoading(
        modifier = modifier,
        info = list[index].copy(fixedRatio = 1f),
        list = list,
        shape = shape,
        onImageClick = onImageClick,
        onBottomActionClick = onBottomActionClick,
    )
}

/**
 * Draws the fourth tile (index 3) at full column width. The exactly-four and more-than-four
 * branches both use it, so only the badge differs between them.
 */
@Composable
private fun GridImageFourth(
    shape: Shape,
    list: List<ImageInfo>,
    onImageClick: (String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit,
) {
    GridImageContent(list, onImageClick, onBottomActionClick, 3, Modifier.fillMaxWidth(), shape)
}
