/*
 * Renders product references in a chat as an inline widget and as a full-screen detail page. The
 * widget shows up to three square thumbnails, the price and a "more products" link. The detail
 * page appears when the `show` flag of `ChatModel.productDetailState` is set, and it lays the
 * products out in a two-column grid of `ProductSummary` cells. Tapping a thumbnail emits a
 * `PreviewImage` event on the chat event bus, and that preview's DETAIL action opens the product's
 * site. Tracker events are sent on view, image tap, "more" tap and detail-link tap, each tagged
 * with the chat and message ids where available.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.toFixed
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.image.preview.rememberImageShareKey
import com.garnolio.kimichat.image.ui.InteractiveSubcomposeAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundToPx
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.more_products
import kimi.shared.generated.resources.price
import kimi.shared.generated.resources.sales_volume
import org.jetbrains.compose.resources.stringResource

/**
 * Builds a thumbnail row, a 12dp gap and a price line, then logs one view event; `onClick` is the
 * caller's handler for the "more products" link only.
 */
@Composable
fun ProductWidget(
    modifier: Modifier = Modifier,
    product: ProductRef.Product,
    chatId: String,
    messageId: String,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // 图片区域
        if (product.imageUrls.size == 1) {
            // With one image, weights 2 and 1 give the thumbnail about two thirds of the row (less
            // the 4dp spacer), so one picture is not stretched to full width.
            Row {
                ImageBlock(
                    modifier = Modifier.weight(2f),
                    url = product.imageUrls[0],
                    urlList = product.imageUrls,
                    product = product,
                    onClick = remember(chatId, messageId) { { onImageClick(chatId, messageId) } }
                )
                Spacer(Modifier.weight(1f))
                Spacer(Modifier.width(4.dp))
            }
        } else {
            // With zero, two or more images, the row always has three equal slots: real thumbnails
            // first, then empty spacers for the rest.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Only the first three URLs are shown, and this same shortened list becomes each
                // thumbnail's preview list, so the previewer never pages past the third image.
                val list = remember { product.imageUrls.take(3) }
                list.forEach {
                    ImageBlock(
                        modifier = Modifier.weight(1f),
                        url = it,
                        urlList = list,
                        product,
                        onClick = remember(chatId, messageId) { { onImageClick(chatId, messageId) } }
                    )
                }
                // Fills the unused slots so each thumbnail keeps one third of the width. For
                // example, 2 images add 1 spacer and 0 images add 3; `take(3)` keeps the count
                // from going negative.
                repeat(3 - list.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // 底部价格和更多商品
        Row(
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start
        ) {
            KimiText(
                text = stringResource(Res.string.price),
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KimiComposeTheme.typography.markdownB3Content
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The currency sign is prepended here, and the number is formatted through
            // `toFixed(2)`.
            KimiText(
                text = "¥" + product.price.toFixed(2),
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KimiComposeTheme.typography.markdownB3Content
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The link runs the caller's `onClick` first and then logs `more_goods_click` with the
            // chat and message ids; the lambda is remembered against those three values.
            KimiText(
                text = stringResource(Res.string.more_products),
                color = KimiComposeTheme.colors.colorsKMBlue,
                modifier = Modifier.kimiClick(
                    onClick = remember(onClick, chatId, messageId) {
                        {
                            onClick()
                            Tracker("more_goods_click")
                                .with("enter_from", "chat_detail")
                                .with("msh_conversation_id", chatId)
                                .with("msh_message_id", messageId)
                                .track()
                        }
                    }
                ),
                style = KimiComposeTheme.typography.markdownB3Content
            )
        }

        // Keyed on `Unit`, so `goods_pic_view` is logged once each time the widget enters
        // composition, not again on recomposition or when the ids change.
        LaunchedEffect(Unit) {
            Tracker("goods_pic_view")
                .with("enter_from", "chat_detail")
                .with("msh_conversation_id", chatId)
                .with("msh_message_id", messageId)
                .track()
        }
    }
}

/**
 * One square thumbnail that opens the image previewer on tap. `urlList` becomes the preview's page
 * list, and `onClick` runs after the preview event has been emitted.
 */
@Composable
internal fun ImageBlock(
    modifier: Modifier = Modifier,
    url: String,
    urlList: List<String>,
    product: ProductRef.Product,
    clickable: Boolean = true,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        val result = remember { MediaResult.fromImageUrl(url) }
        // The preview list is rebuilt only when `url` changes; the selected `result` is built from
        // the same URL, so it is one entry of this list.
        val resultList = remember(url) { urlList.map { MediaResult.fromImageUrl(it) } }
        // Starts false and is set to true only in `onSuccess`, so a true value here means the
        // image has finished loading.
        val loading = remember { KimiMutableState(false) }
        val previewUriKey = remember { MediaResult.getPreviewUriKey(url) }

        val interactionSource = remember { MutableInteractionSource() }

        val grey = KimiComposeTheme.colors.fillsF2
        val isPressed by interactionSource.collectIsPressedAsState()

        // This one string serves as both the shared-bounds key type and the `ImageBundle`
        // `shareKey`, so the thumbnail and the preview use the same identifier per product.
        val shareType = remember(product.id) { "ProductImageBlock-${product.id}" }
        val shareKey = rememberImageShareKey(url, shareType)
        // Before the image loads, the border is transparent and the fill is grey as a placeholder.
        // After it loads, the grey fill is removed and a separator-coloured inner border is drawn
        // instead.
        val contentModifier = Modifier
            .aspectRatio(1f)
            .kimiSharedBounds(key = shareKey)
            .clipInnerBorder(
                RoundedCornerShape(12.dp),
                color = if (loading.value) KimiComposeTheme.colors.separatorsS1 else KimiComposeTheme.colors.transparent100
            )
            .then(
                if (loading.value) {
                    Modifier
                } else {
                    Modifier.background(grey)
                }
            )
            .drawWithContent {
                // Draws the image first and then a grey rectangle over it while pressed. It reads
                // the press state from the same interaction source that is passed to the image, so
                // presses handled by the image drive this overlay.
                drawContent()
                // pressed overlay
                if (isPressed) {
                    drawRect(grey)
                }
            }
        // The tap handler sends the whole list with this thumbnail selected to whoever listens on
        // `ChatViewModel.chatEventBus`. It offers save, ask and detail actions, and only the
        // detail action is handled here.
        InteractiveSubcomposeAsyncImage(
            data = url,
            key = previewUriKey,
            item = result,
            imageList = resultList,
            modifier = contentModifier,
            contentScale = ContentScale.Crop,
            contentDescription = "image",
            enterFrom = "chat_detail",
            interactionSource = interactionSource,
            clickable = clickable,
            onClick = { _ ->
                val bundle = ImageBundle(
                    items = resultList,
                    selectItem = result,
                    enterFrom = "chat_detail",
                    enterMethod = "pic_tap_chat",
                    shareKey = shareType
                )
                KimiEventBusCore.emit(
                    ChatViewModel.chatEventBus,
                    ChatEvents.PreviewImage(
                        bundle,
                        bottomBarItems = listOf(
                            PreviewBottomAction.SAVE,
                            PreviewBottomAction.ASK,
                            PreviewBottomAction.DETAIL
                        ),
                        onBottomActionClick = { action, _ ->
                            if (action == PreviewBottomAction.DETAIL) {
                                // Opens the product's own site and logs the link click as coming
                                // from the image view page rather than the chat.
                                openWebPage(WebPageConfig(product.siteUrl))
                                Tracker("goods_link_click")
                                    .with("enter_from", "image_view_page")
                                    .track()
                            }
                        }
                    )
                )
                onClick()
            },
            loading = {},
            onSuccess = { loading.value = true }
        )
    }
}

/**
 * Tap tracker that `ProductWidget` passes to each thumbnail as its `onClick`.
 */
private fun onImageClick(chatId: String, messageId: String) {
    Tracker("goods_pic_click")
        .with("enter_from", "chat_detail")
        .with("msh_conversation_id", chatId)
        .with("msh_message_id", messageId)
        .track()
}

/**
 * Reads and writes `productDetailState` on the model; `controller` is not used in this body.
 */
@Composable
fun ProductDetailPage(model: ChatModel, controller: DrawerController) = with(model) {
    val data = productDetailState
    // The page slides in from the right edge and back out to it, because the offset lambda returns
    // the full width.
    AnimatedVisibility(
        visible = data.show,
        enter = slideInHorizontally { it },
        exit = slideOutHorizontally { it },
        label = "product_detail_page_anim"
    ) {
        BackHandler {
            // Only `show` is cleared and the product list is kept, so the page still has content
            // to draw while the exit slide runs.
            productDetailState = data.copy(show = false)
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary)
                .statusBarsPadding()
                .navigationBarsPadding()
                // swallow clicks so they don't reach the page underneath
                .noRippleClickable {}
        ) {
            // The first product's title names the whole page, and it is blank when the list is
            // empty.
            val title = data.productList.firstOrNull()?.title.orEmpty()
            Title(title) {
                productDetailState = data.copy(show = false)
            }
            val gridState = rememberLazyStaggeredGridState()
            // The divider is invisible only while the grid is scrolled exactly to the top (first
            // item, zero offset) and appears as soon as any content scrolls under the title.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 0.5.dp,
                color = if (gridState.firstVisibleItemIndex == 0 && gridState.firstVisibleItemScrollOffset == 0) Color.Transparent
                else KimiComposeTheme.colors.separatorsS1
            )
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
                verticalItemSpacing = 8.dp
            ) {
                // Items are keyed by position. The index is passed on, but `ProductSummary` does
                // not read it.
                itemsIndexed(data.productList, key = { index, _ -> index }) { index, item ->
                    ProductSummary(Modifier.fillMaxWidth(), index, item)
                }
                // Spans both columns so it is placed below the longer lane; it has no height of
                // its own.
                item(span = StaggeredGridItemSpan.FullLine) {
                    Spacer(Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/**
 * Lays out three one-line texts: price, sales label and site name. If they fit, it puts them on
 * one row; if not, it puts the price on top, with sales on the left and the site name on the right
 * below it.
 */
@Composable
fun ProductSummary(modifier: Modifier = Modifier,index: Int, product: ProductRef.Product, horizontalSpacing: Dp = 8.dp, verticalSpacing: Dp = 2.dp) {

    val horizontalSpacingPx = horizontalSpacing.roundToPx()
    val verticalSpacingPx = verticalSpacing.roundToPx()

    // Zero or negative sales give an empty label, and anything above 1000 is capped. For example,
    // 1000 shows as "1000" and 1001 shows as "1000+".
    val sales = when {
        product.sales <= 0 -> {
            ""
        }
        product.sales > 1000 -> {
            "${stringResource(Res.string.sales_volume)} 1000+"
        }
        else -> {
            "${stringResource(Res.string.sales_volume)} ${product.sales}"
        }
    }

    val titleStyle = KimiComposeTheme.typography.uiT2Emphasized.copy(
        fontWeight = FontWeight.SemiBold,
    )
    val infoStyle = KimiComposeTheme.typography.uiC1
    val textMeasurer = rememberTextMeasurer()
    // Rebuilt only when an input read inside the policy changes; `sales` and `infoStyle` are keyed
    // because they feed the width probe below.
    val measurePolicy = remember(
        textMeasurer,
        horizontalSpacingPx,
        verticalSpacingPx,
        sales,
        infoStyle
    ) {
        MeasurePolicy { measurables, constraints ->
            with(measurables) {
                // The policy depends on exactly three children in the content order; any other
                // count lays out nothing, at 0×0.
                if (size != 3) {
                    return@with layout(0, 0) {}
                }

                val maxWidth = constraints.maxWidth

                // By content order, child 0 is the price text and child 2 is the site name,
                // whatever these local names say; child 1 is the sales text.
                val titleMeasurable = this[0]
                val infoMeasurable = this[1]
                val priceMeasurable = this[2]
                // 1. 先测量title和price，因为它们的尺寸相对固定
                val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
                // Child 0 and child 2 are measured without minimums so they keep their natural
                // one-line widths, which drive all later decisions.
                val titlePlaceable = titleMeasurable.measure(looseConstraints)
                val pricePlaceable = priceMeasurable.measure(looseConstraints)
                // Height of the row used in the single-line case; the two-line branch computes its
                // own height.
                val headerHeight =
                    constraints.constrainHeight(
                        maxOf(
                            titlePlaceable.measuredHeight,
                            pricePlaceable.measuredHeight
                        )
                    )
                // 2. 计算title和price所需的最小宽度
                val headerMinWidth =
                    titlePlaceable.measuredWidth + horizontalSpacingPx + horizontalSpacingPx + pricePlaceable.measuredWidth

                // Strictly wider than the two fixed texts plus two gaps means some room may be
                // left for the sales text between them.
                val canInSingleLineItem = maxWidth > headerMinWidth
                // `maxWidth + 1` is a value that can never fit, so any path that reaches it forces
                // the two-line layout.
                val maxHeaderMaxWidth = if (!canInSingleLineItem) maxWidth + 1
                else {
                    // Measures the sales string with the same style as child 1, in exactly the
                    // leftover width. This tests whether it would fit on one line without
                    // truncation before any layout choice is made.
                    val maxLayoutResult = textMeasurer.measure(
                        text = sales,
                        style = infoStyle,
                        constraints = constraints.copy(
                            minWidth = 0,
                            minHeight = 0,
                            maxWidth = maxWidth - headerMinWidth
                        )
                    )
                    // Uses the probed width only when the text fits on one line with no overflow;
                    // an ellipsised fit counts as not fitting.
                    if (!maxLayoutResult.hasVisualOverflow && maxLayoutResult.lineCount == 1)
                        maxLayoutResult.size.width
                    else maxWidth + 1
                }

                // Example: with maxWidth 300, child 0 width 60, gap 8 and child 2 width 80,
                // headerMinWidth is 156. Sales text 50px wide gives 206 ≤ 300, so everything goes
                // on one row.
                val canInSingleLine = maxWidth >= headerMinWidth + maxHeaderMaxWidth

                // Child 1 starts one gap after child 0 and is capped at maxWidth − headerMinWidth,
                // so its right edge stays at least one gap left of the right-aligned child 2.
                if (canInSingleLine) {
                    val infoMaxWidth = maxWidth - headerMinWidth
                    val infoPlaceable =
                        infoMeasurable.measure(looseConstraints.copy(maxWidth = infoMaxWidth))

                    val totalHeight = constraints.constrainHeight(
                        maxOf(
                            infoPlaceable.measuredHeight,
                            headerHeight
                        )
                    )
                    // All three children are centred vertically in the tallest one's height.
                    layout(maxWidth, totalHeight) {
                        titlePlaceable.placeRelative(
                            0,
                            (totalHeight - titlePlaceable.measuredHeight) / 2
                        )
                        infoPlaceable.placeRelative(
                            titlePlaceable.measuredWidth + horizontalSpacingPx,
                            (totalHeight - infoPlaceable.measuredHeight) / 2
                        )
                        pricePlaceable.placeRelative(
                            maxWidth - pricePlaceable.measuredWidth,
                            (totalHeight - pricePlaceable.measuredHeight) / 2
                        )
                    }
                } else {
                    // In the lower row the sales text gets whatever is left of the site name plus
                    // one gap, and the width is floored at zero when the site name alone fills the
                    // row.
                    val infoMaxWidth = (maxWidth - horizontalSpacingPx - pricePlaceable.measuredWidth).coerceAtLeast(0)
                    val infoPlaceable =
                        infoMeasurable.measure(looseConstraints.copy(maxWidth = infoMaxWidth))
                    // Stacks child 0's height, the vertical gap and the taller of the two lower
                    // children, clamped to the incoming constraints.
                    val totalHeight =
                        constraints.constrainHeight(titlePlaceable.measuredHeight + verticalSpacingPx + maxOf(infoPlaceable.measuredHeight, pricePlaceable.measuredHeight))
                    layout(maxWidth, totalHeight) {
                        titlePlaceable.placeRelative(0, 0)
                        // The body is the height left below child 0 and the gap after clamping.
                        // Example: heights of 20, 14 and 16 with a 2px gap give a total of 38 and
                        // a body of 16, so sales sits at y 23 and the site name at y 22.
                        val actualBodyHeight = totalHeight - titlePlaceable.measuredHeight - verticalSpacingPx
                        infoPlaceable.placeRelative(0, totalHeight - actualBodyHeight + (actualBodyHeight - infoPlaceable.measuredHeight) / 2)
                        pricePlaceable.placeRelative(maxWidth - pricePlaceable.measuredWidth, totalHeight - actualBodyHeight + (actualBodyHeight - pricePlaceable.measuredHeight) / 2)
                    }
                }
            }
        }
    }

    // Child order here must match the indices the policy reads: price, sales, then site name.
    Layout(
        modifier = modifier,
        measurePolicy = measurePolicy,
        content = {
            KimiText(
                text = buildAnnotatedString {
                    // Only the currency sign gets the smaller bold caption span; the digits use
                    // `titleStyle` with the MiSans family.
                    val style = KimiComposeTheme.typography.uiC1
                        .copy(fontWeight = FontWeight.SemiBold).toSpanStyle()
                    withStyle(style) {
                        append("¥")
                    }
                    append(product.price.toFixed(2))
                },
                color = KimiComposeTheme.colors.colorsKMBlue,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                fontFamily = MiSansFontFamily(),
                style = titleStyle
            )
            KimiText(
                text = sales,
                color = KimiComposeTheme.colors.labelsTertiary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = infoStyle
            )
            KimiText(
                text = product.siteName,
                color = KimiComposeTheme.colors.labelsQuaternary,
                overflow = TextOverflow.Clip,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1
            )
        }
    )
}

/**
 * Title bar for the detail page; its back arrow calls `onClose`, which hides the page the same way
 * the system back does.
 */
@Composable
private fun Title(title: String, onClose: () -> Unit = {}) {
    KimiTitleBar(
        modifier = Modifier.padding(horizontal = 16.dp),
        titleOption = rememberTitleUiState(
            title = title,
        ) {
            onBackClick = onClose
        })
}
