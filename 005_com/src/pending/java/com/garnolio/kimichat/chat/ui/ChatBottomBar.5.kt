/*
 * Builds the chat screen's bottom input area: a text field, an edit-exit button, an expand button,
 * mode and send buttons, and the voice bar. On desktop macOS the field is a DesktopInputTextField
 * driven by a TextFieldValue. On every other platform it is a TextFieldState shown through
 * SendArea. Typed text flows into model.inputText through LaunchedEffects. Each new
 * model.inputText emits Input and CheckSnippet events and is written back to the field once typing
 * has paused. bottomBarState is the shared hub: it receives the field's state, focus and expanded
 * flag, and its values drive padding and send-button enablement.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.isMac
import com.garnolio.kimichat.chat.ui.main.bottombar.DesktopInputTextField
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.todo
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.toPx

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChatBottomBarInputArea(modifier: Modifier = Modifier, state: ChatUiState, model: ChatModel) {
    val eventHandler = LocalOnChatEvent.current
    // Shared with the child composables; writes to it from here are read by SendArea,
    // ExpandInputBtn and the buttons.
    val bottomBarState = state.bottomBarState

    Box(
        modifier.animateContentSize()
    ) {
        todo(Coder.ZOUTAO, "跟设计师确认下这里如何办")
        // Written only by the macOS field's updateLineCount callback and handed to SendArea;
        // nothing here reads it.
        val lineCount = remember { KimiMutableState(0) }

        val textFieldState = rememberTextFieldState()

        // Keyless remember: seeded once from model.inputText, so later model changes do not reset
        // it; on macOS desktop it is the field's source of truth.
        val textFieldValue = remember {
            mutableStateOf(
                TextFieldValue(model.inputText)
            )
        }

        // 状态同步：同步model的文本到传递的state和自己的状态
        if (!isDesktop()) {
            // Keyed on Unit, so it runs only on first composition, seeding the field with any text
            // already held by the model.
            LaunchedEffect(Unit) {
                textFieldState.setTextAndPlaceCursorAtEnd(model.inputText)
            }
        }
        // Only one text representation is published to bottomBarState, chosen by platform,
        // matching which field is shown below.
        if (isDesktop() && isMac()) {
            LaunchedEffect(textFieldValue.value) {
                bottomBarState.textFieldValue = textFieldValue.value
            }
        } else {
            LaunchedEffect(textFieldState) {
                bottomBarState.textFieldState = textFieldState
            }
        }

        // Time of the last user edit; the write-back effect below uses it to avoid overwriting the
        // field while the user is typing.
        val textFieldValueChangeTime = remember { mutableLongStateOf(0L) }
        if (isDesktop() && isMac()) {
            LaunchedEffect(textFieldValue.value.text) {
                model.inputText = textFieldValue.value.text
            }
        } else {
            LaunchedEffect(textFieldState.text) {
                // Past 10000 characters the undo history is dropped; the log notes this keeps
                // saved bundle data from growing too large.
                if (textFieldState.text.length > 10000) {
                    Log.d("ChatBottomBarDecoration") { "太长了，删除历史,防止存bundle数据过大" }
                    textFieldState.undoState.clearHistory()
                }
                // Skipping equal text means a write-back from the model, which already matches,
                // does not refresh the edit timestamp.
                if (textFieldState.text.toString() != model.inputText) {
                    textFieldValueChangeTime.longValue = currentTimeMillis()
                    model.inputText = textFieldState.text.toString()
                }
            }
        }

        // 状态同步：model 的文本变化时发出事件，并写回输入框
        LaunchedEffect(model.inputText) {
            // Keyed on model.inputText, so both events fire once per distinct value, including the
            // initial one.
            eventHandler(ChatEvents.Input(model.inputText))
            eventHandler(ChatEvents.CheckSnippet(model.inputText))
            todo(Coder.ZOUTAO, "改造下这里，去掉双向依赖，拆分 inputText")
            // Example: an edit at t=1000 stores 1000; a model change seen at t=1050 gives 50, not
            // over 100, so it is not written back; one seen at t=1200 gives 200 and is written.
            if(
            // 超过 100 ms 没有编辑时才写回输入框
                currentTimeMillis() - textFieldValueChangeTime.longValue > 100
                && model.inputText != textFieldState.text) {
                textFieldState.setTextAndPlaceCursorAtEnd(model.inputText)
            }
        }

        // 输入框当前的文本
        val currentTextState = remember { derivedStateOf {
                // derivedStateOf re-reads on each change of the states it touches; on non-mac it
                // reads bottomBarState.textFieldState, which is null and so yields "" until the
                // effect above assigns it.
                if (isDesktop() && isMac()) {
                    textFieldValue.value.text
                } else {
                    bottomBarState.textFieldState?.text?.toString() ?: ""
                }
            }
        }
        // True if the field is focused, has text, or runs on desktop, and always false in edit
        // mode; example: a phone, unfocused, empty field gives false.
        val buttonSubmitEnable =
            (bottomBarState.hasFocus.value || currentTextState.value.isNotEmpty() || isDesktop()) && !model.isEditMessageMode()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {

            Row(
                modifier = Modifier.focusable(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {

                // In edit mode the exit button precedes the field, and the mode action button at
                // the bottom start is left out.
                if (model.isEditMessageMode()) {
                    ExitEditMessageBtn()
                }

                Row(verticalAlignment = Alignment.Top) {
                    val bottomPaddingDp = 40.dp
                    // The 40 dp threshold in pixels; for example, at density 2 it is 80 px.
                    val buttonSizePx = bottomPaddingDp.toPx().toInt()

                    val contentHeight = remember { KimiMutableState(0) }

                    // Remembered so onSizeChanged gets a stable lambda; setExpanded runs only when
                    // the height actually changes: true above the threshold, false at or below it.
                    val onContentSizeChanged = remember(buttonSizePx, bottomBarState) {
                        { size: IntSize ->
                            val previousHeight = contentHeight.value
                            if (size.height != previousHeight) {
                                contentHeight.value = size.height

                                if (size.height > buttonSizePx) {
                                    bottomBarState.setExpanded(true)
                                } else {
                                    bottomBarState.setExpanded(false)
                                }
                            }
                        }
                    }

                    Column(
                        modifier = Modifier.weight(1f).heightIn(min = 56.dp)
                            .onSizeChanged(onContentSizeChanged),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        // In voice input mode the column stays empty and VoiceBottomBar below
                        // takes over.
                        if (!model.isVoiceInputMode()) {

                            // With text present the start padding is pinned to 0 with no
                            // animation; otherwise it animates to 38 dp while send is disabled
                            // outside edit mode, else to 0.
                            val horizontalPadding = if (bottomBarState.textIsNotEmpty()) {
                                remember { mutableStateOf(0.dp) }
                            } else {
                                animateDpAsState(
                                    if (!buttonSubmitEnable && !model.isEditMessageMode()) 38.dp else 0.dp,
                                    tween()
                                )
                            }
                            // Fixed 44 dp end inset in edit mode, with no animation.
                            val horizontalPadding2 = if (model.isEditMessageMode()) 44.dp else 0.dp

                            // With send enabled and text present the 46 dp bottom inset is fixed;
                            // otherwise it animates between 46 dp and 0 as buttonSubmitEnable
                            // changes.
                            val bottomPadding = if (buttonSubmitEnable && bottomBarState.textIsNotEmpty()) {
                                remember { mutableStateOf(46.dp) }
                            } else {
                                animateDpAsState(if (buttonSubmitEnable) 46.dp else 0.dp, tween())
                            }

                            // Same rule as the bottom inset, between 4 dp and 0.
                            val verticalPadding = if (buttonSubmitEnable && bottomBarState.textIsNotEmpty()) {
                                remember { mutableStateOf(4.dp) }
                            } else {
                                animateDpAsState(if (buttonSubmitEnable) 4.dp else 0.dp, tween())
                            }

                            if (isDesktop() && isMac()) {
                                // The macOS field ignores the animated bottom and vertical insets,
                                // using fixed 46 dp and 4 dp; only the start and end insets vary.
                                DesktopInputTextField(
                                    state = state,
                                    text = bottomBarState.textFieldValue,
                                    model = model,
                                    onChatEvent = eventHandler,
                                    modifier = Modifier.fillMaxWidth()
                                        .padding(start = horizontalPadding.value, end = horizontalPadding2)
                                        .padding(bottom = 46.dp)
                                        .padding(vertical = 4.dp),
                                    onFocusChanged = remember(bottomBarState) {{ hasFocus: Boolean ->
                                        bottomBarState.setFocused(hasFocus)
                                    }},
                                    updateLineCount = remember { { it: Int ->
                                         lineCount.value = it
                                    } },
                                    onTextChanged = remember(bottomBarState) {{ it: TextFieldValue ->
                                         textFieldValue.value = it
                                         // Written directly as well as through the effect keyed on
                                         // textFieldValue, so bottomBarState sees the new value
                                         // without waiting for that effect.
                                         bottomBarState.textFieldValue = it
                                    }}
                                )
                            } else {
                                // Non-mac fields receive every animated inset, plus a fixed 12 dp
                                // vertical padding.
                                InputInterceptorArea(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 12.dp)
                                        .padding(start = horizontalPadding.value, end = horizontalPadding2)
                                        .padding(bottom = bottomPadding.value)
                                        .padding(vertical = verticalPadding.value),
                                    state = state
                                ) {
                                    SendArea(
                                        state = state,
                                        model = model,
                                        lineCount = lineCount,
                                        modifierOfCenter = Modifier.padding(vertical = 0.dp),
                                        onFocusChanged = remember(bottomBarState) {{ hasFocus: Boolean ->
                                            bottomBarState.setFocused(hasFocus)
                                        }},
                                    )
                                }
                            }
                        }
                    }
                    // Stays in the row in every mode, after the weighted column that fills the
                    // rest of the width.
                    ExpandInputBtn(
                        modifier = Modifier.padding(top = 12.dp, end = 6.dp),
                        state = state,
                    )
                }

            }

            // In edit mode no mode button appears; otherwise desktop and mobile each get their own
            // variant at the bottom start.
            if (!model.isEditMessageMode()) {
                if (isDesktop()) {
                    DesktopInputModeActionButton(Modifier.align(Alignment.BottomStart), state)
                } else {
                    InputModeActionButton(Modifier.align(Alignment.BottomStart), state)
                }
            }

            // hasTextInput gets buttonSubmitEnable, which may be true with an empty field, such as
            // on desktop or when focused.
            SendButtonArea(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .height(56.dp),
                state = state,
                hasTextInput = buttonSubmitEnable,
            )

        }

        // Placed in the outer Box after the input area and composed in every mode; its own code
        // decides what it shows.
        VoiceBottomBar(
            modifier = Modifier.padding(end = 8.dp),
            model = model,
            state = state,
        )

    }
}
