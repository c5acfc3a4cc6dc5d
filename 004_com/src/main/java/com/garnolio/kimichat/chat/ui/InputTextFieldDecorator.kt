/*
 * Decorates the chat input field. While the field is empty, a grey hint of at most two lines, with
 * an ellipsis past that, is drawn under the editable text. The hint is written to the chat model
 * and then read back from it. Its end padding animates to leave room for the bottom bar's
 * right-side actions.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.data.config.isDeepResearch
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

internal class InputTextFieldDecorator(
    private val textFieldState: TextFieldState,
    private val model: ChatModel,
    private val bottomBarState: BottomBarState,
    private val chatUiState: ChatUiState,
) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box(contentAlignment = Alignment.CenterStart) {
            // This box fills the width and aligns both children top-start, so the hint begins
            // where typed text begins.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Placeholder hint while the field is empty
                if (textFieldState.text.isEmpty()) {
                    // Refresh the hint whenever the app language changes
                    key(I18NSwitch.language) {
                        // The key is inline, so this assignment runs on every recomposition of
                        // this branch while the field is empty.
                        model.inputHint = getInputHint(model)
                    }
                    // Padding is zero only with focus, a chat that is not Kimi Plus and a task
                    // that is not deep research. Otherwise it reserves 44 dp per right action, so
                    // a size of 3 gives 132 dp. tween() eases between the values.
                    val endPadding by animateDpAsState(
                        targetValue = if (bottomBarState.hasFocus.value && !model.isKimiPlusChat() &&
                            !model.chatTasksState.selectedTask.isDeepResearch()
                        ) {
                            0.dp
                        } else {
                            (chatUiState.bottomBarState.rightActionSize() * 44).dp
                        },
                        animationSpec = tween()
                    )
                    KimiText(
                        text = model.inputHint.userPrompt,
                        modifier = Modifier.padding(end = endPadding),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.labelsSecondary,
                            fontSize = 16.sp
                        )
                    )
                }
                // This is composed after the hint, so the editable text is drawn over it, whether
                // or not the field is empty.
                innerTextField()
            }
        }
    }
}
