/*
 * Holds the desktop "generated by AI" label and small private helpers for the chat bottom bar. The
 * helpers read and write fields of BottomBarState and of Compose state holders, and they forward
 * task, writing, translate and image-generation choices as ChatTaskEvent values to the sender they
 * are given. Input text is read from a desktop TextFieldValue state on desktop Mac and from
 * textFieldState elsewhere. Edits are written to both that desktop state and
 * BottomBarState.textFieldValue.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.isMac
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.generated_by_ai_new
import org.jetbrains.compose.resources.stringResource

@Composable
fun DesktopBottomAILabel() {
    // animateContentSize animates the box whenever the label's measured size changes, rather than
    // letting it jump.
    Box(modifier = Modifier.animateContentSize(), contentAlignment = Alignment.TopStart) {
        // Kept to one line with no soft wrap, so a long localized string ends in an ellipsis
        // instead of making the bar taller.
        KimiText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = stringResource(Res.string.generated_by_ai_new),
            color = KimiComposeTheme.colors.fillsF3,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiC1.copy(fontSize = KimiComposeTheme.typography.uiC1.fontSize.dpAsSp()),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * In search-history mode, keyboard changes are ignored, so hasKeyboardShow keeps its last value
 * and the input does not expand or collapse.
 */
private fun ChatUiState.updateKeyboardShow(model: ChatModel, hasKeyboardShow: Boolean) {
    // 搜索历史模式下不在 keyboardShow 发生变化时展开/收起输入框
    if (model.inSearchHistoryMode) {
        return
    }
    bottomBarState.hasKeyboardShow.value = hasKeyboardShow
}

private fun ChatUiState.updateBottomBarHeight(coordinates: LayoutCoordinates) {
    // The size from LayoutCoordinates is in pixels, so bottomBarHeight is stored in pixels, not
    // dp.
    bottomBarState.bottomBarHeight = coordinates.size.height
}

private fun State<Boolean>.isKeyboardShown() = value

/**
 * Every selection sent through this helper is flagged fromWorkbench = true.
 */
private fun selectTask(sendChatEvent: (ChatTaskEvent) -> Unit, taskInfo: Taskbar) {
    sendChatEvent(
        ChatTaskEvent.SelectTask(
            task = taskInfo,
            fromWorkbench = true
        )
    )
}

private fun State<Boolean>.isExtraAreaShown() = value

private fun State<Boolean>.isExtraAreaEnabled() = value

private fun State<Boolean>.isTaskAreaVisible() = value

private fun sendWritingOpt(sendChatEvent: (ChatTaskEvent) -> Unit, opt: ChatTaskEvent.WritingOpt.Opt) {
    sendChatEvent(ChatTaskEvent.WritingOpt(opt))
}

private fun sendTranslateOpt(sendChatEvent: (ChatTaskEvent) -> Unit, opt: ChatTaskEvent.TranslateOpt.Opt) {
    sendChatEvent(ChatTaskEvent.TranslateOpt(opt))
}

private fun sendImageGenOpt(sendChatEvent: (ChatTaskEvent) -> Unit, opt: ChatTaskEvent.ImageGenOpt.Opt) {
    sendChatEvent(ChatTaskEvent.ImageGenOpt(opt))
}

private var MutableState<TextFieldValue>.desktopInputValue
    get() = this.value
    set(value) {
        this.value = value
    }

private var MutableLongState.longStateValue
    get() = this.longValue
    set(value) {
        this.longValue = value
    }

private fun BottomBarState.getInputText(
    desktopInputTextFieldValue: MutableState<TextFieldValue>,
): CharSequence {
    // The branch requires both checks, so desktop builds on other systems also read
    // textFieldState.
    val text = if (isDesktop() && isMac()) {
        desktopInputTextFieldValue.desktopInputValue.text
    } else {
        textFieldState.text
    }
    return text
}

private val State<CharSequence>.inputTextValue
    get() = value

private var KimiMutableState<Int>.int
    get() = value
    set(value) {
        this.value = value
    }

private fun KimiMutableState<Int>.updateRightAction(actionCount: Int, bottomBarState: BottomBarState, coordinates: IntSize) {
    // The result is the width left after reserving room for the right-hand actions. For example, a
    // width of 300 with 2 actions of size 40 gives 220. The result is not clamped, so it is
    // negative when the actions are wider than the bar.
    int = coordinates.width - actionCount * bottomBarState.rightActionSize()
}

/**
 * Returns the raw Float of the Dp, so callers lose the unit. The same applies to the two helpers
 * below.
 */
private fun State<Dp>.minInputHeight() = value.value

private fun State<Dp>.maxInputHeight() = value.value

private fun State<Dp>.inputPadding() = value.value

private fun BottomBarState.updateHasFocus(hasFocus: Boolean) {
    this.hasFocus.value = hasFocus
}

private fun KimiMutableState<Int>.onInputHeightModeChanged(newMode: Int) {
    // Switching from mode 2 to mode 3 opens the full-screen input
    if (value == 2 && newMode == 3) {
        ChatTracker.fullScreenInputShow()
    }
    value = newMode
}

private fun BottomBarState.onTextFieldValueChanged(
    desktopInputTextFieldValue: MutableState<TextFieldValue>,
    textFieldValue: TextFieldValue,
) {
    // The desktop state is written first and BottomBarState second, so both hold the same value
    // afterwards.
    desktopInputTextFieldValue.desktopInputValue = textFieldValue
    this.textFieldValue = textFieldValue
}
