/*
 * Shows a sheet for editing a message's text: a dimmed full-screen backdrop holds a panel with a
 * title row, a multiline text field and a submit icon. The entry composable sets up back handling
 * and the backdrop, then hands off to the panel composable. The panel owns an expand flag and
 * shares it with the title, whose icon flips it to switch both the panel height and the field's
 * line limit. Typed text goes both to a local TextFieldValue and to model.editMessageInputText,
 * which also seeds the field once and decides whether the submit icon is enabled.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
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
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.pxToDp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.theme.isDarkTheme
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.dark_icon_checked
import kimi.composeapp.generated.resources.dark_icon_checked_disabled
import kimi.composeapp.generated.resources.icon_checked
import kimi.composeapp.generated.resources.icon_checked_disabled
import kimi.composeapp.generated.resources.icon_bubble_close
import kimi.composeapp.generated.resources.icon_expand
import kimi.composeapp.generated.resources.icon_fold
import kimi.composeapp.generated.resources.repeat_sentence
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Entry point of the dialog. Dismissal always goes through closeDialog, whether from the back key,
 * a tap on the backdrop or the close icon in the title.
 */
@Preview
@Composable
fun EditMessageDialog(
    model: ChatModel = getChatModelForPreview(),
    onEvent: (Event) -> Unit = {},
    closeDialog: () -> Unit = {}
) {
    // Makes the back key dismiss the dialog the same way a tap outside the panel does.
    BackHandler(onBack = { closeDialog() })
    // The backdrop is 30% black over the whole screen, and its click has no indication, so tapping
    // outside closes without a ripple. The panel is centred on desktop and bottom-anchored
    // elsewhere, like a sheet.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)).clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = true,
            onClick = closeDialog,
        ),
        contentAlignment = if (isDesktop()) Alignment.Center else Alignment.BottomCenter,
    ) {
        // Taps inside the panel never reach the backdrop's closeDialog, because the panel's Column
        // has its own empty clickable that consumes them.
        DialogWithTextFieldContent(model, onEvent, closeDialog)
    }
}

/**
 * Builds the panel: title, text field and submit row stacked in a Column whose height animates
 * between a fixed collapsed value and the space above the keyboard.
 */
@Composable
private fun DialogWithTextFieldContent(
    model: ChatModel = getChatModelForPreview(),
    onEvent: (Event) -> Unit = {},
    closeDialog: () -> Unit = {}
) {
    // True while the model's edit text is non-empty. It reads model state, so it recomputes as the
    // user types, and it picks the submit drawable and enables its click.
    val state = remember {
        derivedStateOf {
            model.editMessageInputText.value.isNotEmpty()
        }
    }
    // False means collapsed (208dp, at most 4 lines). Title flips it, which changes both the panel
    // height and maxLines here.
    val expandState = remember {
        mutableStateOf(false)
    }
    val focusManager = LocalFocusManager.current
    // Remembered so the requester attached to the field is the same one the LaunchedEffect
    // focuses.
    val focusRequester = remember {
        FocusRequester()
    }

    // Unbounded line count used while expanded. minLine is the maxLines cap while collapsed; the
    // field's actual minLines is 1.
    val maxLine = Int.MAX_VALUE
    val minLine = 4
    val collapseHeight = 208.dp
    
    val bubbleSurface = KimiComposeTheme.colors.bubbleSurface
    // The submit icon follows the theme: the dark drawables in dark mode.
    val darkTheme = isDarkTheme()
    
    // Remembered without keys, so isDesktop and bubbleSurface are read once when the dialog enters
    // composition. imePadding comes first to lift the panel above the keyboard. widthIn caps the
    // width before fillMaxWidth fills up to that cap. clip precedes background so the fill takes
    // the rounded shape. Off desktop only the top corners are rounded, because the panel sits on
    // the bottom edge.
    val modifier = remember {
        Modifier
            .imePadding()
            .widthIn(max = WidgetWidthSize.BIG)
            .fillMaxWidth()
            .statusBarsPadding()
            .clip(
                if (isDesktop()) {
                    RoundedCornerShape(16.dp)
                } else {
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                }
            )
            .background(bubbleSurface)
    }

    // Expanded: window height minus the keyboard height
    val sizeModify = if (expandState.value) {
        // Expanded height is the window height minus the keyboard inset, converted from px. A
        // window of 800dp with a 300dp keyboard gives 500dp; with the keyboard hidden it gives the
        // full 800dp.
        val height = getKimiWindowSize().heightDp
        val imeHeight = pxToDp(WindowInsets.ime.getBottom(LocalDensity.current)).dp
        height - imeHeight
    } else {
        collapseHeight
    }
    // Animates between 208dp and the expanded height whenever expandState flips or the keyboard
    // inset changes.
    val size = animateDpAsState(sizeModify, label = "")

    // navigationBarsPadding is added outside the remembered chain, and height is applied after all
    // the paddings. The empty clickable swallows taps so they do not fall through to the backdrop.
    Column(
        modifier = modifier.navigationBarsPadding()
            .height(size.value)
            .clickable(
                interactionSource = remember {
                    MutableInteractionSource()
                },
                indication = null,
                enabled = true
            ) {},
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Seeded once from the model with the cursor at the end, so "hello" gives selection 5.
        // Later changes to the model from elsewhere do not reach the field, because remember has
        // no key.
        val textFieldValueState = remember {
            mutableStateOf(
                TextFieldValue(
                    text = model.editMessageInputText.value,
                    selection = TextRange(model.editMessageInputText.value.length),
                )
            )
        }
        // Receives the shared expand flag so its icon can toggle the panel.
        Title(model, expandState, closeDialog)
        // Overrides primary and onPrimary only for the field inside this scope, using brand and
        // text colours.
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                primary = KimiComposeTheme.colors.brandNormal,
                onPrimary = KimiComposeTheme.colors.textPrimary
            )
        ) {
            // Keyed on Unit, so it runs once when the panel appears and focuses the field right
            // away.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }

            // Each edit updates both the local value, keeping the selection, and the model, which
            // drives the submit state. weight(1f) gives the field whatever height is left between
            // the title and the submit row.
            BasicTextField(
                value = textFieldValueState.value,
                onValueChange = { newValue ->
                    textFieldValueState.value = newValue
                    model.editMessageInputText.value = newValue.text

                },
                modifier = Modifier.fillMaxWidth().weight(1f)
                    .padding(start = 16.dp, end = 16.dp).focusRequester(focusRequester),
                readOnly = false,
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default,
                ),
                keyboardActions = KeyboardActions(
                    onSend = {
                        focusManager.clearFocus()
                    },
                ),
                singleLine = false,
                maxLines = if (expandState.value) maxLine else minLine,
                minLines = 1,
                cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                decorationBox = { innerTextField -> innerTextField() },
            )
        }

        // The weighted Spacer takes the free width, pushing the submit icon to the end edge.
        Row(
            modifier = Modifier
                .padding(top = 8.dp, end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.weight(1f))
            // Picks one of four drawables from two flags: text non-empty and dark theme. Dark mode
            // with empty text shows dark_icon_checked_disabled. The click is enabled only while
            // the text is non-empty.
            Image(
                painter = painterResource(
                    if (state.value) {
                        if (darkTheme) Res.drawable.dark_icon_checked else Res.drawable.icon_checked
                    } else {
                        if (darkTheme) Res.drawable.dark_icon_checked_disabled else Res.drawable.icon_checked_disabled
                    }
                ),
                contentDescription = "edit submit icon",
                modifier = Modifier.size(32.dp).clickable(
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    indication = ripple(bounded = false),
                    enabled = state.value,
                ) {
                    // DialogWithTextFieldClickEvent
                }.pointerHoverIcon(PointerIcon.Hand),)
        }
    }

}


/**
 * A 56dp header with the close icon at the start, the centred title string and the expand/fold
 * icon at the end. Each icon gets 16dp padding around a 24dp glyph.
 */
@Composable
private fun Title(
    model: ChatModel = getChatModelForPreview(),
    expandState: MutableState<Boolean>,
    closeDialog: () -> Unit = {}
) {
    Box(
        modifier = Modifier.fillMaxWidth().height(56.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // bubble title close icon
        Icon(
            painter = painterResource(Res.drawable.icon_bubble_close),
            contentDescription = "close",
            modifier = Modifier
                .padding(16.dp)
                .size(24.dp)
                .clickable(
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    indication = ripple(bounded = false),
                ) {
                    // EditMessageDialog close
                    closeDialog()
                }
                .pointerHoverIcon(PointerIcon.Hand)
                .align(Alignment.CenterStart),
            tint = KimiComposeTheme.colors.iconPrimary
        )

        Text(
            stringResource(Res.string.repeat_sentence),
            modifier = Modifier.align(Alignment.Center),
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 26.sp,
        )
        // Shows fold while expanded and expand while collapsed. Tapping it inverts the shared
        // flag, which makes the panel recompute its target height and line limit.
        Icon(
            painter = painterResource(if (expandState.value) Res.drawable.icon_fold else Res.drawable.icon_expand),
            contentDescription = "edit_expand",
            modifier = Modifier
                .padding(16.dp)
                .size(24.dp)
                .clickable(
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    indication = ripple(bounded = false),
                ) {
                    // EditMessageDialogExpand
                    expandState.value = !expandState.value
                }
                .pointerHoverIcon(PointerIcon.Hand)
                .align(Alignment.CenterEnd),
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}
