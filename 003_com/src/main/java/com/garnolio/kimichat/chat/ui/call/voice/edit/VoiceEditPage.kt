/*
 * Shows a bottom-sheet dialog for renaming a voice tone item and reports the outcome through a
 * callback. VoiceEditPage links a VoiceEditViewModel to the stateless VoiceEditScreen: it stores
 * the converted item on the model, reads the model's edit state, and on confirm sends a
 * SubmitVoiceEdit action whose completion calls block with success and message. VoiceEditScreen
 * keeps the draft name locally, limits it to 12 trimmed characters, and enables confirm only when
 * the name changes. The system back action, the close icon, the cancel button and taps on the
 * dimmed area all report block(false, "").
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.lightSurfaceMask02
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.LoadingContainerBox
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.rememberLoadingContainerState
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.call.model.toVoiceModelToneItem
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.confirm2
import kimi.shared.generated.resources.icon_dialog_close
import kimi.shared.generated.resources.max_characters_num_for_enter
import kimi.shared.generated.resources.modify_name
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * 音色编辑页
 * 用于修改音色名称
 *
 * @param item 编辑的音色Item
 * @param block 完成回调，参数为 success 和 message
 */
@Composable
fun VoiceEditPage(item: ToneItem, block: (Boolean, String) -> Unit) {

    // The view model is obtained from the current ViewModelStoreOwner, so it and its submitting
    // state outlive recompositions of this page.
    val viewModel = viewModel<VoiceEditViewModel>()
    // The model exposes toneItem and editVoiceState as observable values; reading
    // editVoiceState.value below makes this page recompose when submission starts or ends.
    val model = viewModel.collectAndroidModel()

    // This assignment runs during composition, so every recomposition writes the converted item
    // into the model again.
    model.toneItem.value = item.toVoiceModelToneItem()

    // Cancel sends an empty message with success false. Confirm passes the raw text from the
    // field, and block is called only when the view model invokes the SubmitVoiceEdit completion.
    VoiceEditScreen(model.editVoiceState.value, item,{
        //取消回调
        block(false,"")
    },{ text ->
        //确定回调
        viewModel.take(SubmitVoiceEdit(item.toVoiceModelToneItem(), text) { success, message ->
            block(success,message)
        })
    })

}

/**
 * Holds only UI state. Submission progress comes in through state, and all results leave through
 * the two callbacks.
 */
@Composable
private fun VoiceEditScreen(state: EditVoiceState,item:ToneItem,cancelBlock:()->Unit,confirmBlock:(String)->Unit) {

    // Routes the system back action to the same cancel path as the close icon and the cancel
    // button.
    BackHandler {
        cancelBlock()
    }

    // The cursor starts at the end of the existing name; for a title "Alto" the range is
    // TextRange(4). Because remember has no key, a different item passed later does not reset the
    // draft.
    val editText = remember { KimiMutableState(TextFieldValue(item.title, TextRange(item.title.length))) }

    // Shared between the LaunchedEffect below and the text field's focusRequester modifier. The
    // modifier must be attached before requestFocus runs.
    val focusRequester = remember { FocusRequester() }

    // Full-screen scrim. A tap anywhere outside the sheet cancels, and contentAlignment pins the
    // sheet to the bottom.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(lightSurfaceMask02)
            .noRippleClickable(onClick = cancelBlock),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The sheet column consumes taps with an empty click handler so they do not reach the outer
        // cancel area; imePadding keeps the sheet above the keyboard.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = KimiComposeTheme.colors.bgShareActionCard,
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                )
                .noRippleClickable(onClick = {})
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 24.dp)
                .imePadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Header row: title on the left, close icon on the right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                KimiText(
                    text = stringResource(Res.string.modify_name),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    )
                )
                // The weighted spacer takes all free width and pushes the close icon to the right
                // edge.
                Spacer(Modifier.weight(1f))
                // The close icon has an empty contentDescription and cancels exactly like the back
                // action.
                Icon(
                    painter = painterResource(Res.drawable.icon_dialog_close),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .noRippleClickable(onClick = cancelBlock),
                    tint = KimiComposeTheme.colors.iconInvert
                )
            }

            Spacer(Modifier.height(24.dp))

            // Rounded input box with a brand-colored border around the single-line name field.
            Box(
                modifier = Modifier
                    .background(
                        color = KimiComposeTheme.colors.surfaceLightGray,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = KimiComposeTheme.colors.borderBrand,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {

                // The Unit key makes this run once, when the box enters composition. Effects run
                // after the composition is applied, so the focusRequester modifier is already
                // attached when focus is requested.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }

                // The field is controlled: what it shows changes only when onValueChange writes
                // editText.
                KimiTextField(
                    value = editText.value,
                    onValueChange = {
                        // 名称最多 12 个字符，超出时提示
                        if (it.text.trim().length <= 12) {
                            // The check uses trimmed length, but the untrimmed value is stored. "
                            // abcdefghijkl  " (12 letters plus spaces) is accepted with its
                            // spaces.
                            editText.value = it
                        } else {
                            // A rejected edit is dropped whole, not cut down. Pasting text that
                            // would reach 13 trimmed characters leaves the previous value
                            // unchanged and only shows the toast.
                            showToast(getStringResource(Res.string.max_characters_num_for_enter))
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Default
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand)
                ) { innerTextField ->
                    innerTextField()
                }
            }

            Spacer(Modifier.height(16.dp))

            // Action row. The two buttons each get weight 1f, so they split the width left after
            // the 8dp spacer equally.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // singleClick is passed to noRippleClickable on both buttons so that repeated taps
                // are not each handled as separate clicks.
                Box(
                    modifier = Modifier
                        .background(color = KimiComposeTheme.colors.buttonTertiarySolid, shape = RoundedCornerShape(12.dp))
                        .height(40.dp)
                        .weight(1f)
                        .noRippleClickable(singleClick = true,onClick = cancelBlock),
                    contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        text = stringResource(Res.string.cancel),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    )
                }

                Spacer(Modifier.width(8.dp))

                // Confirm is enabled only for a non-empty name whose trimmed text differs from the
                // trimmed original. With title "Alto", the text "Alto " is equal after trimming,
                // so confirm stays disabled.
                val enable = editText.value.text.length > 0 && editText.value.text.trim() != item.title.trim()

                // The background and text colors follow enable, so the disabled look always
                // matches the enabled flag given to noRippleClickable.
                Box(
                    modifier = Modifier
                        .background(
                            color = if (enable) KimiComposeTheme.colors.iconBrand else KimiComposeTheme.colors.brandDisable,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .height(40.dp)
                        .weight(1f)
                        .noRippleClickable(
                            enabled = enable,
                            singleClick = true,
                            onClick = {
                                if (!state.isSubmitting()) {
                                    // The isSubmitting check drops taps while a submission is in
                                    // progress, so only one SubmitVoiceEdit is sent at a time. The
                                    // text is sent untrimmed.
                                    confirmBlock(editText.value.text)
                                }
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {

                    // While state reports submitting, the container shows a white loading
                    // indicator. Otherwise the status is NONE and the label is shown.
                    LoadingContainerBox(
                        state = rememberLoadingContainerState(
                            status = if (state.isSubmitting()) LoadingStatus.Loading else LoadingStatus.NONE,
                            loadingColor = Color.White
                        )
                    ) {
                        // The label turns white when enabled, to contrast with the brand
                        // background, and uses the disabled text color otherwise.
                        KimiText(
                            text = stringResource(Res.string.confirm2),
                            style = TextStyle(
                                color = if (enable) Color.White else KimiComposeTheme.colors.textDisable,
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
