/*
 * Builds the chat bottom bar's text input, which grows to six visible lines and is wired to the
 * chat model for focus, keyboard and sending. On first composition it starts collecting the
 * model's keyboard state through a shared FocusRequester. Each new text layout reports its line
 * count to the caller. Sending can come from the IME action or, on desktop, from the Enter key,
 * and both paths clear focus before calling doSend. On desktop, a session change refocuses the
 * field.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.androidResetBatchDepth
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.isDesktopEnter
import com.garnolio.kimichat.ui.isDesktopNewLine
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.safeRequestFocus
import com.garnolio.kimichat.ui.components.KimiTextField2
import kotlinx.coroutines.delay

@Composable
private fun InputTextField(
    modifier: Modifier = Modifier,
    state: ChatUiState,
    textFieldState: TextFieldState,
    model: ChatModel,
    onFocusChanged: (Boolean) -> Unit,
    onInputTextLineChanged: (Int) -> Unit,
) {
    val onChatEvent = LocalOnChatEvent.current
    val bottomBarState = state.bottomBarState
    val focusManager = LocalFocusManager.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // The FocusRequester is remembered so that one instance survives recomposition. The keyboard
    // collector, the focusRequester modifier and the session-change effect all share it.
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, this effect starts collecting once when the field enters composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        collectKeyboardStateFlow(
            model,
            focusRequester,
            softwareKeyboardController,
            focusManager
        )
    }

    //键盘的行数变化
    LaunchedEffect(bottomBarState.textLayoutResult) {
        // The effect restarts for each new layout result. A null result skips the line-count
        // report but still reaches the delay, so androidResetBatchDepth runs only once two seconds
        // pass without another layout change cancelling the effect.
        bottomBarState.textLayoutResult?.let {
            onInputTextLineChanged(it.lineCount)
        }
        delay(2000L)
        androidResetBatchDepth()
    }

    val textStyle = TextStyle(
        color = KimiComposeTheme.colors.labelsPrimary,
        fontSize = 16.sp,
    )
    // The IME action is chosen from KimiDataCenter.useSendBtnOnKeyboard when this composes, giving
    // Send when it is true and Default otherwise.
    val keyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Sentences,
        autoCorrectEnabled = true,
        keyboardType = KeyboardType.Text,
        imeAction = if (KimiDataCenter.useSendBtnOnKeyboard.value) ImeAction.Send else ImeAction.Default,
    )
    // Unlike the desktop Enter path, this handler sends without checking whether the text is
    // empty.
    val keyboardActions = KeyboardActionHandler {
        safeClearFocus(focusManager)
        doSend(model, onChatEvent)
    }
    val cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue)

    //滚动
    val scrollState = rememberScrollState()

    KimiTextField2(
        state = textFieldState,
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged {
                inputFocusChanged(
                    state,
                    onFocusChanged,
                    it
                )
            }
            // Desktop keys: the new-line key inserts a line break at the cursor, Enter sends
            .onPreviewKeyEvent {
                when {
                    isDesktopNewLine(it) -> {

                        // With empty text the key is still consumed, so no line break is inserted.
                        if (textFieldState.text.isNotEmpty()) {
                            // The text is split at the selection start, so any selected text is
                            // kept rather than replaced. For example, "abc" with the cursor at 1
                            // becomes "a\nbc", and the cursor moves to 2, just after the break.
                            val cursorIndex = textFieldState.selection.start
                            textFieldState.edit {
                                replace(
                                    0,
                                    length,
                                    textFieldState.text.subSequence(0, cursorIndex).toString() + "\n" + textFieldState.text.subSequence(
                                        cursorIndex,
                                        textFieldState.text.length
                                    ).toString()
                                )
                                placeCursorBeforeCharAt(cursorIndex + 1)
                            }
                        }
                        //保证Tv不换行
                        true
                    }

                    // Enter on empty text is consumed without sending, so it never adds a blank
                    // line.
                    isDesktopEnter(it) -> {
                        if (textFieldState.text.isNotEmpty()) {
                            safeClearFocus(focusManager)
                            doSend(model, onChatEvent)
                        }


                        // Returning true consumes the key before the text field sees it. The else
                        // branch returns false and lets other keys through.
                        true
                    }

                    else -> false
                }

            },
        false,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActionHandler = keyboardActions,
        lineLimits = TextFieldLineLimits.MultiLine(maxHeightInLines = 6),
        measure = { density, function ->
            inputTextFieldMeasure(
                bottomBarState,
                density,
                function
            )
        },
        brush = cursorBrush,
        scrollState = scrollState,
        decorator =
            inputTextFieldDecorator(textFieldState,model,bottomBarState,state)
    )
    // Reading the trigger here during composition lets a new value restart the effect below.
    val currentSessionChangeTrigger =
        model.currentSessionChangeTrigger
    LaunchedEffect(currentSessionChangeTrigger) {
        // A negative trigger does nothing. Otherwise the effect waits 300 ms and then requests
        // focus, and a new trigger value arriving during the wait cancels this request.
        if (isDesktop() && model.currentSessionChangeTrigger >= 0L) {
            delay(300L)
            safeRequestFocus(focusRequester)
        }

    }
}
