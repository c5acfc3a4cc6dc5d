/*
 * Renders the tool-call part of a chat message by picking a view from the block's tool function
 * name and passing the message's layout and callbacks down to it. For text-to-image results, an
 * item first gets a box sized from its reported aspect ratio, then shows a loading placeholder,
 * the loaded image with a download button, or a tap-to-reload panel. Two remembered flags per
 * item, error and loaded, choose between those views; the image loader's callbacks set them and
 * report analytics events. Smaller helpers build a download URL, map file extensions to a file
 * type and draw the shared gradient loading placeholder.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImagePainter

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.preview.rememberImageShareKey
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.markdown.compose.elements.calculateImageDimensions
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.AnimatedMoon
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.spAsDp
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_image_placeholder
import kimi.shared.generated.resources.click_to_reload_image
import kimi.shared.generated.resources.icon_download_16
import kimi.shared.generated.resources.icon_image_off
import kimi.shared.generated.resources.icon_loading_circle
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Entry point for one tool block; isActive defaults to the message state's flag, and maxWidth,
 * session, selection and latest-block ids are only forwarded to the Python tool view.
 */
@Composable
internal fun ToolBlock(
    block: Block,
    messageState: MessageState,
    messageWidth: Dp,
    onImageLongPress: (String) -> Unit,
    selectable: Boolean,
    modifier: Modifier = Modifier,
    isActive: Boolean = messageState.isActive,
    maxWidth: Dp = 440.dp,
    toolSessionId: String? = null,
    latestAssistantBlockId: String? = null,
    selectableId: String? = null,
    onGenerateComplete: () -> Unit = {},
) {
    // Only the listed tool names have branches; any other name matches nothing and this call emits
    // no UI.
    when (block.tool.function.name) {
        TOOL_TEXT_TO_IMAGE -> {
            // The text-to-image view receives only the block, the long-press handler, the active
            // flag and the completion callback; width and selection parameters are not passed on.
            TextToImageView(block, onImageLongPress, isActive, onGenerateComplete)
        }
        TOOL_ODRAW -> {
        }
        TOOL_EXECUTE_PYTHON -> {
            // The Python tool view gets every layout, selection and session parameter this
            // function received.
            PythonToolBlock(
                block = block,
                messageState = messageState,
                selectable = selectable,
                onImageLongPress = onImageLongPress,
                messageWidth = messageWidth,
                isActive = isActive,
                maxWidth = maxWidth,
                toolSessionId = toolSessionId,
                latestAssistantBlockId = latestAssistantBlockId,
                selectableId = selectableId,
                
                onGenerateComplete = onGenerateComplete
            )
        }
        TOOL_STEP_MESSAGE -> {
        }
    }
}
@Composable
internal fun TextToImageView(
    data: Block,
    onLongPress: (String) -> Unit,
    isActive: Boolean = false,
    onGenerateComplete: () -> Unit = {}
) {
}
/**
 * Draws one generated image inside a BoxWithConstraints so the available width can drive the image
 * size; the first branch reserves a sized box, and the second shows a "generating" row only while
 * generation is running.
 */
@Composable
private fun TextToImageItem(
    item: ImageItem,
    showImage: Boolean,
    isGenerating: Boolean,
    isActive: Boolean,
    block: Block,
    onLongPress: (Offset) -> Unit
) {
    BoxWithConstraints {
        // A box is reserved when the server sent both dimensions or the caller forces showImage;
        // for example width 0, height 512 and showImage false skips it and falls through to the
        // generating row.
        val shouldShowSkeleton = (item.width > 0 && item.height > 0) || showImage
        if (shouldShowSkeleton) {
            // Ratio is height over width, so a 1024x768 item gives 0.75; when either dimension is
            // missing it falls back to 1, a square.
            val ratio = if (item.width > 0 && item.height > 0) {
                item.height.toFloat() / item.width.toFloat()
            } else {
                1f
            }

            // The constraint's max width is converted from pixels to dp before sizing, and the
            // resulting pair is destructured into the box's width and height.
            val (width, height) = calculateImageDimensions(
                heightFirst = true,
                aspectRatio = ratio,
                adjustSize = true,
                availableWidth = constraints.maxWidth.toDp()
            )
            val sizeModifier = Modifier.size(size = DpSize(width, height))

            // Remembered without a key, so the flag stays as it is if item.url changes while this
            // item remains in composition.
            val isError = remember { KimiMutableState(false) }
            // Set once the image has loaded; shows the download button over it
            val isLoaded = remember { KimiMutableState(false) }
            Box(
                modifier = sizeModifier,
                contentAlignment = Alignment.TopStart
            ){
                // Three outcomes: no URL yet and not forced gives the placeholder; no local error
                // plus either a URL or a tool that did not report an error loads the image;
                // anything else shows the reload panel. For example, an empty URL with showImage
                // true and tool.isError true lands in the reload panel.
                if (item.url.isEmpty() && !showImage) {
                    GenImageLoading()
                } else if (!isError.value && (item.url.isNotEmpty() || !block.tool.isError)) {
                    // The media wrapper is rebuilt only when the URL changes, while the one-item
                    // list is keyed on the whole item.
                    val mediaItem = remember(item.url) {
                        MediaResult.fromImageUrl(item.url)
                    }
                    val mediaItems = remember(item) {
                        listOf(mediaItem)
                    }
                    // The view tag embeds the URL, so each image gets its own key for the
                    // shared-bounds transition and for the tracking fields used below.
                    val openImageShareKey = rememberImageShareKey(
                        imageUrl = item.url,
                        viewTag = "InsertImageV2-textToImage-${item.url}"
                    )
                    // Wraps the caller's long press so it also reports the share-panel event with
                    // fields from the share key; the lambda is rebuilt when the key or the
                    // callback changes.
                    val onLongPressMemo = remember(openImageShareKey, onLongPress) {
                        {
                            offset: Offset ->
                            onLongPress(offset)
                            KimiVTracker.chatImageSharePanelShow(
                                entrance = openImageShareKey.entrance,
                                source = openImageShareKey.source,
                                sourceId = openImageShareKey.sourceId,
                                submitId = openImageShareKey.submitId,
                                mode = "view",
                                callingObject = "picture",
                                imageCount = 1,
                                imageType = "textchat"
                            )
                        }
                    }
                    // Long press inside the preview screen only reports a tracker event.
                    val onLongPressPreview = remember {
                        {
                            KimiVTracker.previewPageLongPress(
                                "chat_detail",
                            )
                        }
                    }
                    // Setting isError makes the next recomposition leave the image branch for the
                    // reload panel; the failure event carries the throwable's message, or an empty
                    // string when it has none.
                    val onError = remember {
                        { i: AsyncImagePainter.State.Error ->
                            isError.value = true
                            KimiVTracker.aiW2iResult(
                                entrance = ChatAiW2iResultTracker.entrance,
                                isSuccess = false,
                                s = "toolBlock0",
                                m =i.result.throwable.message ?: "",
                            )
                        }
                    }
                    // Setting isLoaded replaces the placeholder drawn over the image with the
                    // download button.
                    val onSuccess = remember {
                        { i: AsyncImagePainter.State.Success ->
                            isLoaded.value = true
                            KimiVTracker.aiW2iResult(
                                entrance = "chat_detail",
                                isSuccess = true,
                                s = "toolBlock0",
                            )
                        }
                    }
                    // The URL serves as both data and key; the modifier clips to 8dp corners
                    // before painting a translucent grey background, so both follow the same
                    // rounded shape.
                    InteractiveAsyncImage(
                        data = item.url,
                        key = item.url,
                        imageItem = mediaItem,
                        imageItems = mediaItems,

                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0x198C8C8C), RoundedCornerShape(8.dp))
                            .kimiSharedBounds(openImageShareKey),
                        contentScale = ContentScale.Crop,
                        contentDescription = "image item",

                        onLongPress = onLongPressMemo,
                        onPreviewImageLongPress = onLongPressPreview,
                        onError = onError,
                        onSuccess = onSuccess,
                    )
                    // Box children draw in order, so whichever overlay is chosen here sits on top
                    // of the image: the download button after success, or the loading placeholder
                    // while the load is pending.
                    if (isLoaded.value) {
                        // Once tapped, the spinner replaces the download icon for as long as this
                        // overlay stays composed; if isLoaded turns false the overlay and this
                        // state are dropped.
                        var isDownloading by remember { KimiMutableState(false) }
                        Box(
                            modifier = Modifier
                                .padding(8.dp)
                                .size(24.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color.Black.copy(alpha = 0.32f))
                                .align(Alignment.BottomStart)
                                .noRippleClickable {
                                    isDownloading = true
                                }
                        ) {
                            if (isDownloading) {
                                // Linear easing with restart repeats a 0 to 360 degree turn every
                                // 500 ms, so the spin speed stays constant.
                                val infiniteTransition = rememberInfiniteTransition()
                                val rotation by infiniteTransition.animateFloat(
                                    initialValue = 0f,
                                    targetValue = 360f,
                                    animationSpec = infiniteRepeatable(
                                        animation = tween(
                                            durationMillis = 500,
                                            easing = LinearEasing
                                        ), // 500ms做一次完整旋转
                                        repeatMode = RepeatMode.Restart
                                    )
                                )
                                // scale(-1, 1) mirrors the icon horizontally, and since the
                                // rotation is drawn inside that mirror, the spin appears
                                // counter-clockwise.
                                Icon(
                                    painter = painterResource(resource = Res.drawable.icon_loading_circle),
                                    contentDescription = "image_download",
                                    modifier = Modifier
                                        .size(16.dp)
                                        .align(Alignment.Center)
                                        .scale(-1f, 1f)
                                        .rotate(rotation),
                                    tint = Color.White
                                )
                            } else {
                                Icon(
                                    painter = painterResource(resource = Res.drawable.icon_download_16),
                                    contentDescription = "image_download",
                                    modifier = Modifier
                                        .size(16.dp)
                                        .align(Alignment.Center),
                                    tint = Color.White
                                )
                            }
                        }
                    } else if (!isError.value) {
                        GenImageLoading()
                    }
                } else {
                    // Tapping toggles both flags; from the error state (isError true, isLoaded
                    // false) with a non-empty URL this gives (false, true), which sends the next
                    // composition back to the image branch.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp))
                            .background(KimiComposeTheme.colors.surfaceBGGreyGenerate, RoundedCornerShape(8.dp))
                            .noRippleClickable {
                                isError.value = !isError.value
                                isLoaded.value = !isLoaded.value
                            },
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier.align(Alignment.Center)
                        ) {
                            Icon(
                                painter = painterResource(resource = Res.drawable.icon_image_off),
                                contentDescription = "image_off",
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.CenterHorizontally),
                                tint = KimiComposeTheme.colors.iconDisable
                            )

                            KimiText(
                                text = stringResource(Res.string.click_to_reload_image),
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .heightIn(min = 18.dp),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = TextStyle(
                                    color = KimiComposeTheme.colors.textCaption,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight(400),
                                    textAlign = TextAlign.Center,
                                    lineHeight = 18.sp,
                                ),
                            )

                        }
                    }
                }
            }
        } else {
            // Without a reserved box, the generating row shows only while the item is generating
            // and the block is active; otherwise nothing is drawn.
            if (isGenerating && isActive) {
                Row (
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier,
                ) {
                    AnimatedMoon(
                        modifier = Modifier.size(16.spAsDp())
                    )
                    // The text gets an animated gradient mask that blends against the primary
                    // background colour.
                    KimiText(
                        text = "正在生成图片",
                        modifier = Modifier.gradientMaskAnimation(
                            backgroundColor = KimiComposeTheme.colors.bgPrimary
                        ),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KimiComposeTheme.typography.markdownB1Content,
                    )
                }
            }
        }
    }

}

/**
 * Draws an image item as two stacked layers in the caller's box: first an error panel or the
 * image, then either a loading placeholder or the image with a download button. The two layers
 * share the isError and isLoading flags.
 */
@Composable
private fun BoxWithConstraintsScope.ImageItem(
    modifier: Modifier = Modifier,
    item: ImageItem,
    maxWidth: Dp,
    alignItem: Alignment = Alignment.CenterStart,
) {

    // Both flags are local to this composition and start false, so the first pass draws the image
    // in both layers.
    var isError by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }

    // The error panel appears only for a non-empty URL; tapping flips both flags, so (true, false)
    // becomes (false, true) and the second layer switches to the loading placeholder.
    if (isError && item.url.isNotEmpty()) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .align(alignItem)
                .clip(RoundedCornerShape(8.dp))
                .background(KimiColors.SolidGray50, RoundedCornerShape(8.dp))
                .align(Alignment.TopStart)
                .clickable {
                    isError = !isError
                    isLoading = !isLoading
                }
        ) {
            Icon(
                painter = painterResource(resource = Res.drawable.icon_image_off),
                contentDescription = "image_off",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center),
                tint = KimiComposeTheme.colors.iconDisable
            )
        }
    } else {

        // The trailing content lambda clears isError and draws a centred image-off icon over the
        // image area.
        AsyncImage(
            url = item.url,
            modifier = modifier
                .fillMaxSize()
                .align(alignItem)
                .clip(RoundedCornerShape(8.dp))
                .background(KimiColors.SolidGray50, RoundedCornerShape(8.dp))
                .align(Alignment.TopStart),
            contentScale = ContentScale.Crop
        ) {
            isError = false
            Box(modifier = Modifier.fillMaxSize()) {
                Icon(
                    painter = painterResource(resource = Res.drawable.icon_image_off),
                    contentDescription = "image_off",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    tint = KimiComposeTheme.colors.iconDisable
                )
            }
        }
    }

    // The second layer shows the placeholder whenever no URL has arrived yet or a reload was
    // requested through the flags.
    if (item.url.isEmpty() || isLoading) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .align(alignItem)
                .clip(RoundedCornerShape(8.dp))
                .background(KimiColors.SolidGray50, RoundedCornerShape(8.dp))
                .align(Alignment.TopStart),
            contentAlignment = Alignment.Center,

            
        ) {
            GenImageLoading()
        }
    } else {
        // Tapping this image toggles both flags, the same way the error panel does.
        AsyncImage(
            url = item.url,
            modifier = modifier
                .fillMaxSize()
                .align(alignItem)
                .clip(RoundedCornerShape(8.dp))
                .background(KimiColors.SolidGray50, RoundedCornerShape(8.dp))
                .align(Alignment.TopStart)
                .clickable {
                    isError = !isError
                    isLoading = !isLoading
                },
            contentScale = ContentScale.Crop
        ) {
            // This content lambda clears both flags and then draws the download button in the
            // bottom-start corner.
            isLoading = false
            isError = false
            Box(
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.BottomStart)
                    .size(24.dp)
                    .noRippleClickable {
                        // The download button toggles the same two flags, so the first tap on a
                        // settled image switches the second layer to the loading placeholder.
                        isError = !isError
                        isLoading = !isLoading
                    }
                    .background(
                        Color.Black.copy(alpha = 0.32f),
                        RoundedCornerShape(4.dp)
                    )
            ) {
                Icon(
                    painter = painterResource(resource = Res.drawable.icon_download_16),
                    contentDescription = "image_download",
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.Center),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Builds the file service's download endpoint, with the key placed into the query string as given.
 */
private fun getDownloadUrl(ukey: String): String {
    return "${Environment.fileServiceUrl}/api/download?ukey=$ukey"
}

/**
 * Takes the text after the last dot, lowercased, so "Report.PDF" maps to PDF; a name without a dot
 * is used whole, so "pdf" also maps to PDF, and a null name gives Unknown.
 */
private fun getFiletype(filename: String?): FileType {
    return when (filename?.substringAfterLast('.')?.lowercase()) {
        "doc", "docx" -> FileType.WORD
        "pdf" -> FileType.PDF
        "ppt", "pptx" -> FileType.PPT
        "png", "jpg", "jpeg" -> FileType.Image
        "tex" -> FileType.NOTE
        "xlsx", "xls" -> FileType.EXCEL
        "md" -> FileType.MARKDOWN
        "py", "language" -> FileType.CODE
        else -> FileType.Unknown
    }
}

/**
 * The default modifier fills the parent with 4dp padding and 4dp rounded corners; passing any
 * modifier replaces all three.
 */
@Composable
private fun GenImageLoading(
    modifier: Modifier = Modifier.fillMaxSize().padding(4.dp).clip(RoundedCornerShape(4.dp))
) {
    // A gradient background carries two placeholder images, one pinned to the top and one to the
    // bottom turned 180 degrees, plus an oval highlight on the left.
    Box(
        modifier = modifier
            .background(
                KimiComposeTheme.colors.genImageBgGradient
            )
    ) {
        Image(
            painter = painterResource(resource = Res.drawable.chat_image_placeholder),
            contentDescription = "image",
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopStart)
        )
        Image(
            painter = painterResource(resource = Res.drawable.chat_image_placeholder),
            contentDescription = "image",
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .rotate(180f)
        )

        // An alpha just under 1 makes the box render into its own offscreen layer, which the Color
        // blend mode used below relies on.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(324.cp)
                .height(80.cp)
                .graphicsLayer { alpha = 0.99f }
                .drawWithCache {
                    // Building the brush inside drawWithCache keeps it until the size or the state
                    // it reads changes, instead of rebuilding it on every frame; the stops fade
                    // from transparent to 10% alpha at about the midpoint and back to transparent.
                    val brush = Brush.linearGradient(
                        colorStops = arrayOf(
                            0f to KimiComposeTheme.colors.genImageColor44.copy(alpha = 0f),
                            0.5119047f to KimiComposeTheme.colors.genImageColorText.copy(alpha = 0.1f),
                            1f to KimiComposeTheme.colors.genImageColorText.copy(alpha = 0f)
                        ),
                        Offset(-1f, 0f),
                        Offset(0f, 1f),
                        TileMode.Clamp
                    )
                    // The oval is drawn behind the box's empty content and fills its full size.
                    onDrawBehind {
                        drawOval(
                            brush = brush,
                            size = size,
                            blendMode = BlendMode.Color
                        )
                    }
                }
        ) {

        }
    }
}
