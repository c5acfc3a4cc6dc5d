/*
 * Shows a dimmed full-screen overlay holding a panel where the user edits a message's text and
 * confirms it. The panel sits at the bottom on mobile and centered on desktop. EditMessageDialog
 * draws the scrim and closes on back or outside taps. DialogWithTextFieldContent builds the panel
 * and owns expandState, which it shares with Title: Title flips it, and the panel reacts by
 * animating its height and lifting the field's line limit. Typed text is mirrored into
 * model.editMessageInputText, which also decides whether the confirm button is enabled.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.pxToDp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.chatModelForPreview
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_bubble_close
import kimi.composeapp.generated.resources.icon_expand
import kimi.composeapp.generated.resources.icon_fold
import kimi.composeapp.generated.resources.repeat_sentence

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * 编辑消息的弹框
 */
@Preview
@Composable
fun EditMessageDialog(
    model: ChatModel = chatModelForPreview,
    onEvent: (Event) -> Unit = {},
    closeDialog: () -> Unit = { },
) {
    // The system back gesture closes the dialog, the same way a tap on the scrim does.
    BackHandler {
        closeDialog()
    }
    // The full-size box paints a 30% black scrim, and its click handler closes the dialog. It only
    // gets taps that land outside the panel, because the panel swallows its own taps.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .noRippleClickable { closeDialog() },
        contentAlignment = if (isDesktop()) Alignment.Center else Alignment.BottomCenter
    ) {
        DialogWithTextFieldContent(model, onEvent, closeDialog)
    }
}

@Composable
private fun DialogWithTextFieldContent(
    model: ChatModel = chatModelForPreview,
    onEvent: (Event) -> Unit = {},
    closeDialog: () -> Unit = { }
) {
    // derivedStateOf recomputes only when the text switches between empty and non-empty. It reads
    // the model's state, so a change to editMessageInputText made elsewhere also enables or
    // disables the confirm button.
    val hasText by remember { derivedStateOf { model.editMessageInputText.value.isNotEmpty() } }
    // false means a collapsed 208dp panel whose field shows up to 4 lines; true means a
    // full-height panel with no line limit. Title toggles it.
    val expandState = remember { mutableStateOf(false) }
    val focusManager: FocusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val bubbleSurface = KimiComposeTheme.colors.bubbleSurface
    // imePadding comes first so the panel is pushed above the keyboard. The width is capped at
    // WidgetWidthSize.BIG. On desktop all four corners are rounded; elsewhere only the top two,
    // since the panel rests on the bottom edge.
    val modifier = remember {
        Modifier
            .imePadding()
            .widthIn(max = WidgetWidthSize.BIG)
            .fillMaxWidth()
            .statusBarsPadding()
            .clip(if (isDesktop()) RoundedCornerShape(16.dp) else RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
            .background(bubbleSurface)
    }
    // Collapsed, the panel is a fixed 208dp. Expanded, it is the window height minus the
    // keyboard's bottom inset (converted from px), so an 800dp window with a 300dp keyboard gives
    // 500dp, and a hidden keyboard gives the full window height.
    val expectHeight = if (!expandState.value) {
        208.dp
    } else {
        kimiWindowSize.heightDp.minus(
            WindowInsets.ime.getBottom(LocalDensity.current).pxToDp().dp
        )
    }
    // Each change of expectHeight animates the height instead of jumping to the new value.
    val height = animateDpAsState(expectHeight, label = "")
    // The empty click handler consumes taps inside the panel so they never reach the scrim's close
    // handler.
    val widgetModifier = modifier
        .navigationBarsPadding()
        .height(height.value)
        .noRippleClickable { }
    Column(
        modifier = widgetModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The TextFieldValue is held locally so the cursor and selection survive recomposition. It
        // starts with the cursor after the last character, e.g. "hello" gets TextRange(5). Because
        // it is remembered once, later outside changes to the model text do not flow back into the
        // field.
        val textFieldValueState = remember {
            mutableStateOf(
                TextFieldValue(
                    model.editMessageInputText.value,
                    TextRange(model.editMessageInputText.value.length)
                )
            )
        }
        // Title gets the same expandState instance, so its toggle drives this panel's height and
        // line limit.
        Title(model, expandState, closeDialog) // 标题
        // Swaps the brand colors into primary and onPrimary for the field's subtree only.
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                // 设置 Material Theme 色彩属性，可参考以下几行
                primary = KimiComposeTheme.colors.brandNormal,
                onPrimary = KimiComposeTheme.colors.textPrimary
            )
        ) {
            // Keyed on Unit, so it runs once. Effects run after composition is applied, so the
            // requester is already attached to the field below and focus lands there as the dialog
            // opens.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
            // onValueChange updates both the local value and the model text, keeping hasText in
            // step. weight(1f) lets the field take the height left between the title and the
            // button row.
            BasicTextField(
                value = textFieldValueState.value,
                onValueChange = {
                    textFieldValueState.value = it
                    model.editMessageInputText.value = it.text
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(start = 16.dp, end = 16.dp)
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default
                ),
                keyboardActions = KeyboardActions(
                    onSend = {
                        focusManager.clearFocus()
                    }
                ),
                maxLines = if (!expandState.value) 4 else Int.MAX_VALUE,
                minLines = 1,
                cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                decorationBox = { innerTextField -> innerTextField() }
            )
        }
        // The weighted Spacer pushes the confirm icon to the right end of the row.
        Row(
            modifier = Modifier.padding(top = 8.dp, end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.weight(1f))
            // Clicks are disabled while the text is empty, so an empty edit cannot be submitted.
            val editSendModifier = Modifier
                .size(32.dp)
                .roundRippleClickable(
                    enabled = hasText,
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                    pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                    isCircle = true
                ) {
                    // Hands the event callback, model, close callback and the field state to
                    // sendEditedMessage.
                    sendEditedMessage(onEvent, model, closeDialog, textFieldValueState)
                }
            // The icon switches between enabled and disabled artwork based on the same hasText
            // flag that gates the click.
            Image(
                painter = painterResource(
                    resource = if (hasText) {
                        KimiComposeTheme.icons.editChecked
                    } else {
                        KimiComposeTheme.icons.editCheckedDisabled
                    }
                ),
                contentDescription = "edit submit icon",
                modifier = editSendModifier
            )
        }
    }
}

// 标题
@Composable
private fun Title(
    model: ChatModel = chatModelForPreview,
    expandState: MutableState<Boolean>,
    closeDialog: () -> Unit = { }
) {
    // A 56dp bar that overlays three children: close at the start, the title in the center, and
    // the expand toggle at the end.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_bubble_close),
            contentDescription = "close",
            modifier = Modifier
                .padding(16.dp)
                .size(24.dp)
                .roundRippleClickable(
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                    pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                    isCircle = true
                ) {
                    // Closes the dialog, the same path as back and scrim taps.
                    closeDialog()
                }
                .align(Alignment.CenterStart),
            tint = KimiComposeTheme.colors.iconPrimary,
        )
        // The title is aligned to the Box center, not placed between the icons, so it stays
        // centered whatever the icons' widths.
        KimiText(
            text = stringResource(Res.string.repeat_sentence),
            modifier = Modifier.align(Alignment.Center),
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 26.sp
        )
        // Shows the fold icon while expanded and the expand icon while collapsed.
        Icon(
            painter = painterResource(
                if (expandState.value) Res.drawable.icon_fold else Res.drawable.icon_expand
            ),
            contentDescription = "edit_expand",
            modifier = Modifier
                .padding(16.dp)
                .size(24.dp)
                .roundRippleClickable(
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                    pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                    isCircle = true
                ) {
                    // Flipping the shared state changes expectHeight and maxLines in the panel,
                    // which animates its height.
                    expandState.value = expandState.value.not()
                }
                .align(Alignment.CenterEnd),
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}
