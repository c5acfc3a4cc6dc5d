/*
 * Shows a panel of recommended snippets in the chat: a header row with a title and a close icon,
 * then a list of snippet rows whose height is capped. SnippetRecommendArea reads the list from
 * model.snippetState and draws nothing while that list is empty. The close icon calls reset() on
 * the same state. Tapping a row sends ChatEvents.FinishSnippetSelect with "auto" and the item
 * through the handler taken from LocalOnChatEvent. Item only draws one row and hands its clicks
 * back to the caller.
 */
package com.garnolio.kimichat.chat.ui.snippet

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.core.Icon
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.box
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.setting_personalization_snippet
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SnippetRecommendArea(
    model: ChatModel
) {
    val onEvent = LocalOnChatEvent.current
    val items = model.snippetState.snippetRecommendList.items
    // With an empty list nothing is composed at all, so the header and the 12dp top padding
    // disappear too.
    if (items.isEmpty()) {
        return
    }
    Column(
        Modifier.padding(top = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier.padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(Res.drawable.box),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            Text(
                text = stringResource(resource = Res.string.setting_personalization_snippet),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiB2Emphasized
            )
            // The weighted spacer takes the leftover width, which pushes the close icon to the far
            // end of the header.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(Res.drawable.close),
                contentDescription = null,
                modifier = Modifier.kimiClick { model.snippetState.reset() }.size(28.dp).padding(6.dp),
                tint = KimiComposeTheme.colors.labelsQuaternary
            )
        }
        // One row's height is a 20sp text line converted to dp plus Item's 6dp top and 6dp bottom
        // padding. It must stay in step with the heightIn cap inside Item.
        val lineHeight = 20.sp.toDp() + 12.dp
        val listState = rememberLazyListState()
        // Shows at most three rows; scrolling is only enabled beyond that
        LazyColumn(
            Modifier.heightIn(max = lineHeight * 3f + 24.dp),
            state = listState,
            contentPadding = PaddingValues(vertical = 6.dp),
            userScrollEnabled = items.size > 3,
        ) {
            items(items.size) { index ->
                val item = items[index]
                // Item passes its own item to the callback, but this lambda uses the captured item
                // instead. Both refer to the same element of the list.
                Item(item = item) {
                    onEvent(ChatEvents.FinishSnippetSelect("auto", item))
                }
            }
        }
    }
}

@Composable
private fun Item(item: SnippetItem, onClick: (SnippetItem) -> Unit) {
    // The label is keyed on item, so it is rebuilt only when a different item arrives. For
    // example, emoji "A" and name "B" give "A B".
    val nameEmoji = remember(item) {
        item.emoji + " " + item.name
    }
    val pressColor = KimiComposeTheme.colors.fillsF2
    val normalColor = KimiComposeTheme.colors.fillsF1
    // The interaction source is remembered so that press state survives recomposition.
    val interaction = remember { MutableInteractionSource() }
    // A cornerRadius of 0 gives a square, full-width press highlight. Because padding comes after
    // the clickable, the padded area is tappable as well.
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(max = 20.sp.toDp() + 12.dp)
            .roundRippleClickable(
                cornerRadius = 0.dp,
                interactionSource = interaction,
                pressColor = pressColor,
                normalColor = normalColor,
                onClick = { onClick(item) }
            ).padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = nameEmoji,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiB2
        )
        // This draws a 0.5dp-wide, 12dp-tall divider, with 8dp of space on each side, between the
        // name and the content.
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .height(12.dp)
                .width(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1)
        )
        Text(
            text = item.content,
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiB2
        )
    }
}
