/*
 * Shows a discount goods card in the chat, built from the first goods entry in a tool block, and
 * reports show and click events to DiscountTracker. A click checks VIP status. Non-VIP users enter
 * the subscription flow, and a completed launch opens the pay share page. VIP users get a discount
 * URL fetched on mainScope and see a share-or-copy dialog. getMoneyText formats every price shown,
 * and the dialog events reuse the same discount money.
 */
package com.garnolio.kimichat.chat.ui.discount

import androidx.compose.foundation.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentGoods
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetDiscountURLRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.SubscriptionService
import com.garnolio.kimi.proto.kimi.order.v1.Money
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.shareToSystem
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.SubscriptionState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.localChatScreenViewModel
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.webview.launchSubscriptionFlow
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_link_expired
import kimi.shared.generated.resources.biz_membership_plan
import kimi.shared.generated.resources.biz_share_dialog_content
import kimi.shared.generated.resources.biz_share_dialog_share_more
import kimi.shared.generated.resources.biz_share_dialog_title
import kimi.shared.generated.resources.biz_share_to_friends
import kimi.shared.generated.resources.biz_subscribe
import kimi.shared.generated.resources.biz_time_unit
import kimi.shared.generated.resources.copy_link
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.discount_background
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import java.util.Locale

@Preview
@Composable
fun DiscountTool(block: Block, model: ChatModel) {
    // Only the first content that has goods is used. If the block has none, the composable returns
    // before drawing anything and before the show event is tracked.
    val toolGoods = block.tool.contents
        .filter { it.hasGoods }
        .map { it.goods }
        .firstOrNull() ?: return
    val goods = toolGoods.goods
    // With a Unit key, the show event fires once each time the card enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        DiscountTracker.onToolShow(goods.discount.money)
    }
    // Both values are read here because subscribe runs later inside the click handler, where
    // composition locals cannot be read.
    val chatViewModel = localChatScreenViewModel.current
    val lifecycleOwner = LocalLifecycleOwner.current
    Column(
        modifier = Modifier
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp))
            .width(180.dp)
            .height(216.dp)
            .paint(painterResource(Res.drawable.discount_background), contentScale = ContentScale.Crop)
            .clip(RoundedCornerShape(12.dp))
            .kimiClick { subscribe(chatViewModel, lifecycleOwner, toolGoods, model) }
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        KimiText(
            text = goods.title,
            color = KimiComposeTheme.colors.alwaysWhiteSecondary,
            typography = KimiComposeTheme.typography.uiB2,
            fontFamily = MiSansFontFamily(),
        )
        KimiText(
            text = stringResource(Res.string.biz_membership_plan),
            color = KimiComposeTheme.colors.alwaysWhiteTertiary,
            typography = KimiComposeTheme.typography.uiC1,
        )
        // This is the discount price with the default two decimals. For example, priceInCents
        // 12990 in CNY shows "¥129.90".
        KimiText(
            text = getMoneyText(goods.discount.money),
            color = KimiComposeTheme.colors.alwaysWhite,
            modifier = Modifier.padding(top = 39.dp),
            fontSize = 32.sp,
            fontFamily = MiSansFontFamily(),
            fontWeight = FontWeight(450)
        )
        // The negative offset pulls the time-unit line up against the large price above it.
        KimiText(
            modifier = Modifier.offset(y = (-3).dp),
            text = buildAnnotatedString {
                withStyle(KimiComposeTheme.typography.markdownB3Content.toSpanStyle()) {
                    append(stringResource(Res.string.biz_time_unit))
                }
                // If the goods have no amounts, only the time unit is shown. Otherwise the first
                // amount follows it, struck through and rounded to whole units.
                if (goods.amounts.isNotEmpty()) {
                    withStyle(
                        KimiComposeTheme.typography.markdownB3Content.copy(
                            textDecoration = TextDecoration.LineThrough
                        ).toSpanStyle()
                    ) {
                        append(getMoneyText(goods.amounts[0], 0))
                    }
                }
            },
            color = KimiComposeTheme.colors.alwaysWhiteSecondary,
        )
        // The weighted spacer takes up the rest of the fixed 216dp height, which pins the button
        // to the bottom of the card.
        Spacer(modifier = Modifier.weight(1f))
        // The label reflects VIP status at composition time. subscribe checks the status again at
        // click time, so the action follows the current status even if the label is stale.
        KimiText(
            text = stringResource(
                if (SubscriptionManager.isVip()) Res.string.biz_share_to_friends
                else Res.string.biz_subscribe
            ),
            color = KimiComposeTheme.colors.alwaysWhite,
            modifier = Modifier
                .border(
                    0.5.dp,
                    KimiComposeTheme.colors.alwaysTransparencyWhite15,
                    RoundedCornerShape(10.dp)
                )
                .fillMaxWidth()
                .background(
                    color = KimiComposeTheme.colors.alwaysTransparencyDarkFill,
                    shape = RoundedCornerShape(10.dp)
                )
                .padding(vertical = 6.dp),
            textAlign = TextAlign.Center,
            typography = KimiComposeTheme.typography.uiB2Emphasized
        )
    }
}

private fun subscribe(
    chatViewModel: ChatScreenViewModel,
    lifecycleOwner: LifecycleOwner,
    toolGoods: ToolContentGoods,
    model: ChatModel
) {
    // The click is tracked before branching, so both the VIP and non-VIP paths record it.
    DiscountTracker.onToolClick(toolGoods.goods.discount.money)
    if (SubscriptionManager.isVip()) {
        showDialog(chatViewModel, toolGoods)
    } else {
        chatViewModel.launchSubscriptionFlow(
            lifecycleOwner,
            toolGoods.goods.id,
            toolGoods.discountId,
            mapOf("enter_from" to "b5"),
            { state, _ ->
                if (state == SubscriptionState.LAUNCHED_COMPLETED) {
                    model.showSharePage("pay", toolGoods.goods.discount.money)
                }
            },
            {}
        )
    }

}

private fun showDialog(
    chatViewModel: ChatScreenViewModel,
    toolContentGoods: ToolContentGoods
) {
    // The request runs on mainScope rather than a composition scope, so it continues after the
    // card leaves the screen.
    mainScope.launch {
        val url =
            SubscriptionService().getDiscountURL(
                GetDiscountURLRequest(
                    discountId = toolContentGoods.discountId
                )
            ).data?.discountUrl
        // Missing response data and an empty URL are handled the same way: a link-expired toast,
        // no dialog, and no dialog tracking.
        if (url.isNullOrEmpty()) {
            showToast(Res.string.biz_link_expired)
            return@launch
        }
        val money = toolContentGoods.goods.discount.money
        // The dialog-show event is recorded only once a usable URL exists. Both button handlers
        // reuse the same money value for their click events.
        DiscountTracker.onVipDialogShow(money)
        chatViewModel.showDialog {
            title(getStringResource(Res.string.biz_share_dialog_title))
            content(getStringResource(Res.string.biz_share_dialog_content))
            leftButtonText(getStringResource(Res.string.biz_share_dialog_share_more))
            rightButtonText(getStringResource(Res.string.copy_link))
            onLeftButtonClick {
                // The left button shares first and then tracks. The right button tracks before
                // copying, so its click is counted even if the copy fails.
                shareToSystem(url)
                DiscountTracker.onVipDialogClick(money, "share_more")
            }
            onRightButtonClick {
                DiscountTracker.onVipDialogClick(money, "copy_link")
                // The success toast appears only when copyToClipboard reports success.
                if (copyToClipboard(url)) {
                    showToast(getStringResource(Res.string.copy_success))
                }
            }
        }
    }
}

/**
 * Any currency other than "CNY" gets a "$" prefix. The cents are divided by 100.0 and formatted
 * with the given number of digits in the default locale, so the decimal separator can be a comma.
 * For example, 999 cents with digit 0 gives "$10", because %.0f rounds 9.99 up.
 */
private fun getMoneyText(money: Money, digit: Int = 2): String {
    return (if (money.currency != "CNY") "$" else "¥") + String.format(
        Locale.getDefault(),
        "%.${digit}f",
        money.priceInCents / 100.0
    )
}
