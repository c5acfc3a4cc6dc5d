package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.choose_publish_content
import kimi.shared.generated.resources.choose_share_content
import kimi.shared.generated.resources.select_all
import org.jetbrains.compose.resources.stringResource

// Header row of the share mode: "select all" checkbox on the left, title in the middle.
@Composable
fun ShareAllButton(model: ChatModel) {
    val onChatEvent = localOnChatEvent.current
    // Remembered without keys, so the holder is obtained once for this call site and kept across
    // recompositions. Reading .value below makes the checkbox follow it.
    val hasSelectedAllMessageToShare = remember { model.hasSelectedAllMessageToShare() }
    Row(
        modifier = Modifier.fillMaxWidth().height(44.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            // The handler is remembered with onChatEvent as its key, so recompositions reuse the
            // same lambda until the event sink changes.
            KimiCheckbox(
                modifier = Modifier.padding(start = 12.dp).size(24.dp),
                isChecked = hasSelectedAllMessageToShare.value,
                onCheckedChange = remember(onChatEvent) {
                    { it: Boolean ->
                        // The checkbox never flips itself. Its tick changes only when the model
                        // updates the remembered value after handling this event.
                        onChatEvent(ChatEvents.ToggleMessageShareSelectAll(it))
                    }
                },
            )
            KimiText(
                text = stringResource(Res.string.select_all),
                modifier = Modifier.padding(start = 20.dp).align(Alignment.CenterVertically),
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiT2.run { copy(fontSize = this.fontSize.dpAsSp()) },
            )
        }
        // Header wording depends on whether sharing goes to the community.
        KimiText(
            text = if (model.shareState.isShareToCommunity()) {
                stringResource(Res.string.choose_publish_content)
            } else {
                stringResource(Res.string.choose_share_content)
            },
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2Emphasized.run { copy(fontSize = this.fontSize.dpAsSp()) },
        )
        // Empty spacer with the same weight as the left group, so the three parts each take a
        // third of the width and the title stays centred on the screen.
        Box(modifier = Modifier.weight(1f))
    }
}
