/*
 * Renders the body of the details panel and picks what it shows from the type in the detail state:
 * message details for a Msg type, translate details for any other type. The translate branch draws
 * only when the data center holds a translate task, and it gets callbacks that send translate
 * events to the screen view model. The language callbacks also pass the chosen language to the
 * given function. The helpers below keep the edited translate input in state and pass its text on.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimichat.flavour
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.ui.launcher.state.DetailState
import com.garnolio.kimichat.ui.launcher.state.DetailType
import org.intellij.markdown.parser.MarkdownParser

// This excerpt of the file DetailsContent.kt holds the column body of the details panel, the
// message and translate detail branches, and the small state and callback helpers they use.
// Members used here but declared in other parts of the file:
//   fun MsgDetailContent(isVisible: Boolean, list: SnapshotStateList<MessageItem>, model: ChatModel)
//   fun TranslateDetailContent(...)
//   fun DetailsContent(...)
@Composable
private fun DetailsContentBody(
    scope: ColumnScope,
    list: SnapshotStateList<MessageItem>,
    model: ChatModel,
    model1: ChatScreenViewModel,
    function: (String) -> Unit,
    state: KimiMutableState<DetailState>,
    state1: State<Boolean>
) {
        // Kept across recompositions so one parser is reused; only the translate branch uses it.
        val parser = remember { MarkdownParser(flavour) }
        // weight needs the ColumnScope receiver, so it is taken from the scope parameter because
        // this function is not a ColumnScope extension.
        Column(
            modifier = with(scope) { Modifier.weight(1f) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (state.value.type is DetailType.Msg) {
                MsgDetailContent(state1.value, list, model)
            } else {
                // Looked up on each recomposition; a null result leaves the column empty for this
                // type.
                val translationTask =
                    ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_TRANSLATE)
                if(translationTask != null){
                    // Each lambda is remembered with keys, so a new instance is built only when
                    // model1 or function changes. The last lambda has no keys and keeps the state
                    // it captured first. It replaces translateText through copy, so other
                    // DetailState fields keep their values.
                    TranslateDetailContent(
                        Modifier.weight(1f).padding(top = 4.dp),
                        model,
                        state.value,
                        translationTask,
                        state1.value,
                        list,
                        parser,
                        remember(model1) { model1::sendEvent },
                        remember(model1, function) { { lang: String -> model1.sendEvent(ChatTaskEvent.TranslateOpt(ChatTaskEvent.TranslateOpt.Opt.SelectSourceLanguage(lang))); function(lang) }},
                        remember(model1, function) { { lang: String -> model1.sendEvent(ChatTaskEvent.TranslateOpt(ChatTaskEvent.TranslateOpt.Opt.SelectTargetLanguage(lang))); function(lang) }},
                        remember { { text: String -> state.value = state.value.copy(translateText = text) } },
                    )
                }
            }
        }
    }

// Stores the edited input and forwards its text.
private fun onTranslateInputChange(
    function: (String) -> Unit,
    state: KimiMutableState<TextFieldValue>,
    value: TextFieldValue
) {
    // The full value, including the selection, is stored, while function gets only the text.
    state.value = value
    function(value.text)
}

// Forwards the current input text; the given string is not used.
private fun submitTranslateInput(
    function: (String) -> Unit,
    state: KimiMutableState<TextFieldValue>,
    s: String
) {
    // The text forwarded is the one onTranslateInputChange last stored.
    function(state.value.text)
}

/**
 * Sends the same event as the source-language callback in DetailsContentBody, but does not pass
 * the language to any other callback.
 */
private fun sendSelectSourceLanguage(function: (ChatTaskEvent) -> Unit, s: String) {
    function(ChatTaskEvent.TranslateOpt(ChatTaskEvent.TranslateOpt.Opt.SelectSourceLanguage(s)))
}
