/*
 * Renders product cards inside chat messages and a full-screen product detail page. ProductWidget
 * lays out up to three square images with price and a "more" link. Tapping an image builds an
 * ImageBundle and posts a PreviewImage event on the chat event bus, then logs a click.
 * ProductDetailPage reads model.productDetailState: it slides in while show is true, and onClose
 * slides it out by writing a copy with show set to false. Each grid cell is a ProductSummary,
 * whose custom measure policy puts price, sales and site name on one row when the sales text fits
 * on one line, and otherwise splits them over two rows.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ProductDetailState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.toFixed
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.image.ui.InteractiveSubcomposeAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundToPx
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.more_products
import kimi.shared.generated.resources.price
import kimi.shared.generated.resources.sales_volume
import org.jetbrains.compose.resources.stringResource
import kotlin.math.max

/**
 * Builds the image row, then a price row with a clickable "more products" link. Image taps and the
 * link both send Tracker events tagged with chatId, item.id and item.groupId.
 */
@Composable
fun ProductWidget(
    modifier: Modifier = Modifier,
    product: Segment.Zone.Section.Product,
    chatId: String,
    item: MessageItem,
    onMoreClick: () -> Unit = {
    },
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        // Exactly one URL gets the wide layout; an empty list falls to the else branch and yields
        // a row of three empty spacers.
        if (product.imageUrls.size == 1) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // With weights 2 and 1 plus a fixed 4dp spacer, the image takes two thirds of the
                // width left after the 4dp; a 304dp row gives a 200dp square.
                ImageBlock(
                    modifier = Modifier
                        .weight(2f), imageUrl = product.imageUrls[0], product.imageUrls, product = product
                ) {
                    onImageClick(chatId, item)
                }
                Spacer(modifier = Modifier.weight(1f))
                Spacer(modifier = Modifier.width(4.dp))
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top
            ) {
                // More than three URLs are cut to three, and only this shortened list is handed to
                // each ImageBlock as the preview gallery.
                val list = remember { product.imageUrls.take(3) }
                list.forEach { url ->
                    ImageBlock(modifier = Modifier.weight(1f), imageUrl = url, list, product = product) {
                        onImageClick(chatId, item)
                    }
                }
                // Filler spacers keep every image at one third of the row whatever the count; two
                // images plus one spacer still gives three equal slots with 8dp gaps between all
                // three.
                repeat(3 - list.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom
        ) {
            KimiText(
                stringResource(Res.string.price),
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KimiComposeTheme.typography.markdownB3Content
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The price is shown after the ¥ sign, formatted by toFixed with 2 as its second
            // argument.
            KimiText(
                "¥${toFixed(product.price, 2)}",
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KimiComposeTheme.typography.markdownB3Content,
            )
            Spacer(modifier = Modifier.width(12.dp))
            KimiText(
                stringResource(Res.string.more_products),
                modifier = Modifier.kimiClick {
                    // The caller's callback runs before the click is tracked.
                    onMoreClick()
                    Tracker("more_goods_click")
                        .with("enter_from", "chat_detail")
                        .with("msh_conversation_id", chatId)
                        .with("msh_message_id", item.id)
                        .with("msh_message_group_id", item.groupId)
                        .track()
                },
                color = KimiComposeTheme.colors.colorsKMBlue,
                style = KimiComposeTheme.typography.markdownB3Content,
            )
        }
        // Keyed on Unit, so the view event is tracked once each time the widget enters composition
        // and not on later recompositions.
        LaunchedEffect(Unit) {
            Tracker("goods_pic_view")
                .with("enter_from", "chat_detail")
                .with("msh_conversation_id", chatId)
                .with("msh_message_id", item.id)
                .with("msh_message_group_id", item.groupId)
                .track()
        }
    }
}

/**
 * Only tracking happens here; ImageBlock has already posted the preview event before it calls this
 * through its onClick.
 */
private fun onImageClick(chatId: String, item: MessageItem) {
    Tracker("goods_pic_click")
        .with("enter_from", "chat_detail")
        .with("msh_conversation_id", chatId)
        .with("msh_message_id", item.id)
        .with("msh_message_group_id", item.groupId)
        .track()
}

/**
 * Square, rounded image tile that fills with fillsF2 until the image loads, then switches to a
 * visible border. It darkens while pressed and opens the shared preview on tap.
 */
@Composable
private fun ImageBlock(
    modifier: Modifier = Modifier,
    imageUrl: String,
    imageUrls: List<String>,
    product: Segment.Zone.Section.Product,
    enabled: Boolean = true,
    onClick: () -> Unit = {
    }
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // The clicked item and the gallery are turned into MediaResult values so the preview can
        // find the current image within imageList.
        val mediaResult = remember { MediaResult.fromImageUrl(imageUrl) }
        val imageList = remember(imageUrl) { imageUrls.map { url -> MediaResult.fromImageUrl(url) } }
        // Stays false until onSuccess fires; it drives both the border colour and whether the
        // placeholder background is drawn.
        val imageLoadFinish = remember { KimiMutableState(false) }
        val key = remember { MediaResult.getPreviewUriKey(imageUrl) }
        val interactionSource = remember {
            MutableInteractionSource()
        }
        val fillsF2 = KimiComposeTheme.colors.fillsF2
        val isPressed = interactionSource.collectIsPressedAsState()
        // Before loading the border is transparent, so only the grey fill outlines the tile.
        val borderColor = if (imageLoadFinish.value) {
            KimiComposeTheme.colors.separatorsS1
        } else KimiComposeTheme.colors.transparent100
        var modifier2 = Modifier
            .aspectRatio(1f)
            .clipInnerBorder(RoundedCornerShape(12.dp), borderColor = borderColor)
        // Once loaded the placeholder background is dropped so it cannot show through transparent
        // parts of the image.
        modifier2 = if (imageLoadFinish.value) {
            modifier2
        } else {
            modifier2.background(KimiComposeTheme.colors.fillsF2)
        }
        // Pressed state is shown as an overlay over the image
        val drawFunction = remember<ContentDrawScope.() -> Unit>(isPressed, fillsF2) {
            {
                drawContent()
                // isPressed is read only inside this draw lambda, so a press change redraws the
                // tile without recomposing the block.
                if (isPressed.value) {
                    drawRect(fillsF2)
                }
            }
        }
        // The same interactionSource is passed to the image, and its press interactions feed the
        // overlay above.
        InteractiveSubcomposeAsyncImage(
            url = imageUrl,
            key = key,
            mediaResult = mediaResult,
            mediaResults = imageList,
            modifier = modifier2.drawWithContent(drawFunction),
            contentScale = ContentScale.Crop,
            contentDescription = "image",
            enterFrom = "chat_detail",
            interactionSource = interactionSource,
            enabled = enabled,
            onClick = { offset ->
                val imageBundle = ImageBundle(
                    src = imageList,
                    currentMedia = mediaResult,
                    sourcePage = "chat_detail",
                    fromSource = "pic_tap_chat",
                    senderName = "ProductImageBlock"
                )
                val actions = listOf(
                    PreviewBottomAction.SAVE,
                    PreviewBottomAction.ASK,
                    PreviewBottomAction.DETAIL,
                )
                KimiEventBusCore.emit(
                    ChatViewModel.chatEventBus,
                    ChatEvents.PreviewImage(
                        bundle = imageBundle,
                        offsetValue = offset.packedValue,
                        actions = actions,
                        onClick = { action, _ ->
                            if (action == PreviewBottomAction.DETAIL) {
                                // Of the SAVE, ASK and DETAIL actions offered, only DETAIL is
                                // handled here: it opens the product's siteUrl and tracks the link
                                // click.
                                openWebPage(WebPageConfig(product.siteUrl))
                                Tracker("goods_link_click")
                                    .with("enter_from", "image_view_page")
                                    .track()
                            }
                        }
                    ))
                onClick()
            },
            loading = {},
            onSuccess = {
                imageLoadFinish.value = true
            },
        )
    }
}

/**
 * Full-screen page that lists model.productDetailState.productList in a two-column staggered grid
 * under a title bar. Its visibility follows the state's show flag.
 */
@Composable
fun ProductDetailPage(model: ChatModel, controller: DrawerController) {
    val productDetailState = model.productDetailState
    val visible = productDetailState.show
    // An offset equal to the full width makes the page enter from beyond the trailing edge and
    // leave the same way.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally { it },
        exit = slideOutHorizontally { it },
        label = "product_detail_page_anim"
    ) {
        // Keyed on the model and the state instance, so the callback copies the current state and
        // not one captured earlier.
        val closeDetail = remember(model, productDetailState) {
            { onClose(model, productDetailState) }
        }
        // The back handler exists only while the animated content is composed, so back presses are
        // taken only while the page is shown or still sliding out.
        BackHandler(onBack = closeDetail)
        LaunchedEffect(Unit) {
        }

        Column(
            modifier = Modifier.fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary).statusBarsPadding()
                .navigationBarsPadding().noRippleClickable()
        ) {
            // The title comes from the first product; an empty list gives an empty title.
            val product = productDetailState.productList.firstOrNull()
            val title = product?.title ?: ""
            val closeTitle = remember(model, productDetailState) {
                { onClose(model, productDetailState) }
            }
            Title(title, closeTitle)
            val state = rememberLazyStaggeredGridState()
            // Reading the scroll position here recomposes on scroll. The divider is transparent
            // only at index 0 with offset 0, which means the grid is exactly at the top.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 0.5.dp,
                color = if (state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0) Color.Transparent else KimiComposeTheme.colors.separatorsS1
            )
            // Items are keyed by position, so a product that moves to a new index counts as a new
            // item.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                state = state,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
                verticalItemSpacing = 8.dp,
                content = {
                    itemsIndexed(
                        productDetailState.productList,
                        key = { index, _ -> index }
                    ) { index, item ->
                        ProductSummary(
                            index = index, product = item
                        )
                    }
                    item(span = StaggeredGridItemSpan.FullLine) {
                    }
                })
        }
    }
}

/**
 * Shows price, sales count and site name using a custom Layout. The measure policy expects exactly
 * those three children, in that order.
 */
@Composable
fun ProductSummary(
    modifier: Modifier = Modifier,
    index: Int,
    product: Segment.Zone.Section.Product,
    horizontalSpacing: Dp = 8.dp,
    verticalSpacing: Dp = 2.dp
) {
    val horizontalSpacingPx = horizontalSpacing.roundToPx()
    val verticalSpacingPx = verticalSpacing.roundToPx()
    // Zero or negative sales give empty text. 1500 shows the label with "1000+", while exactly
    // 1000 shows "1000" because the test is strictly greater.
    val salesText = when {
        product.sales <= 0L -> ""
        product.sales > 1000L -> "${stringResource(Res.string.sales_volume)} 1000+"
        else -> "${stringResource(Res.string.sales_volume)} ${product.sales}"
    }

    val salesStyle = KimiComposeTheme.typography.uiC1
    // 获取 TextMeasurer
    val textMeasurer = rememberTextMeasurer()

    // The policy is rebuilt only when the measurer, the pixel spacings or the sales text change.
    val measurePolicy = remember(textMeasurer, horizontalSpacingPx, verticalSpacingPx, salesText) {
        MeasurePolicy { measurables, constraints ->
            if (measurables.size != 3) {
                // Any child count other than three yields an empty zero-size layout, because the
                // code below reads children by index 0, 1 and 2.
                return@MeasurePolicy layout(0, 0) {}
            }

            // Children are fixed by position: price first, sales second, site name third, matching
            // the Layout content below.
            val maxWidth = constraints.maxWidth
            val priceMeasurable = measurables[0]
            val inventoryMeasurable = measurables[1]
            val siteNameMeasurable = measurables[2]

            // 测量价格和站点的尺寸
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            // Price and site name are measured with min sizes removed so they keep their natural
            // width up to maxWidth.
            val priceWidth = priceMeasurable.measure(looseConstraints)
            val siteWidth = siteNameMeasurable.measure(looseConstraints)
            // The row height is at least the taller of price and site name, clamped to the
            // incoming constraints.
            val minHeight = constraints.constrainHeight(
                max(priceWidth.measuredHeight, siteWidth.measuredHeight),
            )

            // Spacing is counted twice, once between price and sales and once between sales and
            // site name. With price 60, site 50 and spacing 8, itemMinWidth is 126.
            val itemMinWidth = (priceWidth.measuredWidth + horizontalSpacingPx + horizontalSpacingPx
                    + siteWidth.measuredWidth)

            // 计算inventoryMeasurable是否超过一行, 超过一行认为会挤占前面两个item的宽度
            val inventoryWidth = if (maxWidth <= itemMinWidth) {
                // 说明宽度都无法放入一行, 也就不用测量inventoryMeasurable
                maxWidth + 1
            } else {
                // The sales text is measured apart from its composable with the same style, within
                // the width left over, to learn whether it fits on one line before any layout
                // choice.
                val inventoryLayoutResult = textMeasurer.measure(
                    text = salesText,
                    style = salesStyle,
                    constraints = looseConstraints.copy(maxWidth = maxWidth - itemMinWidth)
                )
                // Overflow or a wrap means the text cannot share the row, so it gets the same
                // sentinel width as the branch above.
                if (inventoryLayoutResult.hasVisualOverflow
                    || inventoryLayoutResult.lineCount != 1
                ) {
                    // maxWidth + 1 can never satisfy the one-row test below, so it always forces
                    // the two-row branch.
                    maxWidth + 1
                } else {
                    inventoryLayoutResult.size.width
                }
            }

            // With maxWidth 300 and itemMinWidth 126, a 70px sales text gives 196 ≤ 300, so
            // everything shares one row.
            if (maxWidth >= itemMinWidth + inventoryWidth) {
                // 所有内容在一行放得下的情况:
                // 价格固定宽度, sitename固定宽度
                // inventory剩余宽度, 先布局得到inventory的高度的时候, 确定整体高度
                val inventoryPlaceable = inventoryMeasurable.measure(
                    looseConstraints.copy(
                        maxWidth = maxWidth - itemMinWidth,
                    )
                )
                // The final height is the tallest of the three children, clamped to the
                // constraints.
                val resultHeight = constraints.constrainHeight(
                    max(inventoryPlaceable.measuredHeight, minHeight),
                )
                // Every child is vertically centred in the row. In the example, price sits at x 0,
                // sales at x 68 and site name at x 250, flush right.
                layout(maxWidth, resultHeight) {
                    // Integer division can leave a child one pixel above true centre when the
                    // height difference is odd.
                    priceWidth.placeRelative(0, (resultHeight - priceWidth.measuredHeight) / 2)
                    // 价格宽度 + 间距
                    inventoryPlaceable.placeRelative(
                        priceWidth.measuredWidth + horizontalSpacingPx,
                        (resultHeight - inventoryPlaceable.measuredHeight) / 2
                    )
                    // The site name is right-aligned, so any spare width falls between sales and
                    // site name.
                    siteWidth.placeRelative(
                        maxWidth - siteWidth.measuredWidth,
                        (resultHeight - siteWidth.measuredHeight) / 2
                    )
                }
            } else {
                // 宽度都无法放入一行的情况
                // 价格单独一行, inventory 占用站点之外的剩余宽度, 与站点同在第二行
                val inventoryPlaceable = inventoryMeasurable.measure(
                    looseConstraints.copy(
                        minWidth = 0,
                        maxWidth = (maxWidth - horizontalSpacingPx - siteWidth.measuredWidth).coerceAtLeast(0),
                    )
                )
                // Second-row height is set by the taller of sales and site name. Price alone takes
                // the first row.
                val secondLineMaxHeight = max(inventoryPlaceable.measuredHeight, siteWidth.measuredHeight)
                // Price 20, spacing 2 and a second row of 16 give 38 before clamping.
                val resultHeight = constraints.constrainHeight(
                    priceWidth.measuredHeight + verticalSpacingPx + secondLineMaxHeight
                )
                layout(maxWidth, resultHeight) {
                    priceWidth.placeRelative(0, 0)
                    // 第二行内容在剩余高度内垂直居中
                    val secondLineHeight = resultHeight - priceWidth.measuredHeight - verticalSpacingPx
                    // (resultHeight - secondLineHeight) is price height plus spacing, so the
                    // second row starts at 22 in the example; the sales text sits at x 0 below the
                    // price.
                    inventoryPlaceable.placeRelative(
                        0,
                        (resultHeight - secondLineHeight)
                                + (secondLineHeight - inventoryPlaceable.measuredHeight) / 2
                    )
                    // The site name stays flush right on the second row. A height of 14 in a
                    // 16-high row is placed at y 23.
                    siteWidth.placeRelative(
                        maxWidth - siteWidth.measuredWidth,
                        (resultHeight - secondLineHeight)
                                + (secondLineHeight - siteWidth.measuredHeight) / 2
                    )
                }
            }
        }
    }

    // The child order here must match the indices read by the measure policy: price, sales, then
    // site name.
    Layout(
        content = {
            KimiText(
                text = buildAnnotatedString {
                    // Only the ¥ sign gets the ksUiC1 span style; the formatted amount uses the
                    // base ksUiT2Emphasized style.
                    withStyle(KimiComposeTheme.typography.ksUiC1.toSpanStyle()) { append("¥") }
                    append(toFixed(product.price, 2))
                },
                color = KimiComposeTheme.colors.colorsKMBlue,
                fontFamily = MiSansFontFamily(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.ksUiT2Emphasized
            )
            KimiText(
                text = salesText,
                color = KimiComposeTheme.colors.labelsTertiary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = salesStyle,
            )
            KimiText(
                text = product.siteName,
                color = KimiComposeTheme.colors.labelsQuaternary,
                overflow = TextOverflow.Clip,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1,
            )
        },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

/**
 * Wraps KimiTitleBar with 16dp horizontal padding and routes its back action to onBackClick.
 */
@Composable
private fun Title(title: String, onBackClick: () -> Unit = {}) {
    // Remembered against onBackClick, so the builder lambda changes only when the callback does.
    val onBack = remember(onBackClick) {
        { builder: KimiTitleOption.Builder ->
            builder.onBackClick = onBackClick
        }
    }
    val modifier1 = Modifier.padding(start = 16.dp, end = 16.dp)
    val uiState = rememberTitleUiState(title = title, onBack = onBack)
    KimiTitleBar(modifier = modifier1, uiState)
}

/**
 * Only show changes; the copy keeps productList and the other fields, so the grid still has its
 * items while it slides out.
 */
private fun onClose(model: ChatModel, state: ProductDetailState) {
    model.productDetailState = state.copy(show = false)
}
