/*
 * Holds the state of the chat screen's bottom input bar, from focus, keyboard and voice-recording
 * flags to measured heights and the text field's contents and layout. Its helper methods answer
 * questions from this state: whether voice input may start, which tip and colour a press-and-hold
 * gesture shows, and how many lines the text laid out to. rememberBottomBarState builds one
 * instance and keeps it across recompositions. The State objects passed in are read through value
 * on each call, so their later updates still reach the helpers.
 */
package com.garnolio.kimichat.chat.ui.state

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.chat.call.clone.PressAndHoldStatus
import com.garnolio.kimichat.chat.viewmodel.ChatModel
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
    val navBarHeight: MutableState<Int> = KimiMutableState(0)
) {
    var textFieldState by KimiMutableState(TextFieldState())

    var textLayoutResult by KimiMutableState<TextLayoutResult?>(null)

    /** The input text that the text field and ChatModel.inputText last agreed on. */
    var syncedText = ""

    /**
     * The text of the Mac desktop input, which edits a TextFieldValue instead of textFieldState.
     */
    var textFieldValue by KimiMutableState(TextFieldValue())

    /** True while the input content is taller than one row of the bar's buttons. */
    var inputExpanded by KimiMutableState(false)
        private set

    /**
     * The only way for outside code to change inputExpanded, since its setter is private.
     */
    fun setExpanded(expanded: Boolean) {
        inputExpanded = expanded
    }

    var keyboardStatus by KimiMutableState<KeyboardStatus>(KeyboardStatus.Hidden)

    var chatScreenHeight by KimiMutableState(0)
    var bottomBarHeight by KimiMutableState(0)

    /**
     * Voice input is offered only while the option is on and the text field is not focused.
     */
    fun canAsr(): Boolean = canStartVoiceOpt.value && !hasFocus.value

    @Composable
    fun asrTip() : String{
        // Only the PressingOutArea status gets the release-to-cancel tip. Every other status,
        // Initial included, gets the send-or-swipe-up tip.
        return when (pressHoldState.status) {
            PressAndHoldStatus.PressingOutArea -> stringResource(Res.string.release_cancel)
            else -> stringResource(Res.string.release_send_and_swipe_up_cancel)
        }
    }

    @Composable
    fun asrColor(): Color {
        // Uses the same split as asrTip: red for PressingOutArea, blue otherwise.
        return when (pressHoldState.status) {
            PressAndHoldStatus.PressingOutArea -> KimiComposeTheme.colors.colorsRed
            else -> KimiComposeTheme.colors.colorsKMBlue
        }
    }

    fun resetPressAndHoldStatus(){
        // Returning to Initial makes asrTip and asrColor fall back to their default branch.
        pressHoldState.updateStatus(PressAndHoldStatus.Initial)
    }

    fun showExpandButton(): Boolean {
        // With no layout yet, the count is 0 and the button stays hidden. Seven laid-out lines
        // give true, and exactly six give false.
        return (textLayoutResult?.lineCount?:0) > 6
    }

    val lineCount: Int
        get() {
            // Falls back to 1 before the first layout, unlike showExpandButton, which treats a
            // missing layout as 0 lines.
            return textLayoutResult?.lineCount?:1
        }

    val textSize: IntSize
        get() = textLayoutResult?.size ?: IntSize.Zero

    fun hasAction(action: ChatBottomBarAction): Boolean {
        return rightActions.value.contains(action)
    }

    // Number of right-side actions, not counting the input mode toggle.
    fun rightActionSize() = let {
        // The filter drops every InputModeAction entry. For example, [InputModeAction, A, B] gives
        // 2.
        rightActions.value.filter { it!= ChatBottomBarAction.InputModeAction }.size
    }

    /**
     * Checks textFieldState only, so text held in textFieldValue does not count here.
     */
    fun textIsNotEmpty() = textFieldState.text.isNotEmpty()
}

@Composable
fun rememberBottomBarState(
    model: ChatModel,
    showFileSelector: State<Boolean>,
    canStartVoiceOpt: State<Boolean>,
    pressHoldState: PressAndHoldState,
    rightActions: State<List<ChatBottomBarAction>>
): BottomBarState {
    // Because remember has no keys, the instance is built once, and new model or State arguments
    // passed in later recompositions are ignored.
    return remember {
        BottomBarState(
            model = model,
            showFileSelector = showFileSelector,
            pressHoldState = pressHoldState,
            canStartVoiceOpt = canStartVoiceOpt,
            rightActions = rightActions
        )
    }
}
