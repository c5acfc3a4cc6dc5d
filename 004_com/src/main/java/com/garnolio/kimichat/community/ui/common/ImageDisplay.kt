/*
 * Shows a moment's images as one sized image, a grid of square tiles or a swipeable pager, and
 * opens a full-screen preview when an image is tapped. ImageDisplay picks the layout from the
 * image count and the grid flag. The single and grid paths end in WithLoading, which loads the
 * preview image and can resize its box once the bitmap arrives; the pager path is
 * MultiImageDisplay. Every tap first calls buildImageBundle, which stores an ImagePreviewState in
 * the shared imagePreviewStateList under a fresh UUID, then passes that UUID to imageClick inside
 * an ImagePreviewRoute. The pager also shares imagePreviewExitIndex with the preview's onClose,
 * which writes the page the preview closed on; the pager scrolls to it and deletes the entry.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewExitIndex
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.computeRatio
import com.garnolio.kimichat.community.getMomentImagesBottomAction
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentDetailImagePager
import com.garnolio.kimichat.community.ui.common.widget.MomentDetailImageItem
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.image.preview.rememberImageShareKey
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.roundRippleClickable
import java.util.UUID
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.long_picture
import kimi.shared.generated.resources.total_num
import org.jetbrains.compose.resources.stringResource

/**
 * Layout by count: zero images draws only an empty Box; one image goes to SingleImageDisplay when
 * grid is set, or else to a one-page pager; two or more go to GridImageDisplay when grid is set,
 * or else to MultiImageDisplay.
 */
@Composable
fun ImageDisplay(
    pageMomentId: String = "",
    imageInfos: List<ImageInfo>,
    grid: Boolean = false,
    maximize: Boolean = false,
    imageClick: (pageMomentId: String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: ((PreviewBottomAction, ImagePreviewState) -> Unit)? = { _, _ -> },
) {
    Box {
        when (imageInfos.size) {
            0 -> {}

            1 -> {
                if (grid) {
                    // Very tall images are shown at a ratio of at least 0.5 unless maximized
                    val singleImageInfo by remember(imageInfos) {
                        // Recomputed only when imageInfos changes, because the remember key is the
                        // list alone. For example, defaultRatio 0.3 becomes fixedRatio 0.5.
                        // WithLoading uses that value as width over height in aspectRatio, so the
                        // box is twice as tall as it is wide and Crop trims the rest of the image.
                        derivedStateOf {
                            val first = imageInfos.first()
                            if (maximize) {
                                first
                            } else if (first.defaultRatio >= 0.5f) {
                                first
                            } else {
                                // The copy keeps every other field, so the preview still opens the
                                // full image's URLs. Only the box shape is clamped.
                                first.copy(fixedRatio = 0.5f)
                            }
                        }
                    }
                    // Maximized single images get 16dp of side padding here, and
                    // SingleImageDisplay also makes them full width.
                    SingleImageDisplay(
                        pageMomentId,
                        singleImageInfo,
                        if (maximize) Modifier.padding(horizontal = 16.dp) else Modifier,
                        maximize,
                        imageClick,
                        onBottomActionClick
                    )
                } else {
                    MultiImageDisplay(
                        pageMomentId,
                        imageInfos,
                        imageClick,
                        onBottomActionClick,
                    )
                }
            }


            else -> {
                // take(size) keeps every image, so the grid gets the full list. GridImageDisplay
                // decides how many tiles appear, and the preview still receives every image.
                val displayImages = when (imageInfos.size) {
                    else -> imageInfos.take(imageInfos.size)
                }
                if (grid) {
                    GridImageDisplay(
                        pageMomentId,
                        displayImages,
                        imageClick,
                        onBottomActionClick,
                    )
                } else {
                    MultiImageDisplay(
                        pageMomentId,
                        displayImages,
                        imageClick,
                        onBottomActionClick,
                    )
                }
            }
        }
    }
}

/**
 * Sizes the box from defaultRatio before anything loads. Maximized images, and images with
 * defaultRatio of at least 1 (square or wide), fill the width. Narrower ones take two thirds of
 * it: a defaultRatio of 0.75 gives a box 0.6666667 of the available width.
 */
@Composable
fun SingleImageDisplay(
    pageMomentId: String = "",
    imageInfo: ImageInfo,
    modifier: Modifier = Modifier,
    maximize: Boolean = false,
    imageClick: (pageMomentId: String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: ((PreviewBottomAction, ImagePreviewState) -> Unit)? = { _, _ -> },
) {
    // When maximized, clearing fixedRatio lets WithLoading's onSuccess replace the ratio with one
    // computed from the loaded bitmap, and useRawRatio is the flag passed to computeRatio there.
    // Otherwise the given info, which may carry the 0.5 clamp, is used as is.
    val singleRatio = remember(imageInfo, maximize) {
        derivedStateOf {
            if (maximize) {
                imageInfo.copy(
                    fixedRatio = null,
                    useRawRatio = true,
                )
            } else {
                imageInfo
            }
        }
    }
    WithLoading(
        modifier = modifier.fillMaxWidth(
            fraction = if (maximize || imageInfo.defaultRatio >= 1f) 1f else 0.6666667f
        ),
        pageMomentId,
        imageInfo = singleRatio.value,
        imageInfos = remember(imageInfo) {
            // Remembered so the one-element list keeps its identity across recompositions. The
            // preview opened from a single image therefore holds only that image.
            listOf(imageInfo)
        },
        imageClick = imageClick,
        onBottomActionClick = onBottomActionClick,
    )
}

/**
 * Every tile is square because GridImageDisplayContent forces fixedRatio 1. The 8dp radius goes on
 * corners at the outside of the block and the 1dp radius on corners that face a neighbour, so the
 * tiles read as one rounded block.
 */
@Composable
fun GridImageDisplay(
    pageMomentId: String = "",
    imageInfos: List<ImageInfo>,
    imageClick: (pageMomentId: String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: ((PreviewBottomAction, ImagePreviewState) -> Unit)? = { _, _ -> },
) {
    // Gap between neighbouring tiles, both horizontal and vertical.
    val gridUnit = 4.dp
    val smCornerRadius = 8.dp
    val lgCornerRadius = 1.dp
    val displayCount = imageInfos.size
    // The else branch reads indexes 0 to 3, so it needs at least four images. ImageDisplay only
    // sends lists of two or more.
    when (displayCount) {
        2 -> {
            // Two equal columns, each holding one square tile, with a gap of 4dp between them.
            Row(Modifier.fillMaxWidth()) {
                Column(Modifier.weight(1f)) {
                    GridImageDisplayContent(
                        pageMomentId = pageMomentId,
                        imageInfos = imageInfos,
                        imageClick = imageClick,
                        onBottomActionClick = onBottomActionClick,
                        index = 0,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(
                            topStart = smCornerRadius,
                            bottomStart = smCornerRadius,
                            topEnd = lgCornerRadius,
                            bottomEnd = lgCornerRadius
                        )
                    )
                }
                Spacer(Modifier.width(gridUnit))
                Column(Modifier.weight(1f)) {
                    GridImageDisplayContent(
                        pageMomentId = pageMomentId,
                        imageInfos = imageInfos,
                        imageClick = imageClick,
                        onBottomActionClick = onBottomActionClick,
                        index = 1,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(
                            topStart = lgCornerRadius,
                            bottomStart = lgCornerRadius,
                            topEnd = smCornerRadius,
                            bottomEnd = smCornerRadius
                        )
                    )
                }
            }
        }

        // One large tile on the left and two stacked tiles on the right. The 4dp gap is split 4/3
        // and 8/3 so that both sides end up the same height. At 300dp total width, the left tile
        // is 200 - 1.33 = 198.67dp square. Each right tile is 100 - 2.67 = 97.33dp square, and two
        // of them plus the 4dp gap also come to 198.67dp.
        3 -> {
            Row(Modifier.fillMaxWidth()) {
                // Weight 2 against weight 1 makes the left tile's side about twice that of each
                // right tile.
                Row(Modifier.weight(2f)) {
                    GridImageDisplayContent(
                        pageMomentId = pageMomentId,
                        imageInfos = imageInfos,
                        imageClick = imageClick,
                        onBottomActionClick = onBottomActionClick,
                        index = 0,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(
                            topStart = smCornerRadius,
                            bottomStart = smCornerRadius,
                            topEnd = lgCornerRadius,
                            bottomEnd = lgCornerRadius
                        )
                    )
                    // One third of the gap sits on the left side.
                    Spacer(Modifier.width(gridUnit / 3f))
                }
                Row(Modifier.weight(1f)) {
                    // The other two thirds sit on the right side.
                    Spacer(Modifier.width(gridUnit * 2f / 3f))
                    Column(Modifier.weight(1f)) {
                        GridImageDisplayContent(
                            pageMomentId = pageMomentId,
                            imageInfos = imageInfos,
                            imageClick = imageClick,
                            onBottomActionClick = onBottomActionClick,
                            index = 1,
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(
                                topStart = lgCornerRadius,
                                bottomStart = lgCornerRadius,
                                topEnd = smCornerRadius,
                                bottomEnd = lgCornerRadius
                            )
                        )
                        Spacer(Modifier.height(gridUnit))
                        GridImageDisplayContent(
                            pageMomentId = pageMomentId,
                            imageInfos = imageInfos,
                            imageClick = imageClick,
                            onBottomActionClick = onBottomActionClick,
                            index = 2,
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(
                                topStart = lgCornerRadius,
                                bottomStart = lgCornerRadius,
                                topEnd = lgCornerRadius,
                                bottomEnd = smCornerRadius
                            )
                        )
                    }
                }
            }
        }

        else -> {
            // A 2x2 grid. The left column holds indexes 0 and 2 and the right column holds 1 and
            // 3, so the order reads across each row.
            Row(Modifier.fillMaxWidth()) {
                Column(Modifier.weight(1f)) {
                    GridImageDisplayContent(
                        pageMomentId = pageMomentId,
                        imageInfos = imageInfos,
                        imageClick = imageClick,
                        onBottomActionClick = onBottomActionClick,
                        index = 0,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(
                            topStart = smCornerRadius,
                            topEnd = lgCornerRadius,
                            bottomStart = lgCornerRadius,
                            bottomEnd = lgCornerRadius
                        )
                    )
                    Spacer(Modifier.height(gridUnit))
                    GridImageDisplayContent(
                        pageMomentId = pageMomentId,
                        imageInfos = imageInfos,
                        imageClick = imageClick,
                        onBottomActionClick = onBottomActionClick,
                        index = 2,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(
                            topStart = lgCornerRadius,
                            topEnd = lgCornerRadius,
                            bottomStart = smCornerRadius,
                            bottomEnd = lgCornerRadius
                        )
                    )
                }
                Spacer(Modifier.width(gridUnit))
                Column(Modifier.weight(1f)) {
                    GridImageDisplayContent(
                        pageMomentId = pageMomentId,
                        imageInfos = imageInfos,
                        imageClick = imageClick,
                        onBottomActionClick = onBottomActionClick,
                        index = 1,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(
                            topStart = lgCornerRadius,
                            topEnd = smCornerRadius,
                            bottomStart = lgCornerRadius,
                            bottomEnd = lgCornerRadius
                        )
                    )
                    Spacer(Modifier.height(gridUnit))
                    // With more than four images, only the first four become tiles. A count tag
                    // with the total number of images is laid over the bottom-end corner of the
                    // fourth tile, and the preview still receives the whole list.
                    if (imageInfos.size > 4) {
                        Box(
                            contentAlignment = Alignment.BottomEnd
                        ) {
                            GridImageDisplayOverflowContent(
                                RoundedCornerShape(
                                    topStart = lgCornerRadius,
                                    topEnd = lgCornerRadius,
                                    bottomStart = lgCornerRadius,
                                    bottomEnd = smCornerRadius
                                ),
                                pageMomentId,
                                imageInfos,
                                imageClick,
                                onBottomActionClick,
                            )
                            // 圖片總數
                            KimiText(
                                text = stringResource(Res.string.total_num, imageInfos.size),
                                modifier = Modifier.padding(8.dp)
                                    .background(
                                        color = KimiComposeTheme.colors.alwaysTransparencyTagFill,
                                        shape = RoundedCornerShape(4.dp)
                                    )
                                    .padding(horizontal = 4.dp, vertical = 1.dp),
                                color = KimiComposeTheme.colors.alwaysWhite,
                                style = KimiComposeTheme.typography.uiC1
                            )
                        }
                    } else {
                        GridImageDisplayOverflowContent(
                            RoundedCornerShape(
                                topStart = lgCornerRadius,
                                topEnd = lgCornerRadius,
                                bottomStart = lgCornerRadius,
                                bottomEnd = smCornerRadius
                            ),
                            pageMomentId,
                            imageInfos,
                            imageClick,
                            onBottomActionClick,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Always draws index 3, the bottom-right tile, so both branches above share one call with the same
 * shape.
 */
@Composable
private fun GridImageDisplayOverflowContent(
    shape: RoundedCornerShape,
    pageMomentId: String,
    imageInfos: List<ImageInfo>,
    imageClick: (pageMomentId: String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: ((PreviewBottomAction, ImagePreviewState) -> Unit)?,
) {
    GridImageDisplayContent(
        pageMomentId,
        imageInfos,
        imageClick,
        onBottomActionClick,
        index = 3,
        modifier = Modifier.fillMaxWidth(),
        shape = shape
    )
}


/**
 * Swipeable pager for a moment's images. It keeps its page in sync with the preview through
 * imagePreviewExitIndex, keyed by pageMomentId.
 */
@Composable
fun MultiImageDisplay(
    pageMomentId: String = "",
    imageInfos: List<ImageInfo>,
    imageClick: (pageMomentId: String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: ((PreviewBottomAction, ImagePreviewState) -> Unit)? = { _, _ -> },
) {
    val pageCount = imageInfos.size
    // An empty list draws nothing, which also stops the pager from being created with zero pages.
    if (pageCount == 0) return
    val pagerState = rememberPagerState(pageCount = { pageCount })
    // Restore the page the preview was left on, then forget it
    LaunchedEffect(imagePreviewExitIndex[pageMomentId]) {
        // containsKey makes the effect after removal do nothing. An index outside the page range
        // is still removed, just without a scroll.
        if (imagePreviewExitIndex.containsKey(pageMomentId)) {
            // A null value becomes -1, which fails the range check, so no scroll happens.
            val exit = imagePreviewExitIndex[pageMomentId] ?: -1
            if (exit >= 0 && exit < pageCount) {
                pagerState.scrollToPage(exit)
            }
            imagePreviewExitIndex.remove(pageMomentId)
        }
    }
    // Height over width of the first image is used for the whole pager. A zero width gives 0f
    // instead of dividing by zero. For example, 1080 wide and 1440 high gives 1.333.
    val ratio: Float = if (imageInfos.isNotEmpty()
        && imageInfos[0].width > 0f
    ) {
        (imageInfos[0].height / imageInfos[0].width)
    } else {
        0f
    }
    Column {
        KimiMomentDetailImagePager(
            pagerState = pagerState,
            ratio = ratio
        ) { idx ->
            val item = imageInfos[idx]
            // The preview gets every image in the pager with the tapped one selected. Here the
            // first argument to imageClick is the item's fileId.
            MomentDetailImageItem(
                coverUrl = item.previewUrl,
                onItemClick = {
                    val activeBundleId = buildImageBundle(
                        item.shareKey,
                        imageList = imageInfos.map { value ->
                            MediaResult.fromImageUrl(
                                value.originUrl,
                                value.previewUrl,
                                value.downloadUrl
                            )
                        },
                        image = MediaResult.fromImageUrl(
                            item.originUrl,
                            item.previewUrl,
                            item.downloadUrl
                        ),
                        onClose = { closeIndex ->
                            if (closeIndex in 0 until pageCount) {
                                // An index is stored only when it differs from the page already
                                // shown, so the effect above runs only when a scroll is needed.
                                if (pagerState.currentPage != closeIndex) {
                                    imagePreviewExitIndex[pageMomentId] = closeIndex
                                }
                            }
                        },
                        onBottomActionClick = onBottomActionClick,
                        pageMomentId = pageMomentId,
                    )
                    imageClick(
                        item.fileId,
                        ImagePreviewRoute(
                            itemKey = activeBundleId,
                            fileId = item.fileId,
                        ),
                    )
                }
            )
        }
    }
}

/**
 * Each call registers a new preview state under a random UUID and returns that UUID for the route.
 * Nothing here removes the entry, so repeated taps add one entry each. The "ImageDisplay-" prefix
 * on shareKey is the same one WithLoading passes to rememberImageShareKey. The similar button is
 * offered only when pageMomentId is not empty, and a null onBottomActionClick is replaced with a
 * no-op. onClose defaults to doing nothing, so grid and single-image taps record no exit index.
 */
internal fun buildImageBundle(
    shareKey: String,
    imageList: List<MediaResult>,
    image: MediaResult,
    onClose: (Int) -> Unit = {},
    onBottomActionClick: ((PreviewBottomAction, ImagePreviewState) -> Unit)?,
    pageMomentId: String,
): String {
    // A new random key on each tap, so two taps on the same image never overwrite each other's
    // state.
    val bundleId = UUID.randomUUID().toString()
    // Bundle type "look_raw_pic" and sheet key "community": ImagePreviewState has no field for them.
    imagePreviewStateList[bundleId] = ImagePreviewState(
        show = true,
        items = imageList,
        selectItem = image,
        onClose = onClose,
        shareKey = "ImageDisplay-${shareKey}",
        pageMomentId = pageMomentId,
        bottomAction = getMomentImagesBottomAction(
            showSimilarBtn = pageMomentId.isNotEmpty(),
        ),
        onBottomActionClick = onBottomActionClick ?: { _, _ -> }
    )
    // Returned so the caller can put it in ImagePreviewRoute.itemKey.
    return bundleId
}

/**
 * One grid tile. fixedRatio 1 makes the tile square and stops onSuccess from changing its ratio.
 * The full list is passed so the preview can move through all images. index must be a valid
 * position in imageInfos.
 */
@Composable
private fun GridImageDisplayContent(
    pageMomentId: String,
    imageInfos: List<ImageInfo>,
    imageClick: (pageMomentId: String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: ((PreviewBottomAction, ImagePreviewState) -> Unit)?,
    index: Int,
    modifier: Modifier,
    shape: Shape
) {
    WithLoading(
        modifier = modifier,
        pageMomentId = pageMomentId,
        imageInfo = imageInfos[index].copy(fixedRatio = 1f),
        imageInfos = imageInfos,
        shape = shape,
        imageClick = imageClick,
        onBottomActionClick = onBottomActionClick,
    )
}

/**
 * Loads and draws one preview image and opens the preview when it is tapped. The outer Box takes
 * the caller's width and centres the image. The inner Box clips to the given shape and fills it
 * with a background colour, which shows until the image loads.
 */
@Composable
private fun WithLoading(
    modifier: Modifier = Modifier,
    pageMomentId: String = "",
    imageInfo: ImageInfo,
    imageInfos: List<ImageInfo>,
    shape: Shape = RoundedCornerShape(8.dp),
    imageClick: (pageMomentId: String, ImagePreviewRoute) -> Unit,
    onBottomActionClick: ((PreviewBottomAction, ImagePreviewState) -> Unit)? = { _, _ -> },
) {
    // Uses the same "ImageDisplay-" prefix as buildImageBundle, so the tile and the preview state
    // carry matching share keys.
    val shareKey = rememberImageShareKey(
        imageInfo.previewUrl,
        "ImageDisplay-${imageInfo.shareKey}"
    )
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Box(
            modifier =
                Modifier
                    .clipInnerBorder(shape = shape)
                    .background(KimiComposeTheme.colors.fillsF1),
            contentAlignment = Alignment.TopEnd
        ) {
            // Stays Crop, so the image fills its aspect box and any overflow is trimmed.
            val contentScale = remember {
                mutableStateOf(ContentScale.Crop)
            }
            // Seeded from defaultRatio so the box has a height before the image loads; onSuccess
            // may replace it later. It is remembered per previewUrl, so a different image in the
            // same slot starts again from its own defaultRatio.
            val ratio = remember(imageInfo.previewUrl) {
                KimiMutableState(imageInfo.defaultRatio)
            }
            // The preview key is used both as the disk and memory cache key, so requests for the
            // same preview URL share one cache entry. It is remembered per previewUrl and follows
            // the current one.
            val previewUriStr = remember(imageInfo.previewUrl) { MediaResult.getPreviewUriKey(imageInfo.previewUrl) }
            // The request is rebuilt on every recomposition, but it always points at the current
            // previewUrl and cache key.
            val imageRequest = imageBuilder
                .data(imageInfo.previewUrl)
                .diskCacheKey(previewUriStr)
                .memoryCacheKey(previewUriStr)
                .build()
            // A fixedRatio takes precedence over the measured ratio. Grid tiles and clamped single
            // images therefore keep their shape after loading, while the others can change once
            // onSuccess runs.
            val imageModifier = Modifier
                .kimiSharedBounds(shareKey)
                .fillMaxWidth()
                .aspectRatio(imageInfo.fixedRatio ?: ratio.value)
                .roundRippleClickable {
                    // Same bundle as the pager builds, except that the default no-op onClose is
                    // used.
                    val activeBundleId = buildImageBundle(
                        imageInfo.shareKey,
                        imageList = imageInfos.map { value ->
                            MediaResult.fromImageUrl(
                                value.originUrl,
                                value.previewUrl,
                                value.downloadUrl
                            )
                        },
                        image = MediaResult.fromImageUrl(
                            imageInfo.originUrl,
                            imageInfo.previewUrl,
                            imageInfo.downloadUrl
                        ),
                        onBottomActionClick = onBottomActionClick,
                        pageMomentId = pageMomentId,
                    )
                    imageClick(
                        imageInfo.fileId,
                        ImagePreviewRoute(
                            itemKey = activeBundleId,
                            fileId = imageInfo.fileId,
                        ),
                    )
                }
            // Tall images are aligned to the top, so cropping keeps their top part. onSuccess
            // compares the current ratio with computeRatio's result for the bitmap, using the raw
            // flag true. If the two differ by more than 0.001 in either direction, it logs the
            // difference. The log has no effect on layout.
            AsyncImage(
                imageRequest,
                contentDescription = "image description",
                modifier = imageModifier,
                contentScale = contentScale.value,
                alignment = if (imageInfo.isTall) Alignment.TopCenter
                            else Alignment.Center,
                onSuccess = {
                    val width = it.result.image.width.toFloat()
                    val height = it.result.image.height.toFloat()
                    val delta = computeRatio(width, height, ratio.value, true) - ratio.value
                    if (delta < -0.001f || delta > 0.001f) {
                        // The log holds the difference, both ratios, the bitmap size, the size
                        // given in ImageInfo and the preview URL.
                        Log.e("community.view.ImageDisplay") {
                            "ratio changed: $delta = ${ratio.value + delta} - ${ratio.value}" +
                                "(${width}x${height} - ${imageInfo.width}x${imageInfo.height})" +
                                ", previewUrl=${imageInfo.previewUrl}"
                        }
                    }
                    if (imageInfo.fixedRatio == null) {
                        // Runs only when no fixedRatio is set. Writing the state recomposes the
                        // aspectRatio modifier, so the box resizes to the new ratio.
                        ratio.value = computeRatio(
                            width,
                            height,
                            ratio.value,
                            imageInfo.useRawRatio
                        )
                    }
                }
            )
            // Tall images get a tag in the top-end corner, set by the inner Box's TopEnd
            // alignment.
            if (imageInfo.isTall) {
                KimiText(
                    text = stringResource(Res.string.long_picture),
                    modifier = Modifier.padding(8.dp)
                        .background(
                            color = KimiComposeTheme.colors.alwaysTransparencyTagFill,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    color = KimiComposeTheme.colors.alwaysWhite,
                    style = KimiComposeTheme.typography.uiC1
                )
            }
        }
    }
}
