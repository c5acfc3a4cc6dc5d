/*
 * Renders a discount offer card for a chat tool block that carries goods, and sends each tap
 * either to a subscription purchase or to a dialog for sharing the discount link. DiscountTool
 * takes the first goods entry and shows its title, the discounted price and a struck-through
 * original price. A click starts subscribe on mainScope. VIP users go straight to showDialog.
 * Other users are checked with veryDiscountUser, and only the same user who is not yet a discount
 * member enters launchSubscriptionFlow. showDialog fetches the discount URL and builds a
 * two-button dialog, and DiscountTracker records each stage.
 */
package com.garnolio.kimichat.chat.ui.biz.discount

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentGoods
import com.garnolio.kimi.proto.kimi.gateway.order.v1.DiscountUserStatus
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetDiscountURLRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.SubscriptionService
import com.garnolio.kimi.proto.kimi.gateway.order.v1.VeryDiscountUserRequest
import com.garnolio.kimi.proto.kimi.order.v1.Money
import com.garnolio.kimichat.shareToSystem
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.ui.biz.launchSubscriptionFlow
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.SubscriptionState
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalChatScreenViewModel
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_link_expired
import kimi.shared.generated.resources.biz_share_dialog_content
import kimi.shared.generated.resources.biz_share_dialog_share_more
import kimi.shared.generated.resources.biz_share_dialog_title
import kimi.shared.generated.resources.biz_share_to_friends
import kimi.shared.generated.resources.biz_subscribe
import kimi.shared.generated.resources.biz_time_unit
import kimi.shared.generated.resources.copy_link
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.discount_background
import kimi.shared.generated.resources.iap_subscription_discount_purchase_card_subtitle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import java.util.Locale

@Preview
@Composable
fun DiscountTool(block: Block, model: ChatModel) {
    // Only the first goods entry is used. If the block carries no goods, the composable returns
    // before emitting any UI or tracking.
    val toolContentGoods = block.tool.contents.filter { it.hasGoods }.map { it.goods }
    val goods = toolContentGoods.firstOrNull() ?: return

    val goodsItem = goods.goods
    // The Unit key runs the show tracking once per entry into composition, not on each
    // recomposition. A card that leaves and re-enters composition is tracked again.
    LaunchedEffect(Unit) {
        DiscountTracker.onToolShow(goodsItem.discount.money)
    }

    val viewModel = LocalChatScreenViewModel.current
    val owner = LocalLifecycleOwner.current
    // kimiClick comes before padding, so the whole 180×216 card is tappable and the 16.dp inset
    // applies only to the text inside.
    val modifier: Modifier = Modifier
        .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp))
        .width(180.dp)
        .height(216.dp)
        .paint(painterResource(Res.drawable.discount_background), contentScale = ContentScale.Crop)
        .clip(RoundedCornerShape(12.dp))
        .kimiClick(onClick = {
            subscribe(viewModel, owner, goods, model)
        })
        .padding(16.dp)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        KimiText(
            text = goodsItem.title,
            style = KimiComposeTheme.typography.uiB2,
            color = KimiComposeTheme.colors.alwaysWhiteSecondary,
            fontFamily = MiSansFontFamily(),
        )
        KimiText(
            text = stringResource(Res.string.iap_subscription_discount_purchase_card_subtitle),
            style = KimiComposeTheme.typography.uiC1,
            color = KimiComposeTheme.colors.alwaysWhiteTertiary
        )
        // Uses the default two decimals. For example, 1999 cents in CNY shows as "¥19.99".
        KimiText(
            text = getMoneyText(goodsItem.discount.money),
            modifier = Modifier
                .padding(top = 39.dp),
            fontSize = 32.sp,
            fontWeight = FontWeight(450),
            fontFamily = MiSansFontFamily(),
            color = KimiComposeTheme.colors.alwaysWhite,
        )
        // Builds one line from two styled spans: the time unit, then the original price in the
        // same style with a line-through.
        KimiText(
            text = buildAnnotatedString {
                withStyle(KimiComposeTheme.typography.markdownB3Content.toSpanStyle()) {
                    append(stringResource(Res.string.biz_time_unit))
                }
                // The guard keeps amounts[0] from throwing when the goods carry no original
                // amounts, in which case only the time unit is shown.
                if (goodsItem.amounts.isNotEmpty()) {
                    withStyle(
                        KimiComposeTheme.typography.markdownB3Content.copy(textDecoration = TextDecoration.LineThrough)
                            .toSpanStyle()
                    ) {
                        // Scale 0 rounds to whole units. For example, 2999 cents is formatted from
                        // 29.99 and shows as "$30".
                        append(getMoneyText(goodsItem.amounts[0], 0))
                    }
                }
            },
            modifier = Modifier
                .offset(y = (-3).dp),
            color = KimiComposeTheme.colors.alwaysWhiteSecondary
        )
        // The weighted spacer takes the leftover height of the fixed-height card, which pins the
        // button label to the bottom.
        Spacer(Modifier.weight(1f))

        // The label reads isVip at composition. subscribe reads it again at click time, so the
        // label and the action can differ if the status changes in between.
        KimiText(text = stringResource(if (SubscriptionManager.isVip) Res.string.biz_share_to_friends else Res.string.biz_subscribe),
            modifier = Modifier
                .border(
                    0.5.dp,
                    color = KimiComposeTheme.colors.alwaysTransparencyWhite15,
                    shape = RoundedCornerShape(10.dp)
                )
                .fillMaxWidth()
                .background(
                    color = KimiComposeTheme.colors.alwaysTransparencyDarkFill,
                    shape = RoundedCornerShape(10.dp)
                )
                .padding(vertical = 6.dp),
            color = KimiComposeTheme.colors.alwaysWhite,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiB2Emphasized
        )
    }
}

/**
 * The coroutine runs on mainScope rather than a composition scope, so it keeps running after the
 * card leaves the screen.
 */
private fun subscribe(
    viewModel: ChatScreenViewModel, lifecycleOwner: LifecycleOwner, goods: ToolContentGoods, chatModel: ChatModel
): Job {
    return mainScope.launch {
        // The click is tracked before any branching, so VIP taps, failed verifications and
        // purchases are all counted.
        DiscountTracker.onToolClick(goods.goods.discount.money)
        if (SubscriptionManager.isVip) {
            showDialog(viewModel, goods)
            return@launch
        }
        // When the verification returns no data, the launch ends without a dialog, a toast or a
        // purchase.
        val veryDiscountUserResponse =
            SubscriptionService().veryDiscountUser(VeryDiscountUserRequest(goods.discountId)).data ?: return@launch
        // Only the verified user who is not yet a discount member may purchase; everyone else gets the share dialog.
        if (!veryDiscountUserResponse.sameUser || veryDiscountUserResponse.discountUserStatus == DiscountUserStatus.DISCOUNT_USER_STATUS_DISCOUNT_MEMBER) {
            // This covers a different user opening the shared card and a user who already holds
            // the discount membership. Both get the share link instead of a purchase.
            showDialog(viewModel, goods)
        } else {
            // The discount id goes in as the flow's source, as the web page's purchase does.
            viewModel.launchSubscriptionFlow(
                owner = lifecycleOwner,
                goodsId = goods.goods.id,
                source = goods.discountId,
                trackParams = mapOf(
                    "enter_from" to "b5",
                    "payment_method" to PaymentChannel.PAYMENT_CHANNEL_GOOGLE_PLAY.number,
                ),
                stateListener = { state, _ ->
                    if (state == SubscriptionState.LAUNCHED_COMPLETED) {
                        // Only a LAUNCHED_COMPLETED state opens the share page, tagged "pay" with
                        // the discounted money. Other states are ignored.
                        chatModel.showSharePage("pay", goods.goods.discount.money)
                    }
                },
                closePage = {
                }
            )
        }
    }

}

/**
 * Suspends while the discount URL is fetched. A null response body or an empty URL shows the
 * link-expired toast and returns before the dialog-show tracking, so no dialog event is recorded.
 */
private suspend fun showDialog(
    viewModel: ChatScreenViewModel, goods: ToolContentGoods
) {
    val discountURLResponse = SubscriptionService().getDiscountURL(GetDiscountURLRequest(goods.discountId))
    val discountUrl = discountURLResponse.data?.discountUrl
    if (discountUrl.isNullOrEmpty()) {
        showToast(Res.string.biz_link_expired)
        return
    }
    val money = goods.goods.discount.money
    DiscountTracker.onVipDialogShow(money)
    viewModel.showDialog {
        showDialogOptions(discountUrl, money)
    }
}

/**
 * Any currency other than "CNY" is shown with "$". The cents value is divided by 100 and formatted
 * with the device locale, so some locales print a comma, as in "19,99".
 */
private fun getMoneyText(
    discountMoney: Money, scale: Int = 2
): String {
    return buildString {
        append(if (discountMoney.currency == "CNY") "¥" else "$")
        append(String.format(Locale.getDefault(), "%.${scale}f", discountMoney.priceInCents.toDouble() / 100))
    }
}

/**
 * Fills the dialog builder with localized texts. The left button opens the system share sheet with
 * the URL, and the right button copies the URL.
 */
private fun KimiDialogOptions.Builder.showDialogOptions(
    discountUrl: String,
    money: Money
) {
    title(getStringResource(Res.string.biz_share_dialog_title))
    content(getStringResource(Res.string.biz_share_dialog_content))
    leftButtonText(getStringResource(Res.string.biz_share_dialog_share_more))
    rightButtonText(getStringResource(Res.string.copy_link))
    onLeftButtonClick {
        shareToSystem(discountUrl)
        // This button tracks after sharing, while the copy button tracks before copying. In both
        // cases the event is recorded whatever the outcome.
        DiscountTracker.onVipDialogClick(money, "share_more")
    }

    onRightButtonClick {
        DiscountTracker.onVipDialogClick(money, "copy_link")
        // The success toast appears only when copyToClipboard reports true. A failed copy shows
        // nothing.
        if (copyToClipboard(discountUrl)) {
            showToast(Res.string.copy_success)
        }
    }
}
