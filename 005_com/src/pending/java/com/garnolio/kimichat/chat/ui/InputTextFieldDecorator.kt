/*
 * Decorates the chat input field. While the field's text is empty, it shows a hint behind the real
 * text field. The hint's end padding animates between full width and room reserved for the
 * right-hand action buttons. It reads ChatModel, BottomBarState and ChatUiState on each
 * composition. Before showing model.inputHint, it writes a freshly computed hint back into that
 * field.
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

class InputTextFieldDecorator(
    private val textFieldState: TextFieldState,
    private val model: ChatModel,
    private val bottomBarState: BottomBarState,
    private val chatUiState: ChatUiState

)  : TextFieldDecorator{

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box(Modifier, contentAlignment = Alignment.CenterStart) {
            Box(
                Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                if (textFieldState.text.isEmpty()) {
                    // While the field is empty, the hint is reassigned from getInputHint on every
                    // composition of this block, inside a key group for the current language.
                    key(I18NSwitch.language) {
                        model.inputHint = getInputHint(model)
                    }
                    // Reserve room at the end of the hint for the right-hand action buttons
                    val hint = if (bottomBarState.hasFocus.value && !model.isKimiPlusChat() && !isDeepResearch(
                            model.chatTasksState.selectedTask
                        )
                    ) {
                        // Focused, not a Kimi Plus chat and not deep research: no space is
                        // reserved, so the hint can use the full width.
                        0.dp
                    } else {
                        // For example, a rightActionSize() of 2 reserves 88.dp of end padding.
                        44.dp * chatUiState.bottomBarState.rightActionSize()
                    }
                    // Changes in the reserved width animate with a default tween instead of
                    // jumping.
                    val hintAnimate by animateDpAsState(
                        targetValue = hint,
                        animationSpec = tween()
                    )
                    // Longer hints are cut to two lines and end with an ellipsis, within the width
                    // left after the padding.
                    KimiText(
                        text = model.inputHint.userPrompt,
                        Modifier.padding(end = hintAnimate),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.labelsSecondary,
                            fontSize = 16.sp,
                        )
                    )

                }
                // Drawn after the hint in the same TopStart box, so it sits on top of the hint. It
                // is composed whether or not the text is empty.
                innerTextField()
            }
        }
    }
}
