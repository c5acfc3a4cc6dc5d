/*
 * Builds the launcher's translation panel as one column: a padded language picker on top, with the
 * launcher list filling the rest. The picker reads its choices from the taskbar's translate
 * preferences, after defaults are applied. It reads the current target from the model's translate
 * task state. Picking a language writes back to the model, sends a message event and reports the
 * translate tab as the selected item.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.task.MenuBox
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.data.config.getDefaultTranslatePreferences
import org.intellij.markdown.parser.MarkdownParser

// Translation language menu above the launcher list and its scroll bar.
@Composable
private fun DestPanel(
    modifier: Modifier,
    model: ChatModel,
    taskbar: Taskbar,
    onEvent: (Event) -> Unit,
    listState: LazyListState,
    isDataUpdating: Boolean,
    dataList: List<MessageItem>,
    parser: MarkdownParser,
    onItemSelected: (String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.padding(horizontal = 12.dp)
        ) {
            // Defaults are applied to the taskbar preferences first, so the target language list
            // below comes from the merged result and not from the raw proto.
            val translatePreferences = getDefaultTranslatePreferences(taskbar.translatePreferences)
            val destLanguage = model.chatTasksState.translateTaskState.destLanguage
            // Kotlin's first() throws NoSuchElementException on an empty list, so this line needs
            // at least one target language.
            val curr = translatePreferences.targetLanguages.first()
            val options = translatePreferences.targetLanguages
            // The callback is keyed on the three values it captures, so recomposition keeps the
            // same lambda until one of them changes.
            val onOptionSelect: (String?) -> Unit = remember(model, onEvent, onItemSelected) {
                { selectedOption ->
                    model.setTargetLanguage(language = selectedOption, sendEvent = false)
                    onEvent(Event.SendMessage())
                    onItemSelected(Constants.TRANSLATE_TAB_BUTTON_TITLE)
                }
            }
            // The menu shows the model's current destination language, and the first configured
            // target serves as its fallback option.
            MenuBox(
                content = destLanguage,
                defaultOption = curr,
                hasBorder = true,
                options = options,
                onOptionSelect = onOptionSelect
            )
        }
        Box(
            modifier = Modifier.fillMaxSize().padding(top = 2.dp)
        ) {
            LauncherList(true, listState, isDataUpdating, dataList, model)
            // The scroll bar is drawn only once data has finished updating.
            if (!isDataUpdating) {
                LauncherListVerticalScrollBar(
                    modifier = Modifier.align(Alignment.TopEnd),
                    listState = listState
                )
            }
        }
    }
}
