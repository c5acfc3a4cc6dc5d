/*
 * Builds a two-pane column: a source panel whose text field feeds the send and text-change
 * callbacks, then a divider, then a destination panel that lists messages. Both panes share one
 * local text-field state. Typing updates that state, sending reads it, and picking a destination
 * item overwrites it. The two weighted panes split the space left after the spacers and divider.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.launcher.state.DetailState
import org.intellij.markdown.parser.MarkdownParser

// Lays out the source panel, a divider and the destination panel in a column.
@Composable
private fun TranslateDetailContent(
    modifier: Modifier,
    model: ChatModel,
    detailState: DetailState,
    translateTask: Taskbar,
    isDataUpdating: Boolean,
    dataList: List<MessageItem>,
    parser: MarkdownParser,
    onEvent: (Event) -> Unit,
    onDestItemSelected: (String) -> Unit,
    sengMsg: (String) -> Unit,
    textChanged: (String) -> Unit,
) {
    // Remembered here and handed to DestPanel, so the list's scroll position survives
    // recomposition of this column.
    val listState = rememberLazyListState()

    // Unkeyed remember: it is seeded from detailState.message only on first composition, and later
    // changes to detailState.message do not reset the field.
    val messageState = remember {
        KimiMutableState(TextFieldValue(detailState.message))
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SourcePanel(
            modifier = Modifier.weight(1f),
            model = model,
            taskbar = translateTask,
            onEvent = onEvent,
            searchTextField = messageState.value,
            isDataUpdating = isDataUpdating,
            textChanged = remember(textChanged) {
                {
                    // The caller is told about the new text before the local value is replaced.
                    // remember(textChanged) rebuilds this lambda only when the callback instance
                    // changes.
                    textChanged(it.text)
                    messageState.value = it
                }
            },
            onSend = remember(sengMsg) {
                {
                    // Reads the state at call time, so the cached lambda still sends the latest
                    // typed text.
                    sengMsg(messageState.value.text)
                }
            },
        )
        Spacer(modifier = Modifier.size(12.dp))
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = KimiComposeTheme.colors.colorsKMBlue.copy(alpha = 0.1f),
        )
        Spacer(modifier = Modifier.size(14.dp))
        DestPanel(
            modifier = Modifier.weight(1f),
            model = model,
            taskbar = translateTask,
            onEvent = onEvent,
            listState = listState,
            isDataUpdating = isDataUpdating,
            dataList = dataList,
            markdownParser = parser,
            onItemSelected = remember(onDestItemSelected) {
                {
                    onDestItemSelected(it)
                    // copy keeps the old selection but replaces the text. TextFieldValue clamps
                    // that selection to the new text's length, so a caret at 20 becomes 5 for a
                    // five-character item.
                    messageState.value = messageState.value.copy(text = it)
                }
            },
        )
    }
}
