/*
 * Renders the bottom bar shown while history chats are picked for deletion, reading the selection
 * from a HistoryListState and reporting actions through the onDeleteOpt callback. Two derived
 * states drive the layout: whether anything is selected, and whether every item of the passed list
 * is selected. They set the checkbox, the count label and the delete button's shade. Checkbox
 * toggles go to selectAllChanged with the list, and button taps go to deleteFooterClick with the
 * state, so this code never edits the selection itself.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.delete
import kimi.composeapp.generated.resources.select_all
import org.jetbrains.compose.resources.stringResource

// Footer of the chat history list in delete mode: select-all checkbox, selection count and delete button.
@Composable
private fun DeleteHistoryFooter(
    state: HistoryListState = rememberHistoryListState(),
    list: List<HistoryChat.Item>,
    onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit = {},
) {
    HorizontalDivider(thickness = 0.6.dp, color = KimiComposeTheme.colors.borderNormal)
    // 是否选中了任意一项
    val hasSelected by remember { derivedStateOf { state.selectToDeleteHistoryItems.isNotEmpty() } }
    // 列表中的每一项是否都已选中
    val allSelected by remember(list) {
        // Items are matched by id, not by instance. Selected items that are not in list do not
        // matter. For example, with list ids 1, 2, 3 and selected ids 1, 3, the result is false,
        // and with 1, 2, 3, 9 it is true. An empty list gives true, because all() on an empty
        // collection is true. Keying remember on list rebuilds the derived state when a new list
        // arrives.
        derivedStateOf { list.all { item -> state.selectToDeleteHistoryItems.any { it.id == item.id } } }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(60.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checked value is always recomputed from the selection, so the box flips only after
        // the callback's handler changes selectToDeleteHistoryItems.
        KimiCheckbox(
            modifier = Modifier.size(22.dp),
            checked = allSelected,
            onCheckedChange = { selectAllChanged(onDeleteOpt, list, it) }
        )
        KimiText(
            text = stringResource(Res.string.select_all),
            modifier = Modifier.padding(start = 4.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            ),
        )
        // The separator bar and count are composed only while at least one item is selected.
        if (hasSelected) {
            Box(
                modifier = Modifier.padding(horizontal = 8.dp)
                    .width(1.dp).height(14.dp).background(KimiComposeTheme.colors.formsGap)
            )
            KimiText(
                text = buildAnnotatedString {
                    append("已选 ")
                    withStyle(style = SpanStyle(color = KimiComposeTheme.colors.textPrimary)) {
                        // This counts the whole selection, so it can exceed the number of items in
                        // list.
                        append("${state.selectToDeleteHistoryItems.size}")
                    }
                    append(" 个")
                },
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
        // The weighted spacer takes the leftover width, which pushes the delete button to the
        // trailing edge.
        Spacer(Modifier.weight(1f))
        Box(
            modifier = Modifier.background(
                if (hasSelected) {
                    KimiComposeTheme.colors.error
                } else {
                    // With nothing selected, the button is only dimmed to 40% alpha. Its click
                    // handler stays attached either way.
                    KimiComposeTheme.colors.error.copy(alpha = 0.4f)
                }, RoundedCornerShape(12.dp)
            )
                .heightIn(min = 20.dp)
                .padding(horizontal = 22.dp, vertical = 8.dp)
                .noRippleClickable {
                    // The click passes the whole state, not a list of ids, so deleteFooterClick
                    // reads the selection at the moment of the tap.
                    deleteFooterClick(onDeleteOpt, state)
                },
            contentAlignment = Alignment.Center
        ) {
            KimiText(text = stringResource(Res.string.delete), color = Color.White, fontSize = 14.sp, textAlign = TextAlign.Center)
        }
    }
}
