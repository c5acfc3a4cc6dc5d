/*
 * Renders a delivery-menu card inside a chat message: a shop header with title, description and
 * three labelled info rows, a horizontally scrolling row of sku items, and a full-width order
 * button. ElemeMenuSection is the entry point. It reads the onEvent callback from LocalOnChatEvent
 * and passes it, together with the card, to ElemeMenuShopInfo, ElemeMenuImageList and
 * ElementMenuOrderButton. While the card is composed, a lifecycle observer asks
 * ElemeOrderPullManager on every ON_START whether the current chat needs an order pull, and clears
 * the manager's flags when it does not. ElemeTracker is told the card was shown once per entry
 * into composition.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.manager.ElemeOrderPullManager
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.third_biz_delivery_time
import kimi.shared.generated.resources.third_biz_go_to_order
import kimi.shared.generated.resources.third_biz_minimum_order_amount
import kimi.shared.generated.resources.third_biz_rate
import org.jetbrains.compose.resources.stringResource

/**
 * defaultPadding reaches only ElemeMenuShopInfo, where it is the inner horizontal padding of title
 * and description; passing 0.dp here overrides that function's own 16.dp default.
 */
@Composable
fun ElemeMenuSection(
    model: ChatModel,
    item: MessageItem,
    card: Segment.Zone.Section.ElemeMenuCard,
    defaultPadding: Dp = 0.dp
) {

    val lifecycleOwner = LocalLifecycleOwner.current
    val onEvent = LocalOnChatEvent.current

    // Keyed on Unit, so one observer is registered per entry into composition and is not rebuilt
    // when model, item or card change; it keeps the model captured at that time and reads
    // currentSession.id only when an event arrives.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    Log.i("Notification") { "page enter" }

                    // The showPushDialog lambda is handed to the manager, which decides when to
                    // call it; when called, it asks the chat screen for RefreshChatSession(false)
                    // through the same onEvent the card uses.
                    val needPull = ElemeOrderPullManager.currentChatPullOrderOrNot(
                        chatId = model.currentSession.id,
                        showPushDialog = {
                            onEvent(ChatEvents.RefreshChatSession(false))
                        }
                    )

                    // The returned flag only selects a log line and whether flags are cleared; no
                    // pull is started from here.
                    if (needPull) {
                        Log.d("Notification") { "ElemeMenuSection: 需要拉取订单" }
                    } else {
                        Log.d("Notification") { "ElemeMenuSection: 无需拉取订单" }
                        // Clearing happens only on the no-pull branch, so flags set for a chat
                        // that does need a pull survive this check.
                        ElemeOrderPullManager.clearFlags()
                    }
                }

                Lifecycle.Event.ON_STOP -> {
                    Log.i("Notification") { "page stop" }
                }

                else -> {}
            }
        }
        // A lifecycle already at STARTED replays ON_CREATE and ON_START to a newly added observer,
        // so the pull check also runs as soon as the card appears, not only when the page returns
        // to the foreground.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops pull checks from firing after the card has left
        // composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Runs once each time the section enters composition; recompositions with new data do not
    // report again.
    LaunchedEffect(Unit) {
        ElemeTracker.elemeCardShow(item)
    }
    // Top to bottom: shop info with 16.dp side padding, the sku row at full width, then the order
    // button, each block 16.dp below the previous one.
    Column(modifier = Modifier.fillMaxWidth()) {
        ElemeMenuShopInfo(
            modifier = Modifier.padding(horizontal = 16.dp),
            card,
            defaultPadding = defaultPadding,
            onEvent
        )
        // No horizontal padding here: the LazyRow spans edge to edge and supplies its own 16.dp
        // contentPadding, so items scroll out past the margins.
        Box(
            modifier = Modifier
                .padding(top=16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            ElemeMenuImageList(
                model = model,
                item = item,
                card = card,
                itemList = card.sku,
                onEvent = onEvent
            )
        }
        Box(
            modifier = Modifier
                .padding(top=16.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            ElementMenuOrderButton(item,card,onEvent)
        }
    }
}
/**
 * Title and description are each drawn only when non-empty, with trimmed text and at least one
 * line of height; the title adds a 16.dp gap below itself.
 */
@Composable
fun ElemeMenuShopInfo(
    modifier: Modifier,
    card: Segment.Zone.Section.ElemeMenuCard,
    defaultPadding: Dp = 16.dp,
    onEvent: (Event) -> Unit
) {
    Column (modifier = modifier){
        if (card.title.isNotEmpty()) {
            KimiText(
                text = card.title.trim(),
                modifier = Modifier
                    .padding(horizontal = defaultPadding)
                    .padding(bottom = 16.dp)
                    .heightIn(min = KdcTextStyles.markdownH2Content.lineHeight.toDp()),
                textAlign = TextAlign.Start,
                style = KdcTextStyles.markdownH2Content.copy(
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None
                    )
                ),
                color = KimiComposeTheme.colors.labelsPrimary
            )
        }
        if(card.description.isNotEmpty()){
            KimiText(
                text = card.description.trim(),
                modifier = Modifier
                    .padding(horizontal = defaultPadding)
                    .heightIn(min = KdcTextStyles.markdownB1Content.lineHeight.toDp()),
                textAlign = TextAlign.Start,
                style = KdcTextStyles.markdownB1Content.copy(
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None
                    )
                ),
                color = KimiComposeTheme.colors.labelsPrimary,
            )
        }
        // All three rows always render, even with empty values; the fee fields get a ¥ prefix by
        // string template, so a deliveryFee of 5 shows as "¥5", while deliveryTime is shown as
        // given.
        InfoRow(label = stringResource(Res.string.third_biz_delivery_time), value = card.deliveryTime,top = 16.dp)
        InfoRow(label = stringResource(Res.string.third_biz_rate), value = "¥${card.deliveryFee}",top = 12.dp)
        InfoRow(label = stringResource(Res.string.third_biz_minimum_order_amount), value = "¥${card.minOrderAmount}",top = 12.dp)
    }
}

/**
 * The label is appended in SemiBold directly followed by the value, so any separator between them
 * has to come from the label string itself.
 */
@Composable
fun InfoRow(
    label: String,
    value: String,
    top: Dp = 0.dp,
    modifier: Modifier = Modifier,
    lineTextStyle: TextStyle = KdcTextStyles.markdownB1Content,
    markdownStyle: TextStyle = KdcTextStyles.markdownB1Content,
    bulletColor: Color = KimiComposeTheme.colors.colorsKMBlue,
    textColor: Color = KimiComposeTheme.colors.labelsPrimary,
) {
    Row(
        modifier = modifier
            .padding(top = top),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The 24.dp column stacks the invisible text and the dot, both centered, so the column is
        // exactly one text line tall.
        Box(
            modifier = Modifier
                .width(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // Invisible one-line text that gives the bullet box the height of a text line
            KimiText(
                text = " ",
                color = textColor,
                style = markdownStyle.copy(
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None
                    )
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .heightIn(min = lineTextStyle.lineHeight.toDp())
                    .alpha(0f),
            )
            // Centered over that one-line height, the 6.dp dot lines up with the first line of the
            // text even when the value wraps.
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(bulletColor) // 蓝色圆点
            )
        }

        // Gets the same minimum height as the invisible text in the bullet column, so both columns
        // start with an equal first line.
        Box(
            modifier = Modifier
                .heightIn(min = lineTextStyle.lineHeight.toDp()),
            contentAlignment = Alignment.TopStart
        ) {
            KimiText(
                text = buildAnnotatedString {
                    withStyle(style = SpanStyle(fontWeight = FontWeight.SemiBold)) {
                        append(label)
                    }
                    append(value)
                },
                color = textColor,
                style = markdownStyle.copy(
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None
                    )
                ),
            )
        }
    }
}

const val TAG = "ElemeMenuSection"

@Composable
fun ElemeMenuImageList(
    model: ChatModel,
    item: MessageItem,
    card: Segment.Zone.Section.ElemeMenuCard,
    itemList: List<Segment.Zone.Section.ElemeSkuItem>,
    onEvent: (Event) -> Unit
) {
    // Sizes items so three fill the visible width: on a 390.dp window the width left inside the
    // 16.dp margins is 358.dp; minus two 8.dp gaps that gives 342.dp, divided by 3 gives 114.dp
    // per item, and further items scroll.
    val windowSize = kimiWindowSize
    val padding = windowSize.widthDp - 16.dp * 2
    val spacingTotal = 8.dp * 2
    val itemWidth = (padding - spacingTotal) / 3f
    val listState = rememberLazyListState()
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // No key is given, so items are tracked by position, and per-item state follows the index
        // if the sku list is reordered.
        itemsIndexed(itemList) { index, data ->
            ElemeMenuSkuItem(index, data, itemWidth, onEvent,card,item)
        }
    }
}

@Composable
fun ElementMenuOrderButton(
    item: MessageItem,
    card: Segment.Zone.Section.ElemeMenuCard,
    onEvent: (Event) -> Unit
) {

    // clip precedes background, so the fill takes the 12.dp rounded shape; each tap sends
    // ElemeMenuClick with true, the card's clickUrl and title, and the message item.
    Box(
        modifier = Modifier
            .heightIn(min = 40.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.fillsF2)
            .kimiClick {
                onEvent(ChatEvents.ElemeMenuClick(true,card.clickUrl,card.title,item))
            }
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        KimiText(
            text = stringResource(Res.string.third_biz_go_to_order),
            color = KimiComposeTheme.colors.colorsKMBlue,
            textAlign = TextAlign.Center,
            style = KdcTextStyles.uiT2Emphasized
        )
    }
}
