/*
 * Holds the chat bottom bar's UI state: focus, keyboard, recording and size values, plus the text
 * field's content and its last text layout. Each var here reads and writes a MutableState holder,
 * and the query methods derive their answers from those holders. Voice input is allowed only while
 * the text field is unfocused. The press-and-hold status picks the hint text and its color.
 * Right-side actions come from an outside State, so each query sees that list as it is at call
 * time.
 */
package com.garnolio.kimichat.chat.ui.state

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
    val navBarHeight: MutableState<Int> = KimiMutableState(0),
) {
    /**
     * The whole TextFieldState sits in a holder, so replacing it through the setter is a
     * MutableState write rather than a plain field assignment.
     */
    private val textFieldStateHolder = run {
        KimiMutableState(
            TextFieldState()
        )
    }
    var textFieldState: TextFieldState
        get() = textFieldStateHolder.value
        set(value) {
            textFieldStateHolder.value = value
        }

    /**
     * Null until a layout is stored; the line-count and size queries below fall back to defaults
     * while it is null.
     */
    private val textLayoutResultHolder = KimiMutableState<TextLayoutResult?>(null)
    var textLayoutResult: TextLayoutResult?
        get() = textLayoutResultHolder.value
        set(value) {
            textLayoutResultHolder.value = value
        }

    private val textFieldValueHolder = run {
        KimiMutableState(TextFieldValue())
    }
    var textFieldValue: TextFieldValue
        get() = textFieldValueHolder.value
        set(value) {
            textFieldValueHolder.value = value
        }

    private val keyboardStatusHolder = KimiMutableState<KeyboardStatus>(KeyboardStatus.Hidden)
    var keyboardStatus: KeyboardStatus
        get() = keyboardStatusHolder.value
        set(value) {
            keyboardStatusHolder.value = value
        }

    private val chatScreenHeightHolder = KimiMutableState(0)
    var chatScreenHeight: Int
        get() = chatScreenHeightHolder.value
        set(value) {
            chatScreenHeightHolder.value = value
        }

    private val bottomBarHeightHolder = KimiMutableState(0)
    var bottomBarHeight: Int
        get() = bottomBarHeightHolder.value
        set(value) {
            bottomBarHeightHolder.value = value
        }

    /**
     * Needs the outside option enabled and the text field unfocused; for example, option true with
     * focus true gives false.
     */
    fun canAsr(): Boolean {
        return canStartVoiceOpt.value && !hasFocus.value
    }

    @Composable
    fun asrTip(): String {
        // Dragging out of the press area switches to the cancel hint; every other status, Initial
        // included, shows the send-or-swipe hint.
        return if (pressHoldState.status == PressAndHoldStatus.PressingOutArea) {
            stringResource(Res.string.release_cancel)
        } else {
            stringResource(Res.string.release_send_and_swipe_up_cancel)
        }
    }

    @Composable
    fun asrColor(): Color {
        // Follows the same rule as asrTip: red while the press is outside the area, blue
        // otherwise.
        return if (pressHoldState.status == PressAndHoldStatus.PressingOutArea) {
            KimiComposeTheme.colors.colorsRed
        } else {
            KimiComposeTheme.colors.colorsKMBlue
        }
    }

    /**
     * Returns the shared press-and-hold state to Initial, which brings back the send hint and blue
     * color.
     */
    fun resetPressAndHoldStatus() {
        pressHoldState.updateStatus(PressAndHoldStatus.Initial)
    }

    /**
     * Shows the button only above six laid-out lines: seven gives true and six gives false. A
     * missing layout counts as zero lines.
     */
    fun showExpandButton(): Boolean {
        return (textLayoutResult?.lineCount ?: 0) > 6
    }

    /**
     * Without a layout this reports one line, while showExpandButton treats a missing layout as
     * zero.
     */
    fun getLineCount(): Int {
        return textLayoutResult?.lineCount ?: 1
    }

    /**
     * Reports a zero size until a layout result has been stored.
     */
    fun getTextSize(): IntSize {
        return textLayoutResult?.size ?: IntSize.Zero
    }

    fun hasAction(action: ChatBottomBarAction): Boolean {
        return rightActions.value.contains(action)
    }

    /**
     * InputModeAction is left out of the count; for example, [MoreAction, InputModeAction,
     * SendAction] gives 2.
     */
    fun rightActionSize(): Int {
        return rightActions.value.filter {
            it != ChatBottomBarAction.InputModeAction
        }.size
    }

    /**
     * Reads the TextFieldState text, not textFieldValue, so text set only through textFieldValue
     * does not count here.
     */
    fun textIsNotEmpty(): Boolean {
        return textFieldState.text.isNotEmpty()
    }
}
