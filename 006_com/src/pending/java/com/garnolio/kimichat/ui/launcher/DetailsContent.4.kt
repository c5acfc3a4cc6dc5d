/*
 * Shows the target-language side of a translation view: a language dropdown above a scrollable
 * list of translated messages. DestPanel places MenuBox and LauncherList in a column and passes
 * each language the user picks out through onDestLanguageChange. The scrollbar is drawn on top of
 * the list and shares its LazyListState. While isDataUpdating is true, the dropdown is disabled
 * and the scrollbar is hidden.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.task.MenuBox
import com.garnolio.kimichat.chat.ui.task.model.ChatTasks
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.TranslateTaskState
import com.garnolio.kimichat.theme.KimiComposeTheme
import org.intellij.markdown.parser.MarkdownParser

@Composable
private fun DestPanel(
    modifier: Modifier,
    model: ChatModel,
    translatePreferences: ChatTasks.Item,
    onEvent: (Event) -> Unit,
    listState: LazyListState,
    isDataUpdating: Boolean,
    destMessageList: List<MessageItem>,
    parser: MarkdownParser,
    onDestLanguageChange: (String) -> Unit
) {
    Column(modifier = modifier) {
        Box(Modifier.padding(horizontal = 12.dp)) {
            // The shown value comes from the model's translate task state, cast to
            // TranslateTaskState, so that state must hold that type here. The default option is
            // the first entry of destLanguageList(), so the list must not be empty. The picker is
            // enabled only when no data update is running.
            MenuBox(
                "destLanguage",
                true,
                !isDataUpdating,
                mutableStateOf(false),
                (model.chatTasksState.translateTaskState.value as TranslateTaskState).destLanguage,
                KimiComposeTheme.colors.colorsKMBlue.copy(alpha = 0.8f),
                KimiComposeTheme.colors.colorsKMBlue.copy(alpha = 0.8f),
                translatePreferences.translatePreferences.destLanguageList().first(),
                true,
                translatePreferences.translatePreferences.destLanguageList()
            ) { destLanguage ->
                onDestLanguageChange(destLanguage)
            }
        }
        Box(
            modifier = Modifier.fillMaxSize()
                .padding(top = 2.dp)
        ) {
            LauncherList(true, listState, isDataUpdating, destMessageList, parser)
            // The scrollbar is left out during updates. Because it uses the same listState as
            // LauncherList, its thumb follows the list's scroll position.
            if (!isDataUpdating) LauncherListVerticalScrollBar(Modifier.align(Alignment.TopEnd), listState)
        }
    }
}

@Composable
private fun LauncherListVerticalScrollBar(modifier: Modifier, listState: LazyListState) {
    // The adapter is remembered for this listState, so recomposition keeps the same instance
    // instead of building a new one.
    val scrollbarAdapter2 = rememberScrollbarAdapter(listState)
    VerticalScrollbar(
        scrollbarAdapter2,
        modifier = modifier.padding(end = 4.dp)
            .width(4.dp)
            .fillMaxHeight(),
    )
}
