/*
 * Builds the chat history screen inside a column by handing the list itself (items, selection
 * groups, edit mode and item callbacks) to ChatHistoryListInternal, then stacking a bottom area
 * beneath it. That area can show a login prompt for guests, gated on an A/B group value, followed
 * by one footer slot. The same state object feeds both the internal list and the footer choice, so
 * a toggle of edit mode made in the list swaps the delete footer in for the caller's afterContent.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.history_list_tips
import kimi.composeapp.generated.resources.login_right_now
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Because state defaults to rememberHistoryListState(), a caller that needs to observe or drive
 * edit mode from outside must pass its own instance, since the default one is reachable only here.
 */
@Composable
fun ColumnScope.ChatHistoryList(
    state: HistoryListState = rememberHistoryListState(),
    list: List<HistoryChat.Item>,
    historySelectedGroupItems: Map<Int, String>,
    topContent: () -> Unit = {},
    itemContent: (index: Int, item: HistoryChat.Item) -> Unit = { _, _ -> },
    onItemOpenInNewWindow: (index: Int, item: HistoryChat.Item) -> Unit,
    onItemLongClickInNormalMode: (HistoryChat.Item) -> Unit = {},
    onBlankAreaLongClickInNormalMode: (Attachment, List<Attachment>, Offset) -> Unit,
    onDeleteOptionSelecting: (ChatEvents.DeleteHistoryChatOpt.DeleteOpt) -> Unit = {
    },
    onEditModeChange: (Boolean) -> Unit = {},
    onEmptyActionClick: () -> Unit = {},
    onItemRenameInNormalMode: (HistoryChat.Item) -> Unit = {},
    onPendingActionInEditMode: (() -> Unit) -> Unit = { },
    onItemDeleteInNormalMode: (HistoryChat.Item) -> Unit = { },
    afterContent: @Composable () -> Unit = {},
    onLoginClick: () -> Unit = {},
) {
    // Arguments are passed by position, so their order must match ChatHistoryListInternal's
    // parameter order exactly; afterContent and onLoginClick are not forwarded and are only used
    // in the column below.
    ChatHistoryListInternal(
        state,
        list,
        historySelectedGroupItems,
        topContent,
        itemContent,
        onItemOpenInNewWindow,
        onItemLongClickInNormalMode,
        onBlankAreaLongClickInNormalMode,
        onDeleteOptionSelecting,
        onEditModeChange,
        onEmptyActionClick,
        onItemRenameInNormalMode,
        onPendingActionInEditMode,
        onItemDeleteInNormalMode,
    )
    Column {
        // The config reference is captured once per composition, while group.value is re-read on
        // every recomposition by the check below. For example, a value of 0 hides the prompt even
        // for a guest, and any nonzero value shows it when the user is not logged in.
        val group = remember { KimiABConfigs.guestModeGroup }
        // Login prompt for guests when the guest-mode group is active
        if (!AccountManager.isLogin() && group.value.toInt() != 0) {
            // The box caps the prompt at 234.dp tall; the background image fills the box, and the
            // logo, button and tip column is drawn over it from the top edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 234.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Image(
                    painter = painterResource(KimiComposeTheme.icons.historyLoginBg),
                    contentDescription = "history login tip background at guest mode",
                    modifier = Modifier.fillMaxSize()
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(KimiComposeTheme.icons.iconHistoryList),
                        contentDescription = "history login tip logo at guest mode",
                        modifier = Modifier.wrapContentSize()
                    )
                    // The click lambda is remembered against onLoginClick, so the button keeps a
                    // stable handler across recompositions and only gets a new one when the caller
                    // supplies a different callback.
                    KimiButton(
                        modifier = Modifier
                            .widthIn(max = 168.dp)
                            .height(40.dp),
                        style = KimiButtonStyle(
                            text = stringResource(Res.string.login_right_now),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            isFullWidth = true,
                        ),
                        onClick = remember(onLoginClick) {
                            {
                                onLoginClick()
                            }
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    KimiText(
                        text = stringResource(Res.string.history_list_tips),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                        )
                    )
                }
            }
        }
        // The footer slot is chosen from inEditHistoryMode on each recomposition, so exactly one
        // of the delete footer or afterContent is shown beneath the list.
        if (state.inEditHistoryMode.value) {
            // The footer receives the same state, list and delete callback as the internal list,
            // so the delete options it offers act on the same items and selection.
            DeleteHistoryFooter(state, list, onDeleteOptionSelecting)
        } else {
            // afterContent is hidden for as long as edit mode is on and comes back once it is
            // turned off.
            afterContent()
        }

    }


}
