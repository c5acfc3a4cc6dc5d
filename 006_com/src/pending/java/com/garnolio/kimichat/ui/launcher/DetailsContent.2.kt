/*
 * Lays out two private detail views for the launcher screen: a scrollable message list with an
 * overlaid scroll bar, and a two-pane view with an editable source panel above a destination
 * panel. In the two-pane view, one locally remembered text value is shared by both panels. Typing
 * in the source panel updates it, and content changes from the destination panel overwrite it.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.task.model.ChatTasks
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.launcher.state.DetailState
import org.intellij.markdown.parser.MarkdownParser

@Composable
private fun MsgDetailContent(
    isDataUpdating: Boolean,
    dataList: SnapshotStateList<MessageItem>,
    parser: MarkdownParser,
) {
    // The same list state goes to both LauncherList and the scroll bar, so the bar follows the
    // list's actual scroll position.
    val listState = rememberLazyListState()
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A Box is used so the scroll bar can be drawn on top of the list at its top-end corner.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            LauncherList(
                false,
                listState,
                isDataUpdating,
                dataList,
                parser
            )
            // The scroll bar is hidden while the list is being updated
            if (!isDataUpdating) {
                LauncherListVerticalScrollBar(Modifier.align(Alignment.TopEnd), listState)
            }
        }
    }
}

@Composable
private fun TranslateDetailContent(
    modifier: Modifier,
    model: ChatModel,
    state: DetailState,
    item: ChatTasks.Item,
    isDataUpdating: Boolean,
    dataList: MutableList<MessageItem>,
    parser: MarkdownParser,
    onEvent:(Event) -> Unit,
    onContentChange: (String) -> Unit,
    onSubmit: (String) -> Unit,
    onInputChange: (TextFieldValue) -> Unit,
){
    val listState = rememberLazyListState()
    // Seeded from state.message only on first composition, because remember has no key; later
    // changes to state.message do not reset this field.
    val textState = remember { mutableStateOf(TextFieldValue(state.message)) }
    Column (modifier = modifier) {
        // Each callback forwards to the caller and then updates textState, so the field shows what
        // was typed. Submit sends the local textState text rather than state.message.
        SourcePanel(
            modifier = Modifier.weight(1f),
            model = model,
            item = item,
            onEvent = onEvent,
            text = textState.value,
            isDataUpdating = isDataUpdating,
            onInputChange = {
                onInputChange(it)
                textState.value = it
            },
            onSubmit = {
                onSubmit(textState.value.text)
            }
        )

        // The 12dp spacer, 1dp divider and 14dp spacer sit between the panels, and both panels
        // take weight(1f), so they split the remaining height equally.
        Spacer(modifier = Modifier.size(12.dp))
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = KimiComposeTheme.colors.colorsKMBlue.copy(alpha = 0.1f)
        )
        Spacer(modifier = Modifier.size(14.dp))
        // onContentChange replaces the source text with a new TextFieldValue built from the
        // content alone, so any earlier selection in the source field is discarded.
        DestPanel(
            modifier = Modifier.weight(1f),
            model = model,
            item = item,
            onEvent = onEvent,
            listState = listState,
            isDataUpdating = isDataUpdating,
            dataList = dataList,
            parser = parser,
            onContentChange = {
                onContentChange(it)
                textState.value = TextFieldValue(it)
            }
        )
    }
}
