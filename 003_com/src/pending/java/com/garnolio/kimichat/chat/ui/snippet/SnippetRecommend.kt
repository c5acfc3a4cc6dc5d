/*
 * Renders a snippet recommendation panel: when the chat model's snippet state has recommended
 * items, a header with a title and close icon sits above a list capped at three rows high.
 * SnippetRecommendArea reads the items from model.snippetState.snippetRecommendList and draws each
 * one with Item. Item passes the tapped SnippetItem to the handler taken from LocalOnChatEvent.
 * The close icon calls reset() on that same snippet state. Rows ignore taps that come too close
 * together and show press feedback through KimiIndication.
 */
package com.garnolio.kimichat.chat.ui.snippet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.core.Icon
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiIndication
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.box
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.setting_personalization_snippet

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SnippetRecommendArea(model: ChatModel) {
    // The composition-local handler is read once here and passed to every row as its click
    // callback, so a tap hands the SnippetItem to the chat event handler.
    val chatEvent = LocalOnChatEvent.current
    val list = model.snippetState.snippetRecommendList.items
    // An empty list draws nothing at all, not even the header.
    if (list.isNotEmpty()) {
        Column(
            modifier = Modifier.padding(top = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.box),
                    modifier = Modifier.size(16.dp),
                    contentDescription = null,
                    tint = KimiComposeTheme.colors.labelsPrimary,
                )

                Text(
                    text = stringResource(Res.string.setting_personalization_snippet),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiB2Emphasized,
                )

                // The weighted spacer takes all the leftover width, which pushes the close icon to
                // the end of the header row.
                Spacer(modifier = Modifier.weight(1f))

                Icon(
                    painter = painterResource(Res.drawable.close),
                    modifier = Modifier
                        .kimiClick {
                            // Dismissal goes through the snippet state. Nothing in this composable
                            // hides the panel directly; it draws only while the list stays
                            // non-empty.
                            model.snippetState.reset()
                        }
                        .size(28.dp)
                        .padding(6.dp),
                    contentDescription = null,
                    tint = KimiComposeTheme.colors.labelsQuaternary,
                )
            }

            // Matches one row's height: one line of 20sp text plus the 6dp top and bottom padding
            // each Item adds. At font scale 1 this is 20dp + 12dp = 32dp.
            val singleItemHeight = 20.sp.toDp() + 12.dp
            val listState = rememberLazyListState()
            // The list's height is capped at three rows plus 24dp. With 32dp rows that is 96dp +
            // 24dp = 120dp, and the 6dp vertical content padding uses part of that extra space.
            // Scrolling is turned on only when there are more than three items.
            LazyColumn(
                modifier = Modifier
                    .heightIn(
                        max = singleItemHeight * 3 + 24.dp
                    ),
                state = listState,
                contentPadding = PaddingValues(vertical = 6.dp),
                userScrollEnabled = list.size > 3,
            ) {
                items(list.size) { index ->
                    Item(list[index], chatEvent)
                }
            }
        }
    }
}

/**
 * Draws one tappable snippet row: the emoji and name, then a thin divider, then the snippet's
 * content in a dimmer color.
 */
@Composable
private fun Item(
    item: SnippetItem,
    onClick: (SnippetItem) -> Unit,
) {
    // Remembered with item as the key, so the label is built again only when a different
    // SnippetItem is passed in.
    val text = remember(item) { item.emoji + " " + item.name }
    val singleItemHeight = 20.sp.toDp() + 12.dp
    val corner = 0.dp
    val offset = 0.dp
    val onlyCircle = false
    val pressColor = KimiComposeTheme.colors.fillsF2
    val normalColor = KimiComposeTheme.colors.fillsF1
    val interactionSource = remember { MutableInteractionSource() }
    val cornerRadius = CornerRadius(corner.toPx(), corner.toPx())
    val indicationOffset = Offset(offset.toPx(), offset.toPx())
    // The remembered indication is rebuilt only when the colors or geometry change. With
    // onlyCircle false, the KimiIndication branch is the one taken, drawing fills F1 and F2 with a
    // 0dp corner and 0dp offset.
    val indication = remember(
        pressColor,
        normalColor,
        cornerRadius,
        indicationOffset,
    ) {
        if (onlyCircle) {
            ripple(bounded = false)
        } else {
            KimiIndication(
                cornerRadius,
                indicationOffset,
                pressColor,
                normalColor,
            )
        }
    }
    // A one-element array is remembered so the last accepted click time survives recomposition,
    // and writing to it does not trigger a recomposition.
    val lastClickTime = remember { longArrayOf(0) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = singleItemHeight)
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = true,
                role = null,
                onClickLabel = null,
                onClick = {
                    val currentTime = System.currentTimeMillis()
                    val deltaTime = currentTime - lastClickTime[0]
                    if (deltaTime > 400L) {
                        // A tap counts only if more than 400 ms have passed since the last
                        // accepted tap. With accepted taps at 1000 ms, a tap at 1300 ms is ignored
                        // and one at 1450 ms goes through. The first tap always passes because the
                        // stored time starts at 0.
                        lastClickTime[0] = currentTime
                        onClick(item)
                    }
                },
            )
            .pointerHoverIcon(PointerIcon.Hand)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = text,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiB2,
        )

        // A 0.5dp by 12dp vertical divider with 8dp of space on each side.
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .height(12.dp)
                .width(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1),
        )

        Text(
            text = item.content,
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KdcTextStyles.uiB2,
        )
    }
}
