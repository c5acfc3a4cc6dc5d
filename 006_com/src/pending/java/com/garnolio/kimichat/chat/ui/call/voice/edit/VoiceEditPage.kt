/*
 * Shows a bottom sheet for renaming a voice tone, with a text field prefilled from the item's
 * title and Cancel and Confirm buttons. VoiceEditPage gets the view model, stores the item in its
 * model and hands the model's edit state to VoiceEditScreen. Cancelling reports (false, "")
 * through onResult. Confirming sends a SubmitVoiceEdit action to the view model with the trimmed
 * name, and its callback forwards the success flag and message to onResult. While the state
 * reports a submission in progress, the screen shows a spinner on Confirm and ignores further
 * confirm clicks.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.lightSurfaceMask02
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.LoadingContainerBox
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.rememberLoadingContainerState
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.cancel
import kimi.composeapp.generated.resources.confirm2
import kimi.composeapp.generated.resources.icon_dialog_close
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun VoiceEditPage(item: ToneItem, onResult: (Boolean, String) -> Unit) {
    val viewModel: VoiceEditViewModel = viewModel()
    // The model comes from the view model, so it survives recomposition; its toneItem is
    // overwritten with the current item each time this page composes.
    val model = viewModel.getModel()
    model.toneItem.value = item

    // The edit state is read here and passed down as a plain value, so the screen only sees a new
    // submitting status when this page composes again.
    VoiceEditScreen(
        model.editVoiceState.value,
        item = item,
        onCancel = { onResult(false, "") },
        onConfirm = { viewModel.take(SubmitVoiceEdit(item, it) { succ, msg -> onResult(succ, msg) }) }
    )
}

@Composable
private fun VoiceEditScreen(
    state: EditVoiceState,
    item: ToneItem,
    onCancel: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The system back gesture follows the same path as the close icon and the Cancel button, so
    // every dismissal reports (false, "").
    BackHandler { onCancel() }
    // This is remembered without keys, so it is built from item.title only once; a later item with
    // a different title does not reset the field. TextRange(length) puts the cursor after the last
    // character, so a title of "Alto" starts with the cursor at index 4.
    val valueState = remember {
        mutableStateOf(TextFieldValue(item.title, TextRange(item.title.length)))
    }
    // The same requester is attached to the text field below and used by the LaunchedEffect, so
    // the field gets focus and the keyboard opens when the sheet appears.
    val focusRequester = remember {
        FocusRequester()
    }

    // Tapping the dimmed area outside the sheet cancels. The inner Column consumes taps with an
    // empty click handler, so taps inside the sheet do not reach this handler.
    Box(
        Modifier
            .fillMaxSize()
            .background(lightSurfaceMask02)
            .noRippleClickable { onCancel() }, contentAlignment = Alignment.BottomCenter
    ) {
        // imePadding comes after the inner padding, so the sheet's content is lifted above the
        // keyboard while the field has focus.
        Column(
            Modifier
                .fillMaxWidth()
                .background(
                    KimiComposeTheme.colors.bgShareActionCard,
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                )
                .noRippleClickable {}
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
                .imePadding()
                .navigationBarsPadding()

        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                KimiText(
                    text = "修改名称", style = TextStyle(
                        KimiComposeTheme.colors.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    )
                )
                // The weighted spacer takes all the free width, which pushes the close icon to the
                // right end of the header row.
                Spacer(Modifier.weight(1f))
                Icon(
                    painter = painterResource(Res.drawable.icon_dialog_close),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp).noRippleClickable {
                        onCancel()
                    },
                    tint = KimiComposeTheme.colors.iconInvert
                )
            }
            Spacer(Modifier.height(24.dp))
            Box(Modifier.background(
                KimiComposeTheme.colors.surfaceLightGray, RoundedCornerShape(12.dp)
            ).border(
                1.dp, KimiComposeTheme.colors.borderBrand, RoundedCornerShape(12.dp)
            ).padding(12.dp), contentAlignment = Alignment.TopStart) {
                // A Unit key makes this run once, after the sheet first composes and the
                // focusRequester modifier is attached. Recompositions while typing do not request
                // focus again.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
                KimiTextField(
                    value = valueState.value,
                    onValueChange = {
                        // The trimmed title may be at most 12 characters long
                        if (it.text.trim().length <= 12) {
                            // Only edits that pass the limit are stored; a rejected edit keeps the
                            // previous value, so the field does not change. For example, "
                            // abcdefghijkl " is accepted because its trimmed length is 12, while
                            // adding a thirteenth non-space character is refused and shows the
                            // toast.
                            valueState.value = it
                        } else {
                            showToast("最多可输入 12 个字符")
                        }
                    },
                    modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                    textStyle = TextStyle(KimiComposeTheme.colors.textPrimary, fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text, imeAction = ImeAction.Default
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                    decorationBox = { innerTextField -> innerTextField() },
                )
            }
            Spacer(Modifier.height(16.dp))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                // The Cancel button gets the same handler as the close icon, with no checks on the
                // field's contents.
                Box(
                    Modifier.background(
                        KimiComposeTheme.colors.buttonTertiarySolid, RoundedCornerShape(12.dp)
                    ).height(40.dp).weight(1.0f).noRippleClickable(
                        singleClick = true,
                        onClick = onCancel
                    ), contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        text = stringResource(Res.string.cancel), style = TextStyle(
                            KimiComposeTheme.colors.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    )
                }
                Spacer(Modifier.width(8.dp))
                // Confirm is enabled only when the field is not empty and its trimmed text differs
                // from the trimmed original. With the title "Alto", typing "Alto " leaves it
                // disabled because both trim to "Alto", while "Alto2" enables it.
                val enableConfirm = valueState.value.text.isNotEmpty() &&
                    valueState.value.text.trim() != item.title.trim()
                Box(
                    Modifier.background(
                        if (enableConfirm) KimiComposeTheme.colors.iconBrand else KimiComposeTheme.colors.brandDisable,
                        RoundedCornerShape(12.dp)
                    ).height(40.dp).weight(1.0f).noRippleClickable(
                        enabled = enableConfirm,
                        singleClick = true,
                        onClick = {
                            if (!state.isSubmitting()) {
                                // The name sent to the view model is trimmed, so leading and
                                // trailing spaces typed in the field never reach SubmitVoiceEdit.
                                onConfirm(valueState.value.text.trim())
                            }
                        },
                    ), contentAlignment = Alignment.Center
                ) {
                    // The loading state follows state.isSubmitting() on each composition. The
                    // spinner is drawn in white so it stays visible on the brand-colored
                    // background, which only applies when Confirm is enabled.
                    LoadingContainerBox(
                        rememberLoadingContainerState(
                            if (state.isSubmitting()) LoadingStatus.Loading else LoadingStatus.NONE,
                            color = Color.White
                        )
                    ) {
                        // The label uses the disabled text color whenever enableConfirm is false,
                        // matching the brandDisable background picked above.
                        KimiText(
                            text = stringResource(Res.string.confirm2), style = TextStyle(
                                if (enableConfirm) Color.White else KimiComposeTheme.colors.textDisable,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }
        }
    }
}
