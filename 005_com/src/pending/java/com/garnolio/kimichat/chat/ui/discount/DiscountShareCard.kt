/*
 * Shows a card in the chat that asks the user to share once the assistant has replied enough
 * times. An effect keyed on the message count decides whether the card should show and writes that
 * flag into the model's discount share state. The composable draws nothing while that flag is
 * false or while a message is streaming. Once visible, it reports a show event and lays out an
 * icon, a title, a subtitle and a share button that reports a click and opens the share page.
 */
package com.garnolio.kimichat.chat.ui.discount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import kimi.shared.generated.resources.icon_discount_share
import kimi.shared.generated.resources.biz_share_title
import kimi.shared.generated.resources.biz_share_sub_title
import kimi.shared.generated.resources.share
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun DiscountShareCard(model: ChatModel) {
    // Keyed on the list size, so the check reruns only when the number of messages changes, not on
    // every recomposition.
    LaunchedEffect(model.chatMessages.list.size) {
        // Both conditions must hold. The stored flag defaults to true, so the card can appear in a
        // chat until false is written under that chat's key.
        val isReachLimit =
            isShareTurnReachLimit(model.chatMessages.list) && KimiKV.default.getBoolean(getDiscountKey(), true)
        model.discountShareState = model.discountShareState.copy(showShareCard = isReachLimit)
    }
    val messageUIData = LocalMessageUIData.current
    // Returning early also skips the show-tracking effect below, so a hidden card is never
    // reported as shown.
    if (!model.discountShareState.showShareCard || messageUIData.isStreaming) {
        return
    }
    // Keyed on Unit, this fires once each time the card enters composition. If the card hides and
    // then reappears, it fires again.
    LaunchedEffect(Unit) {
        DiscountTracker.onCardShow()
    }
    Row(
        modifier = Modifier.fillMaxWidth().height(80.dp)
            .background(KimiComposeTheme.colors.fillsF1, shape = RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(Res.drawable.icon_discount_share),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
        // The weight lets the text column take the leftover width, which keeps the share button at
        // the end of the row.
        Column(modifier = Modifier.padding(start = 12.dp).weight(1f)) {
            KimiText(
                text = stringResource(Res.string.biz_share_title),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2Emphasized,
            )
            KimiText(
                text = stringResource(Res.string.biz_share_sub_title),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2,
            )
        }
        KimiText(
            text = stringResource(Res.string.share),
            modifier = Modifier.background(
                color = KimiComposeTheme.colors.bgTertiary,
                shape = RoundedCornerShape(10.dp)
            ).kimiClick(onClick = {
                DiscountTracker.onCardClick()
                showSharePage(model, "b5")
            }).padding(horizontal = 16.dp, vertical = 6.dp),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiB2Emphasized
        )
    }
}

fun getDiscountKey(): String {
    // The chat id makes the stored flag separate for each chat.
    return "discount_share_card_" + ChatContext.Current.chat.id
}

// Falls back to 10 assistant turns when the configured value is not positive.
private fun isShareTurnReachLimit(messageItems: List<MessageItem>): Boolean {
    var turnInterval = ConfigManager.config.value.config.system.blackFridayShareTurn
    if (turnInterval <= 0) {
        turnInterval = 10
    }
    // Only assistant messages are counted. With an interval of 10, nine replies give false, and
    // the tenth reply and every later one give true.
    return messageItems.filter {
        it.data.role == Role.assistant
    }.size >= turnInterval
}
