/*
 * Builds two chat-screen controls: a share-selection bar with a select-all checkbox and a title,
 * and a navigation icon. Both read their state from the chat model. The checkbox sends a share
 * event through the callback supplied by LocalOnChatEvent. The icon runs the navigation click
 * handler in a coroutine scope bound to the composition.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_navigation_btn
import kimi.shared.generated.resources.choose_publish_content
import kimi.shared.generated.resources.choose_share_content
import kimi.shared.generated.resources.select_all
import kimi.shared.generated.resources.left_b
import kimi.shared.generated.resources.list
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ShareAllButton(model: ChatModel) {
    val onChatEvent = LocalOnChatEvent.current
    // remember has no keys, so hasSelectedAllMessageToShare is called only on first composition.
    // Later reads go through the delegate's getValue.
    val toShare by remember { model.hasSelectedAllMessageToShare() }
    Row(
        modifier = Modifier.fillMaxWidth().height(44.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The left group, the title and the trailing Box each get weight 1f, so the row splits
        // into equal thirds and the title stays in the middle third.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
        ) {
            // The callback ignores the checkbox's boolean and always sends ToggleAll, leaving the
            // decision to the event handler. The lambda is rebuilt only when onChatEvent changes.
            KimiCheckbox(
                modifier = Modifier.padding(start = 12.dp).size(24.dp),
                isSingleShareChecked = false,
                isAllShareChecked = toShare,
                onCheckedChange = remember(onChatEvent) {
                    { _ ->
                        onChatEvent(ShareEvent.ToggleAll)
                    }
                },
            )
            KimiText(
                text = stringResource(Res.string.select_all),
                modifier = Modifier.padding(start = 20.dp)
                    .align(Alignment.CenterVertically),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KdcTextStyles.uiT2.let { it.copy(fontSize = it.fontSize.dpAsSp()) },
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Shows the publish wording when shareState.isShareToCommunity is set, and the share
        // wording otherwise.
        KimiText(
            text = stringResource(if (model.shareState.isShareToCommunity) Res.string.choose_publish_content else Res.string.choose_share_content),
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiT2Emphasized.let { it.copy(fontSize = it.fontSize.dpAsSp()) },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // This empty weighted Box balances the left group so the title stays centred.
        Box(modifier = Modifier.weight(1f))
    }
}

@Composable
fun NavigationButton(state: ChatUiState) = with(state) {
    val model = viewModel.model
    val scope = rememberCoroutineScope()
    // On a secondary page the icon is left_b at 26dp; otherwise it is list at 30dp.
    val icon = if (model.inSecondlyPage) Res.drawable.left_b else Res.drawable.list
    val size = if (model.inSecondlyPage) 26.dp else 30.dp

    // The 8dp padding comes before size and click, so it lies outside the clickable area. The 2dp
    // padding after kimiClick insets the icon inside that area.
    Icon(
        painter = painterResource(icon),
        contentDescription = stringResource(Res.string.description_navigation_btn),
        modifier = Modifier
            .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
            .size(size)
            .kimiClick {
                // Launching in the remembered scope lets onNavigationButtonClick suspend. The work
                // is cancelled if this button leaves the composition.
                scope.launch { onNavigationButtonClick(model, navController, drawerController, state) }
            }
            .padding(2.dp),
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}
