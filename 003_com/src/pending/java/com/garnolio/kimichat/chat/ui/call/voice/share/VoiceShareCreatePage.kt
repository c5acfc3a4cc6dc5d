/*
 * Builds a Compose page where the user sets how many times a voice share may be used and what it
 * is called, then confirms the share. The page gets a VoiceShareCreateViewModel, puts the passed
 * tone on its model, and routes every UI event through the view model's take function. The count
 * field sends InputTimesChange, the name field sends InputTitleChange, and the confirm button
 * sends StartShareClick with a callback. When that callback gets a VoiceShare.Resp, the page
 * caches it in VoiceManager and navigates to the voice share route for the tone's id. The model's
 * submit status sets the button's colour and its loading spinner.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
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
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.chat.call.VoiceManager
import com.garnolio.kimichat.chat.call.model.VoiceShare
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.navigationToVoiceShare
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.available_numbs
import kimi.shared.generated.resources.clear
import kimi.shared.generated.resources.confirm_share
import kimi.shared.generated.resources.icon_edit_no_underline
import kimi.shared.generated.resources.max_available_numbs
import kimi.shared.generated.resources.max_characters_num_for_enter
import kimi.shared.generated.resources.min_available_numbs
import kimi.shared.generated.resources.share_sound
import kimi.shared.generated.resources.share_sound_name
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun VoiceShareCreatePage(navController: NavHostController, toneItem: ToneItem) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // keeps the same view model and its model.
    val viewModel = viewModel<VoiceShareCreateViewModel>()
    val model = viewModel.collectAndroidModel()
    // This runs on every recomposition and must come before VoiceShareCreateScreen, because the
    // name field builds its first value from model.toneItem.title.
    model.toneItem = toneItem
    // A bound reference to take, so child composables send events without holding the view model
    // itself.
    val onEvent = viewModel::take
    val rootUiState = rememberRootUiState(model)
    Box(modifier = Modifier.fillMaxSize()) {
        val titleOption = rememberTitleUiState(
            title = stringResource(Res.string.share_sound)
        ) {
            // The title bar's back action only pops the navigation stack and sends no event to the
            // view model.
            onBackClick = {
                navController.safePopBackStack()
            }
        }
        KimiPageRoot(
            rootUiState = rootUiState,
            pageInfo = PageInfo("VoiceShareCreatePage"),
            backgroundColor = KimiComposeTheme.colors.mainSurface,
            titleOption = titleOption
        ) {
            // The trailing lambda is onShare; it receives the response that StartShareClick's
            // callback passes back.
            VoiceShareCreateScreen(model, onEvent) {
                // The full response is stored in VoiceManager before navigating, and the route
                // itself carries only the tone id.
                VoiceManager.setVoiceShareCache(it)
                navController.navigationToVoiceShare(toneItem.id)
            }
        }
    }
}

@Composable
private fun VoiceShareCreateScreen(
    model: VoiceShareCreateModel,
    onEvent: (Event) -> Unit,
    onShare: (VoiceShare.Resp) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            text = stringResource(Res.string.available_numbs),
            modifier = Modifier
                .padding(top = 24.dp, bottom = 12.dp)
                .fillMaxWidth(),
            style = TextStyle(
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Start,
                lineHeight = 22.sp,
            )
        )
        // The count input reports plain Ints, and each one is wrapped in an InputTimesChange
        // event.
        VoiceShareTimesInput { onEvent(InputTimesChange(it)) }
        KimiText(
            text = stringResource(Res.string.share_sound_name),
            modifier = Modifier
                .padding(top = 24.dp, bottom = 12.dp)
                .fillMaxWidth(),
            style = TextStyle(
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Start,
                lineHeight = 22.sp,
            )
        )
        // Every title the name field reports, including the first one, becomes an InputTitleChange
        // event.
        VoiceShareTitleInput(model) { onEvent(InputTitleChange(it)) }

        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        // The keyboard is hidden before the event is sent, so the on-screen keyboard closes when
        // confirm is tapped even if the field still has focus.
        VoiceShareButton(Modifier.padding(top = 64.dp), model) {
            softwareKeyboardController?.hide()
            // Whether and when onShare runs is up to the view model's handling of StartShareClick;
            // this lambda only forwards the response it is given.
            onEvent(StartShareClick {
                onShare(it)
            })
        }
    }
}

@Composable
private fun VoiceShareTimesInput(onChange: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = KimiComposeTheme.colors.bubbleSurface,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Tracks focus so the edit icon can hide while the field is being edited.
        var isFocused by remember { KimiMutableState(false) }
        // The remember block runs only on the first composition of this slot, so onChange(1)
        // reports the default count of 1 once, even if the user never edits the field.
        var numbText by remember {
            // Report the initial count once when the field is first created
            onChange(1)
            KimiMutableState(TextFieldValue(text = "1", selection = TextRange(1)))
        }
        val focusRequester = remember { FocusRequester() }

        KimiTextField(value = numbText,
            onValueChange = {
                Log.d("VoiceShareScreen") { "onValueChange: $it" }
                if (it.text.isEmpty()) {
                    // A blank field is kept so the user can delete the digits and type again, and
                    // it reports 0 while it stays empty.
                    numbText = it
                    onChange(0)
                } else {
                    // toIntOrNull returns null for text such as "1a" or a value beyond Int range,
                    // and the edit is then dropped, leaving the previous text in place.
                    val times = it.text.toIntOrNull() ?: return@KimiTextField
                    // For example, typing "0" shows the minimum toast, reports 1 and resets the
                    // text to "1" with the cursor after the digit; a pasted "-5" takes the same
                    // path.
                    if (times < 1) {
                        showToast(getStringResource(Res.string.min_available_numbs, 1))
                        onChange(1)
                        numbText = TextFieldValue(text = "1", selection = TextRange(1))
                    } else if (times > 100) {
                        showToast(getStringResource(Res.string.max_available_numbs, 100))
                        onChange(100)
                        numbText = TextFieldValue(text = "100", selection = TextRange(3))
                    } else {
                        // Values from 1 to 100 are kept exactly as typed, so "007" reports 7 while
                        // the field still shows "007".
                        onChange(times)
                        numbText = it
                    }
                }
            },
            modifier = Modifier
                .weight(1f)
                .heightIn(24.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused = it.isFocused },
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                lineHeight = 24.sp
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Default
            ),
            singleLine = true,
            cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
            decorationBox = { innerTextField -> innerTextField() }
        )
        // The edit icon appears only while the field is unfocused, and tapping it moves focus into
        // the field through the shared FocusRequester.
        if (!isFocused) {
            Icon(
                painterResource(Res.drawable.icon_edit_no_underline),
                "",
                Modifier
                    .size(24.dp)
                    .noRippleClickable(singleClick = false) {
                        focusRequester.requestFocus()
                    },
                tint = KimiComposeTheme.colors.iconInvert
            )
        }
    }
}

@Composable
private fun VoiceShareTitleInput(
    model: VoiceShareCreateModel,
    onInputTitleChange: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = KimiComposeTheme.colors.bubbleSurface,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        var isFocused by remember { KimiMutableState(false) }
        // The first value comes from the tone's title with the cursor at its end; because it is
        // remembered, later changes to model.toneItem do not reset what the user typed.
        var inputTextFieldValue by remember {
            KimiMutableState(
                TextFieldValue(
                    text = model.toneItem.title,
                    selection = TextRange(model.toneItem.title.length)
                )
            )
        }
        // The effect is keyed on the whole TextFieldValue, so it runs once at first composition to
        // report the initial title and again after every accepted change, including changes that
        // only move the selection.
        LaunchedEffect(inputTextFieldValue) {
            onInputTitleChange(inputTextFieldValue.text)
        }

        val focusRequester = remember { FocusRequester() }
        KimiTextField(value = inputTextFieldValue,
            onValueChange = {
                if (it.text.trim().length <= 12) {
                    inputTextFieldValue = it
                } else {
                    showToast(getStringResource(Res.string.max_characters_num_for_enter))
                }
            },
            modifier = Modifier
                .weight(1f)
                .heightIn(24.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused = it.isFocused },
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                lineHeight = 24.sp
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Default
            ),
            singleLine = true,
            cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
            decorationBox = { innerTextField -> innerTextField() }
        )
        // While the field is focused, a clear icon shows only if there is text, and the edit icon
        // is hidden.
        if (isFocused) {
            if (inputTextFieldValue.text.isNotEmpty()) {
                Icon(
                    painterResource(Res.drawable.clear),
                    "",
                    Modifier
                        .size(24.dp)
                        .noRippleClickable(singleClick = false) {
                            // Clearing replaces the whole value, and the LaunchedEffect above then
                            // reports an empty title.
                            inputTextFieldValue = TextFieldValue("")
                        },
                    tint = KimiComposeTheme.colors.iconInvert
                )
            }
        } else {
            // When unfocused, the edit icon works the same way as in the count field.
            Icon(
                painterResource(Res.drawable.icon_edit_no_underline),
                "",
                Modifier
                    .size(24.dp)
                    .noRippleClickable(singleClick = false) {
                        focusRequester.requestFocus()
                    },
                tint = KimiComposeTheme.colors.iconInvert
            )
        }
    }
}

@Composable
private fun VoiceShareButton(modifier: Modifier, model: VoiceShareCreateModel, onClick: () -> Unit) {
    Row(
        modifier = modifier
            .height(56.dp)
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .background(
                color = when (model.submitButtonStatus.value) {
                    // Only the Disable status gets the disabled colour, and every other status
                    // uses the brand colour.
                    SubmitButtonStatus.Disable -> KimiComposeTheme.colors.brandDisable
                    else -> KimiComposeTheme.colors.iconBrand
                },
                shape = RoundedCornerShape(16.dp)
            )
            .noRippleClickable(singleClick = true, onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // While the model reports a submission in progress, the label is swapped for a white
        // spinner of the same row height.
        if (model.isSubmitting()) {
            LoadingContent(Modifier.size(24.dp), color = Color.White)
        } else {
            KimiText(
                stringResource(Res.string.confirm_share), style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 24.sp
                )
            )
        }
    }
}
