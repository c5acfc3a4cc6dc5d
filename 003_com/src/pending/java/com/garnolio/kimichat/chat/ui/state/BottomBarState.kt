/*
 * Holds the chat input bar's observable state and works out what the bar shows from it. Fields are
 * wrapped in KimiMutableState so composables that read them can react to changes, and
 * rememberBottomBarState builds a single instance that the composition keeps. Answers such as
 * whether voice input may start, which right-side actions appear and how many lines the input has
 * are recomputed on each call, so nothing is cached.
 */
package com.garnolio.kimichat.chat.ui.state

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize

import com.garnolio.kimichat.chat.ui.call.clone.PressAndHoldStatus
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.PressAndHoldState

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.release_cancel
import kimi.shared.generated.resources.release_send_and_swipe_up_cancel

import org.jetbrains.compose.resources.stringResource

data class BottomBarState(
    val model: ChatModel,
    val hasFocus: MutableState<Boolean> = KimiMutableState(false),
    val hasKeyboardShow: MutableState<Boolean> = KimiMutableState(false),
    val showFileSelector: State<Boolean>,
    val voiceRecording: MutableState<Boolean> = KimiMutableState(false),
    val pressHoldState: PressAndHoldState,
    private val canStartVoiceOpt: State<Boolean>,
    private val rightActions: State<List<ChatBottomBarAction>>,
    val keyboardHeight: MutableState<Int> = KimiMutableState(0),
    val navBarHeight: MutableState<Int> = KimiMutableState(0),
    val moreActionHeight: MutableState<Int> = KimiMutableState(0),
) {
    /**
     * There are two text holders: currentText reads textFieldValue on desktop and textFieldState
     * elsewhere, so writes must go to the one used on the running platform.
     */
    var textFieldState: TextFieldState by KimiMutableState(TextFieldState())
    var textLayoutResult: TextLayoutResult? by KimiMutableState(null)
    var textFieldValue: TextFieldValue by KimiMutableState(TextFieldValue())
    var keyboardStatus: KeyboardStatus by KimiMutableState(KeyboardStatus.Hidden)
    var chatScreenHeight by KimiMutableState(0)
    var bottomBarHeight by KimiMutableState(0)

    /**
     * Voice input is allowed only when the option is on and the text field is not focused.
     */
    fun canAsr(): Boolean = canStartVoiceOpt.value && !hasFocus.value

    @Composable
    fun asrTip(): String = if (pressHoldState.status == PressAndHoldStatus.PressingOutArea) {
        stringResource(Res.string.release_cancel)
    } else {
        stringResource(Res.string.release_send_and_swipe_up_cancel)
    }

    @Composable
    fun asrColor() = if (pressHoldState.status == PressAndHoldStatus.PressingOutArea) {
        KimiComposeTheme.colors.colorsRed
    } else {
        KimiComposeTheme.colors.colorsKMBlue
    }

    fun resetPressAndHoldStatus() {
        pressHoldState.updateStatus(PressAndHoldStatus.Initial)
    }

    /**
     * Before any layout the count counts as 0, so the button stays hidden; it shows from 7 lines
     * on.
     */
    fun showExpandButton(): Boolean = (textLayoutResult?.lineCount ?: 0) > 6

    /**
     * Unlike showExpandButton, this falls back to 1, so an unmeasured field still counts as one
     * row.
     */
    fun getLineCount(): Int = textLayoutResult?.lineCount ?: 1

    fun getTextSize(): IntSize = textLayoutResult?.size ?: IntSize.Zero

    fun hasAction(action: ChatBottomBarAction): Boolean =
        if (action == ChatBottomBarAction.ModelOptionsAction) {
            showModelOptionsAction()
        } else
            rightActions.value.contains(action)

    // The model-options slot only counts while it is shown
    fun rightActionSize(): Int =
        if (showModelOptionsAction()) rightActions.value.size
        else rightActions.value.size - 1

    fun currentText(): String =
        if (isDesktop()) textFieldValue.text
        else textFieldState.text.toString()

    /**
     * Shown only outside edit mode, while the field is focused or has text, and only when the
     * model supports both model switching and search.
     */
    private fun showModelOptionsAction() =
        !model.isEditMessageMode()
                && (hasFocus.value || currentText().isNotEmpty())
                && model.supportModelSwitch() && model.chatTasksState.supportUseSearch()
}

@Composable
fun rememberBottomBarState(
    model: ChatModel,
    showFileSelector: State<Boolean>,
    canStartVoiceOpt: State<Boolean>,
    pressHoldState: PressAndHoldState,
    rightActions: State<List<ChatBottomBarAction>>,
): BottomBarState = run {
    // remember has no keys, so later model or State arguments are ignored, though the kept State
    // objects still update.
    remember {
        BottomBarState(
            model = model,
            showFileSelector = showFileSelector,
            pressHoldState = pressHoldState,
            canStartVoiceOpt = canStartVoiceOpt,
            rightActions = rightActions
        )
    }
}
