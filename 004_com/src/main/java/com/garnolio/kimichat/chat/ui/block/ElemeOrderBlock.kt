/*
 * Renders a chat block as an order card: a header string, then the card's title and three labelled
 * rows, then a clickable detail link. The block's `elemeOrderCard` is passed down to both child
 * composables, and `horizontalPadding` is threaded through to each text that takes it. The link
 * reads the message id from `LocalMessageUIData`. On click it resolves that id through
 * `LocalChatModel` and sends `ChatEvents.ElemeOrderClick` with the card's `clickUrl` via
 * `LocalOnChatEvent`.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeOrderCardBlock
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.third_biz_order_detail
import kimi.shared.generated.resources.third_biz_order_eleme
import kimi.shared.generated.resources.third_biz_order_goods_info
import kimi.shared.generated.resources.third_biz_order_price
import kimi.shared.generated.resources.third_biz_order_time
import org.jetbrains.compose.resources.stringResource

@Composable
fun ElemeOrderBlock(
    block: Block,
    horizontalPadding: Dp = 0.dp,
) {
    Column {
        // `heightIn` with the style's line height keeps the header at least one line tall.
        // `Trim.None` with `Center` keeps the full line-height spacing above and below, with the
        // text centred in it.
        KimiText(
            modifier = Modifier.padding(horizontal = horizontalPadding)
                .heightIn(min = KimiComposeTheme.typography.markdownH1Content.lineHeight.toDp()),
            text = stringResource(Res.string.third_biz_order_eleme),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Start,
            style = KimiComposeTheme.typography.markdownH1Content.copy(
                lineHeightStyle = LineHeightStyle(
                    LineHeightStyle.Alignment.Center,
                    LineHeightStyle.Trim.None
                )
            )
        )
        Column(modifier = Modifier.padding(top = 16.dp)) {
            ElemeOrderInfo(block.elemeOrderCard, horizontalPadding)
        }
        Box(modifier = Modifier.padding(top = 16.dp)) {
            // The message UI data is read from the composition local here and passed in as a
            // parameter.
            ElementOrderGoToDetail(
                messageUIData = LocalMessageUIData.current,
                elemeOrderCard = block.elemeOrderCard,
                horizontalPadding = horizontalPadding,
            )
        }
    }
}

@Composable
fun ElemeOrderInfo(
    elemeOrderCard: ElemeOrderCardBlock,
    horizontalPadding: Dp = 0.dp,
) {
    // The title is trimmed before display and gets the same minimum-height and line-height
    // treatment as the header, using the H2 style.
    KimiText(
        modifier = Modifier.padding(horizontal = horizontalPadding)
            .heightIn(min = KimiComposeTheme.typography.markdownH2Content.lineHeight.toDp()),
        text = elemeOrderCard.title.trim(),
        color = KimiComposeTheme.colors.labelsPrimary,
        textAlign = TextAlign.Start,
        style = KimiComposeTheme.typography.markdownH2Content.copy(
            lineHeightStyle = LineHeightStyle(
                LineHeightStyle.Alignment.Center,
                LineHeightStyle.Trim.None
            )
        )
    )
    // Each SKU's name is joined with ";", so names A and B give "A;B". An empty SKU list gives an
    // empty value.
    InfoRow(
        title = stringResource(Res.string.third_biz_order_goods_info),
        value = elemeOrderCard.sku.joinToString(";") { it.name },
        paddingTop = 16.dp,
    )
    // The price is the amount's string form prefixed with "¥", so an amount of 12.5 shows as
    // "¥12.5".
    InfoRow(
        title = stringResource(Res.string.third_biz_order_price),
        value = "¥${elemeOrderCard.amount}",
        paddingTop = 12.dp,
    )
    // The payment time string is shown exactly as it arrives on the card, without formatting.
    InfoRow(
        title = stringResource(Res.string.third_biz_order_time),
        value = elemeOrderCard.paymentSuccessTime,
        paddingTop = 12.dp,
    )
}

@Composable
fun ElementOrderGoToDetail(
    messageUIData: MessageUIData,
    elemeOrderCard: ElemeOrderCardBlock,
    horizontalPadding: Dp = 0.dp,
) {
    // Both locals are read during composition and captured by the click lambda below.
    val onChatEvent = LocalOnChatEvent.current
    val model = LocalChatModel.current
    KimiText(
        text = stringResource(Res.string.third_biz_order_detail),
        modifier = Modifier.padding(horizontal = horizontalPadding)
            .kimiClick {
                // The message is looked up at click time, so the model's current message for this
                // id is used.
                val message = model.getMessage(messageUIData.id)
                // If the model has no message for the id, the click does nothing and no event is
                // sent.
                if (message != null) {
                    onChatEvent(
                        ChatEvents.ElemeOrderClick(elemeOrderCard.clickUrl, message)
                    )
                }
            },
        color = KimiComposeTheme.colors.colorsKMBlue,
        textAlign = TextAlign.Start,
        style = KimiComposeTheme.typography.markdownB1Content,
    )
}
