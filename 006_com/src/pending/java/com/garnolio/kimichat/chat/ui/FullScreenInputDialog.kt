/*
 * Shows a full-screen text editor as a modal sheet over the chat, shown and hidden by the boolean
 * state model.fullScreenInput. FullScreenInputDialog stacks two AnimatedVisibility blocks keyed on
 * that flag: a dimmed backdrop, and above it a panel rendered by FullScreenInputInternal. A
 * backdrop tap or a back press calls closeDialog(true), while the fold icon and the send button
 * call closeDialog(false). The panel keeps a local TextFieldValue and model.inputText in sync both
 * ways, so edits made here and text changed elsewhere both reach the field. The send button is
 * active only when the text is non-empty and the model is not streaming.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_fold
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

/**
 * Draws the backdrop and the panel as siblings, so the panel, composed second, sits on top and
 * takes taps within its own bounds.
 */
@Composable
fun FullScreenInputDialog(
    model: ChatModel,
    onEvent: (Event) -> Unit = {},
    closeDialog: (force: Boolean) -> Unit = {}
) {
    // Fades in over 300 ms and out over 500 ms, the same timings as the panel's slide, so the
    // backdrop and the panel finish together.
    AnimatedVisibility(
        visible = model.fullScreenInput.value,
        enter = fadeIn(
            // Overwrites the default enter animation
            animationSpec = tween(
                durationMillis = 300,
            )
        ),
        exit = fadeOut(
            // Overwrites the default exit animation
            animationSpec = tween(
                durationMillis = 500,
            )
        )
    ) {
        // Any tap on the visible dim area outside the panel dismisses with force set to true.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f))
                .noRippleClickable { closeDialog(true) }
        )
    }
    // The offset lambda returns the full height, so the panel starts and ends just below the
    // bottom edge; for an 800 px tall panel the slide runs from y = 800 to 0.
    AnimatedVisibility(
        visible = model.fullScreenInput.value,
        enter = slideInVertically(
            // Overwrites the default enter animation
            animationSpec = tween(
                durationMillis = 300,
            )
        ) { it },
        exit = slideOutVertically(
            // Overwrites the default exit animation
            animationSpec = tween(
                durationMillis = 500,
            )
        ) { it }
    ) {
        // Registered only while this content is composed, which includes the exit animation, so a
        // back press closes the dialog instead of reaching outer handlers.
        BackHandler {
            closeDialog(true)
        }
        FullScreenInputInternal(
            model = model,
            onEvent = onEvent,
            closeDialog = closeDialog
        )
    }
}

/**
 * Draws the panel body: a fold icon row, a multi-line field that takes the remaining height, and a
 * send row.
 */
@Composable
fun FullScreenInputInternal(
    model: ChatModel,
    onEvent: (Event) -> Unit = {},
    closeDialog: (force: Boolean) -> Unit = {}
) {
    // remember has no keys, so this derived state stays bound to the model passed on first
    // composition and recomputes when the state it reads changes.
    val enableSend by remember {
        derivedStateOf {
            return@derivedStateOf model.inputText.value.isNotEmpty() && !model.isStreaming()
        }
    }
    // Brings the focus manager into scope so the keyboard action below can call clearFocus
    // directly.
    with(LocalFocusManager.current) {
        val focusRequester = remember { FocusRequester() }
        val softwareKeyboard = LocalSoftwareKeyboardController.current
        // The status-bar and IME padding shrink the panel so its bottom rows stay above the
        // keyboard. Desktop rounds all four corners, while other platforms round only the top
        // ones.
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .imePadding()
                .fillMaxWidth()
                .fillMaxHeight()
                .clip(
                    if (isDesktop()) RoundedCornerShape(16.dp)
                    else
                        RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp
                        )
                )
                .background(KimiComposeTheme.colors.bubbleSurface)
                // Consumes clicks so they do not reach the dimmed backdrop
                .noRippleClickable {

                }
        ) {
            // Holds the cursor and selection that the plain string in model.inputText cannot; the
            // cursor starts at the end, so for "hello" the selection is 5..5.
            var textFieldValue by remember {
                mutableStateOf(
                    value = TextFieldValue(
                        text = model.inputText.value,
                        selection = TextRange(model.inputText.value.length)
                    )
                )
            }
            // Runs on first composition and on every change to model.inputText, forwarding the
            // text as an Input event. When the change came from typing here, the texts already
            // match and the user's selection is kept; when the text changed elsewhere, the field
            // is rebuilt with the cursor moved to the end.
            LaunchedEffect(model.inputText.value) {
                onEvent(ChatEvents.Input(model.inputText.value))
                if (model.inputText.value != textFieldValue.text) {
                    textFieldValue = TextFieldValue(
                        text = model.inputText.value,
                        selection = TextRange(model.inputText.value.length)
                    )
                }
            }
            var expanded by remember { mutableStateOf(true) }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
            ) {
                // Folding closes with force set to false, the same value the send button passes.
                Icon(
                    painter = painterResource(Res.drawable.icon_fold) ,
                    contentDescription = "full_screen_input",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterEnd)
                        .roundRippleClickable(
                            onClick = {
                                expanded = false
                                closeDialog(false)
                            },
                            isCircle = true,
                            cornerRadius = 4.dp,
                            offset = Offset.Zero,
                            pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 2f / 10),
                            normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 1f / 10)
                        ),
                    tint = KimiComposeTheme.colors.iconPrimary
                )
            }

            // Overrides primary and onPrimary with brand colors for the field's subtree only.
            MaterialTheme(
                colorScheme = MaterialTheme.colorScheme.copy(
                    primary = KimiComposeTheme.colors.brandNormal,
                    onPrimary = KimiComposeTheme.colors.textPrimary
                )
            ) {
                // Requests focus once, when this block first enters composition, so the field is
                // ready for input as the panel opens.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
                // While fullScreenInput is true the text uses textPrimary. When the flag turns
                // false at close, the color animates to transparent, so the text fades while the
                // panel slides out.
                val transition = updateTransition(model.fullScreenInput.value, label = "selected state")
                val borderColor by transition.animateColor(label = "border color") {
                    if (it) { KimiComposeTheme.colors.textPrimary } else { KimiComposeTheme.colors.transparent100 }
                }
                // The '@' check passes only when the new text is exactly one character longer than
                // the model text and ends in '@'. For example, "hi" to "hi@" opens the selector,
                // but "hi" to "hia@" does not, and neither does an '@' inserted mid-text, whose
                // last character is not '@'.
                BasicTextField(
                    value = textFieldValue,
                    onValueChange = {
                        if (AccountManager.isLogin() &&
                            model.inputText.value.length + 1 == it.text.length &&
                            it.text.last() == '@')
                        {
                            // Hides the keyboard first, then opens the selector after 200 ms. The
                            // coroutine runs in kimiScope rather than a composition scope, so it
                            // is not cancelled if the panel leaves composition during the wait.
                            softwareKeyboard?.hide()
                            kimiScope.launch {
                                delay(200)
                                onEvent(
                                    ChatEvents.KimiPlusSelectOpt(
                                        ChatEvents.KimiPlusSelectOpt.Open
                                    )
                                )
                            }
                        }
                        textFieldValue = it
                        model.inputText.value = it.text
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .focusRequester(focusRequester),
                    readOnly = false,
                    textStyle = TextStyle(
                        color = borderColor,
                        fontSize = 16.sp,
                        lineHeight = 24.sp
                    ),
                    keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Default,
                    ),
                    keyboardActions = KeyboardActions(
                        onSend = {
                            clearFocus()
                        }
                    ),
                    singleLine = false,
                    maxLines = Int.MAX_VALUE,
                    minLines = 1,
                    cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                    decorationBox = { innerTextField ->
                        innerTextField()
                    }
                )
            }

            // The weighted Spacer takes all free width, pushing the send button to the right edge.
            Row(
                modifier = Modifier
                    .padding(start = 0.dp, top = 8.dp, end = 16.dp, bottom = 22.dp)
            ) {
                Spacer(Modifier.weight(1f))
                // The icon and the click handler both follow enableSend, so the button looks
                // disabled and ignores taps whenever the text is empty or a response is streaming.
                // A click sends the current model text tagged as sent by button, then closes
                // without force.
                Image(
                    painter = painterResource(
                        if (enableSend) KimiComposeTheme.icons.send
                        else KimiComposeTheme.icons.sendDisable
                    ),
                    contentDescription = "full screen input send icon",
                    modifier = Modifier
                        .size(40.dp)
                        .roundRippleClickable(
                            enabled = enableSend,
                            onClick = {
                                onEvent(ChatEvents.Send(model.inputText.value, sendBy = ChatEvents.SendBy.SendBtn))
                                closeDialog(false)
                            },
                            isCircle = true,
                            cornerRadius = 4.dp,
                            offset = Offset.Zero,
                            pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 2f / 10),
                            normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 1f / 10)
                        )
                )
            }
        }
    }
}
