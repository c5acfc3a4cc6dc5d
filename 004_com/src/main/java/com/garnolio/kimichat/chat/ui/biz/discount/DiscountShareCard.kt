/*
 * Shows a share-promotion card in the chat once the number of assistant replies reaches a
 * configured limit and a per-chat stored flag allows it. An effect keyed on the message count
 * writes visibility into the model's discountShareState, and rendering reads that state back. The
 * card stays hidden while a reply streams. Showing the card and tapping its button are reported to
 * DiscountTracker, and the button opens the model's share page.
 */
package com.garnolio.kimichat.chat.ui.biz.discount

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.biz_share_sub_title
import kimi.shared.generated.resources.biz_share_title
import kimi.shared.generated.resources.icon_discount_share
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
@Preview
fun DiscountShareCard(model: ChatModel) {
    // Re-runs only when the list size changes, so visibility is recomputed after each added or
    // removed message rather than on every recomposition. A missing stored key counts as true, so
    // the card can appear until something stores false under getDiscountKey().
    LaunchedEffect(model.chatMessages.list.size) {
        model.discountShareState = model.discountShareState.copy(
            showShareCard = isShareTurnReachLimit(model.chatMessages.list) && KimiKV.default.getBoolean(getDiscountKey(), true)
        )
    }
    val uiData = LocalMessageUIData.current
    // Returns before the tracking effect is registered, so a hidden or streaming card reports no
    // show event.
    if (!model.discountShareState.showShareCard || uiData.isStreaming) {
        return
    }

    // Keyed on Unit, so it fires once each time the card enters composition. It fires again if the
    // card is hidden by streaming and then shown.
    LaunchedEffect(Unit) {
        DiscountTracker.onCardShow()
    }
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(80.dp)
            .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically, // 垂直居中
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(Res.drawable.icon_discount_share),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
        )
        Column(
            modifier = Modifier.padding(start = 12.dp).weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            KimiText(
                text = stringResource(Res.string.biz_share_title),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2Emphasized
            )
            KimiText(
                text = stringResource(Res.string.biz_share_sub_title),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2
            )
        }
        // Keyed on model so the same lambda instance is reused across recompositions while the
        // model is unchanged.
        val onClick = remember(model) {
            {
                DiscountTracker.onCardClick()
                model.showSharePage("b5")
            }
        }
        KimiText(
            text = stringResource(Res.string.share),
            modifier = Modifier
                .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(10.dp))
                .kimiClick(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 6.dp),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiB2Emphasized
        )
    }
}

/**
 * Appends the current chat id, so the stored flag is kept separately for each chat.
 */
fun getDiscountKey(): String = "discount_share_card_" + ChatContext.Current.chat.id

// 检查对话轮数是否达到设定限制
private fun isShareTurnReachLimit(messages: List<MessageItem>): Boolean {
    // A configured value of zero or less falls back to 10. For example, a config value of 0 gives
    // a limit of 10, and 5 gives 5.
    val limit = ConfigManager.configFlow.value.config.system.blackFridayShareTurn.takeIf { it > 0 } ?: 10
    // Only assistant messages count as turns. With a limit of 10, nine assistant replies give
    // false and ten give true.
    val currentTurn = messages.filter {
        it.data.role == Role.assistant
    }.size

    return currentTurn >= limit
}
