/*
 * Builds the screen for sharing a voice: a claim-count field, a share-name field and a confirm
 * button. The page gets a `VoiceShareCreateViewModel`, stores the incoming `ToneItem` on its
 * model, and passes `viewModel::take` down as the single event sink. Each input reports its value
 * upward as an event (`InputTimesChange`, `InputTitleChange`), and the button sends
 * `StartShareClick` with a callback. When that callback delivers a `VoiceShare.Resp`, the page
 * caches it in `VoiceManager` and navigates on. The button reads `submitButtonStatus` and
 * `isSubmitting` from the same model, so the view model drives its look.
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
import androidx.compose.runtime.mutableStateOf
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
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.navigationToVoiceShare
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.clear
import kimi.composeapp.generated.resources.icon_edit_no_underline
import org.jetbrains.compose.resources.painterResource

@Composable
fun VoiceShareCreatePage(
    navController: NavHostController,
    toneItem: ToneItem
) {
    val viewModel = viewModel<VoiceShareCreateViewModel>()
    val model = viewModel.model
    // This runs on every recomposition of the page. It must happen before `VoiceShareCreateScreen`
    // is composed, because the title field reads `model.toneItem.title` only once, when its state
    // is first remembered.
    model.toneItem = toneItem

    val uiState = rememberRootUiState(uiModel = model)
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        KimiPageRoot(
            uiState = uiState,
            backgroundColor = KimiComposeTheme.colors.mainSurface,
            title = rememberTitleUiState(
                center = "分享声音",
                onBack = { navController.popBackStack() }
            ),
            pageInfo = PageInfo(
                pageName = "VoiceShareCreatePage"
            )
        ) {
            // Every user action reaches the view model through `take`. The trailing lambda only
            // runs when a `StartShareClick` callback hands back a response.
            VoiceShareCreateScreen(model, viewModel::take) { resp ->
                VoiceManager.setVoiceShareCache(resp)
                // Navigation receives only the tone id, so the rest of the response reaches the
                // next page solely through the `VoiceManager` cache set just above.
                navigationToVoiceShare(navController, toneItem.id)
            }
        }
    }
}

@Composable
private fun VoiceShareCreateScreen(
    model: VoiceShareCreateModel,
    onEvent: (Event) -> Unit,
    onResp: (VoiceShare.Resp) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            text = "可领取次数",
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
        // The count field keeps its own text state and is given no model. The model learns the
        // count only through the `InputTimesChange` events sent from this callback.
        VoiceShareTimesInput(
            onTimesChange = { times: Int ->
                onEvent(InputTimesChange(times))
            }
        )
        KimiText(
            text = "分享声音名称",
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
        VoiceShareTitleInput(
            model = model,
            onTitleChange = { title: String ->
                onEvent(InputTitleChange(title))
            }
        )

        // The controller is read here in composable scope, because a CompositionLocal cannot be
        // read inside the `onClick` lambda. Hiding the keyboard first commits the user's visible
        // input before the share event is sent.
        val keyboardController = LocalSoftwareKeyboardController.current
        VoiceShareButton(
            modifier = Modifier.padding(top = 64.dp),
            model = model,
            onClick = {
                keyboardController?.hide()
                onEvent(StartShareClick { resp ->
                    onResp(resp)
                })
            }
        )
    }
}

@Composable
private fun VoiceShareTimesInput(
    onTimesChange: (Int) -> Unit,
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
        verticalAlignment = Alignment.Top,
    ) {
        var isFocused by remember {
            mutableStateOf(false)
        }
        // The initializer runs once, on first composition, and reports 1. This makes the model's
        // count match the "1" the field starts with, without waiting for the user to type. The
        // cursor starts after that digit.
        var textFieldValue by remember {
            onTimesChange.invoke(1)
            mutableStateOf(
                TextFieldValue("1", selection = TextRange(1))
            )
        }
        val focusRequester = remember {
            FocusRequester()
        }
        KimiTextField(
            value = textFieldValue,
            onValueChange = { value ->

                Log.d("VoiceShareScreen", "onValueChange: $value")

                if (value.text.isEmpty()) {
                    // An empty field is kept so the user can delete and retype. While it stays
                    // empty the model holds 0, not a valid count.
                    textFieldValue = value
                    onTimesChange.invoke(0)
                    return@KimiTextField
                }

                val times = value.text.toIntOrNull() ?: return@KimiTextField

                textFieldValue = when {
                    // For example, typing "0" shows a toast, reports 1 and replaces the text with
                    // "1", with the cursor at position 1, the end of the text.
                    times < 1 -> {
                        showToast("领取次数至少为 1 次")
                        onTimesChange.invoke(1)
                        TextFieldValue("1", selection = TextRange(1))
                    }

                    // For example, typing "150" shows a toast, reports 100 and resets the text to
                    // "100", with the cursor at position 3, the end of the text.
                    times > 100 -> {
                        showToast("领取次数最多为 100 次")
                        onTimesChange.invoke(100)
                        TextFieldValue("100", selection = TextRange(3))

                    }

                    else -> {
                        // Values from 1 to 100 are reported as parsed, but the typed text is kept
                        // as is. For example, "007" stays on screen while the model receives 7.
                        onTimesChange.invoke(times)
                        value
                    }
                }


            },
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 24.dp)
                .focusRequester(focusRequester)
                .onFocusChanged {
                    // This focus flag decides whether the edit icon below is drawn.
                    isFocused = it.isFocused
                },
            textStyle = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                lineHeight = 24.sp,
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Default,
            ),
            singleLine = true,
            cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand)
        ) { innerTextField ->
            innerTextField()
        }
        // The edit icon appears only while the field is unfocused. Tapping it moves focus into the
        // field, which then hides the icon.
        if (!isFocused) {
            Icon(
                painter = painterResource(Res.drawable.icon_edit_no_underline),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable {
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
    onTitleChange: (String) -> Unit,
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
        verticalAlignment = Alignment.Top,
    ) {
        var isFocused by remember {
            mutableStateOf(false)
        }
        // The remembered state has no key. Changing `model.toneItem` later does not reset the
        // text; only the first composition seeds it, with the cursor placed at the end.
        val textFieldValue = remember {
            mutableStateOf(
                value = TextFieldValue(model.toneItem.title, selection = TextRange(model.toneItem.title.length))
            )
        }
        // Keying on the whole `TextFieldValue` reports the text once at first composition, so the
        // model starts with the seeded title. It then reports after every edit. A cursor-only move
        // also restarts the effect and resends the unchanged text.
        LaunchedEffect(textFieldValue.value) {
            onTitleChange.invoke(textFieldValue.value.text)
        }
        val focusRequester = remember {
            FocusRequester()
        }
        KimiTextField(
            value = textFieldValue.value,
            onValueChange = { value ->
                if (value.text.trim().length > 12) {
                    // The limit counts characters after trimming, so leading and trailing spaces
                    // are ignored in the count but kept in the stored text. An edit that goes over
                    // 12 is dropped entirely. For example, pasting 15 characters leaves the old
                    // text in place.
                    showToast("最多可输入 12 个字符")
                } else {
                    textFieldValue.value = value
                }

            },
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 24.dp)
                .focusRequester(focusRequester)
                .onFocusChanged {
                    isFocused = it.isFocused
                },
            textStyle = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                lineHeight = 24.sp,
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Default,
            ),
            singleLine = true,
            cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand)
        ) { innerTextField ->
            innerTextField()
        }
        // While focused, a clear icon shows only when there is text to clear. While unfocused, the
        // edit icon shows instead, as in the count field.
        if (isFocused) {
            if (textFieldValue.value.text.isNotEmpty()) {
                Icon(
                    painter = painterResource(Res.drawable.clear),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .noRippleClickable {
                            // Clearing writes through the same state as typing. The
                            // `LaunchedEffect` above therefore sends an empty title to the model.
                            textFieldValue.value = textFieldValue.value.copy(
                                text = ""
                            )
                        },
                    tint = KimiComposeTheme.colors.iconInvert
                )
            }
        } else {
            Icon(
                painter = painterResource(Res.drawable.icon_edit_no_underline),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable {
                        focusRequester.requestFocus()
                    },
                tint = KimiComposeTheme.colors.iconInvert
            )
        }
    }
}

@Composable
private fun VoiceShareButton(
    modifier: Modifier,
    model: VoiceShareCreateModel,
    onClick: () -> Unit,
) {

    // `submitButtonStatus` only picks the background colour here, brand when it is anything but
    // `Disable`. The click is attached in every status, and `singleClick = true` is passed to
    // `noRippleClickable`.
    Row(
        modifier = modifier
            .height(56.dp)
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .background(
                color = if (model.submitButtonStatus.value != SubmitButtonStatus.Disable) {
                    KimiComposeTheme.colors.iconBrand
                } else {
                    KimiComposeTheme.colors.brandDisable
                },
                shape = RoundedCornerShape(16.dp)
            )
            .noRippleClickable(
                singleClick = true,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // While `isSubmitting` is true, a white spinner replaces the label, keeping the same 56dp
        // row.
        if (model.isSubmitting) {
            LoadingContent(modifier = Modifier.size(24.dp), color = Color.White)
        } else {
            KimiText(
                text = "确认分享",
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 24.sp,
                )
            )
        }

    }
}
