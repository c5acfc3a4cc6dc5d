/*
 * Composes the source side of a translation input: a header row with a source-language menu and a
 * clear button, above a vertically scrolling text field with a scrollbar. The text field is driven
 * by the searchTextField parameter, so edits reach the caller through textChanged and only show up
 * once the caller passes the new value back in. Edits come from two places: the regular change
 * callback, which goes through searchValueChanged, and the new-line key handler. A language choice
 * from the menu goes out through onEvent by way of sourceLanguageSelected.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.rememberScrollbarAdapter2
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.task.MenuBox
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.config.getDefaultTranslatePreferences
import com.garnolio.kimichat.data.config.sourceLanguageListWithDefault
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.isDesktopNewLine
import com.garnolio.kimichat.ui.components.KimiTextField

// Source-language picker above a scrollable input field; a desktop new-line key
// inserts a line break at the cursor instead of being handled by the field.
@Composable
private fun SourcePanel(
    modifier: Modifier,
    model: ChatModel,
    taskbar: Taskbar,
    onEvent: (Event) -> Unit,
    searchTextField: TextFieldValue,
    isDataUpdating: Boolean,
    textChanged: (TextFieldValue) -> Unit,
    onSend: () -> Unit
) {
    val showMissFileListMenu = KimiMutableState(false)
    Column(
        modifier = modifier
    ) {
        // The header row is padded less than the text field below it, which uses 16.dp of
        // horizontal padding.
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Menu items come from the taskbar's translate preferences combined with a default
            // entry. The click lambda is remembered with onEvent as its key, so it is only rebuilt
            // when onEvent changes.
            MenuBox(
                label = model.chatTasksState.translateTaskState.sourceLanguage,
                defaultLabel = "自动检测",
                useLongerMenu = true,
                menuItemList = sourceLanguageListWithDefault(taskbar.translatePreferences.getDefaultTranslatePreferences()),
                menuItemClick = remember(onEvent) { { sourceLanguageSelected(onEvent, it) } }
            )
            // The weighted spacer takes up the leftover width, which pushes the clear button to
            // the end of the row.
            Spacer(Modifier.weight(1f))
            // The clear button animates in when the field has text and animates out again when the
            // text becomes empty.
            AnimatedVisibility(visible = searchTextField.text.length > 0) {
                clearSearchButton(onSend, textChanged)
            }
        }
        Box(Modifier.fillMaxSize()) {
            // The same scroll state drives both the field's verticalScroll and the scrollbar
            // adapter, so the scrollbar follows the field's scroll position.
            val scrollState = rememberScrollState()
            KimiTextField(
                value = searchTextField,
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .onFocusChanged { state -> searchFocusChanged(state) }
                    .onPreviewKeyEvent { event: KeyEvent ->
                        if (isDesktopNewLine(event)) {
                            // Using selection.min and selection.max handles selections made in
                            // either direction, and any selected text is replaced by the line
                            // break. For example, "abcd" with 1..3 selected becomes "a\nd", with
                            // the cursor at 2. A collapsed cursor at 2 turns "abcd" into "ab\ncd",
                            // with the cursor at 3.
                            val headerPart = searchTextField.text.substring(0, searchTextField.selection.min)
                            val tailPart = searchTextField.text.substring(searchTextField.selection.max)
                            textChanged(
                                searchTextField.copy(
                                    text = headerPart + "\n" + tailPart,
                                    selection = TextRange(searchTextField.selection.min + 1),
                                )
                            )
                            // Returning true consumes the key event, so the field does not handle
                            // the same key a second time.
                            return@onPreviewKeyEvent true
                        }
                        // Every other key event is passed on to the field unchanged.
                        false
                    }
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.labelsPrimary, // 输入的文字颜色
                    fontSize = 14.sp,                          // 输入的文字大小
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp,
                ),
                cursorBrush = SolidColor(value = KimiComposeTheme.colors.textBrand),
                valueChange = remember(textChanged) { { value -> searchValueChanged(textChanged, value) } },
                contentBox = { innerTextField -> searchFieldContent(searchTextField, innerTextField) }
            )
            // The scrollbar is a 4.dp strip pinned to the top-end corner and stretched to the full
            // height of the Box.
            VerticalScrollbar(
                adapter = rememberScrollbarAdapter2(scrollState),
                modifier = Modifier.padding(end = 4.dp).width(4.dp).align(Alignment.TopEnd).fillMaxHeight()
            )
        }
    }
}
