/*
 * Shows the screen where the user types a six-digit SMS code, with a resend countdown and a
 * captcha-detection overlay. The digits live in one text field state that a hidden text field
 * edits and six boxes display. When the sixth digit arrives, handleVerifyCode sends a VerifyCode
 * event to the view model. The Boolean result in its callback decides whether to navigate for
 * rebinding, confirm a phone binding, or report a login result. TimerText keeps its own countdown
 * and sends ResendCode. Captcha widget results go back to the view model, and the captcha is
 * destroyed when the page is disposed.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.garnolio.kimichat.YIDunDetectWidget
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.account.AccountUtils
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.login.H5CaptchaResult
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.login.mobile.isNumeric
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.autoRequestFocusForKeyboard
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.account_service_bind_phone_success
import kimi.shared.generated.resources.captcha_detecting
import kimi.shared.generated.resources.login_sms_input_title
import kimi.shared.generated.resources.s_send_again
import kimi.shared.generated.resources.send_again
import kimi.shared.generated.resources.sms_code_sent_to

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

@Composable
fun SmsInputPage(
    phone: String,
    countryCode: String,
    phoneType: String,
    navHostController: NavHostController,
    loginResult: (LoginResult) -> Unit
) {
    // The initializer lambda runs only when no SmsInputViewModel exists yet for the current owner,
    // so the phone, country code and type arguments are fixed at first creation.
    val viewModel = viewModel {
        SmsInputViewModel(phone, countryCode, phoneType)
    }
    // Recomposition follows this model: phoneString feeds the subtitle, and captchaDetecting
    // drives both the title text and the overlay.
    val model: SmsInputViewModel.SmsInputModel = viewModel.collectAndroidModel()
    // Keyed on the view model, so the same function reference reaches TimerText and
    // handleVerifyCode across recompositions.
    val onEvent = remember(viewModel) { viewModel::take }
    // Holds the typed digits and is the one source of truth for both the text field and the six
    // display boxes.
    val codeValue = remember { KimiMutableState(TextFieldValue()) }
    // Passed to handleVerifyCode, which resets it to an empty TextFieldValue whenever a
    // verification callback runs.
    val verifyState = remember { KimiMutableState(TextFieldValue()) }
    val rootState = rememberRootUiState(model)
    // The title shows the captcha-detecting text only while detection runs; otherwise it is empty.
    val titleState = rememberTitleUiState(
        title = if (model.captchaDetecting) stringResource(Res.string.captcha_detecting) else ""
    ) {
        onBackClick = { navHostController.safePopBackStack() }
    }
    // Releases the view model's captcha when the page leaves the composition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.destroyCaptcha()
        }
    }
    KimiPageRoot(
        state = rootState,
        info = PageInfo(
            pageName = "LoginVerifyCode"
        ),
        titleBarColor = KimiComposeTheme.colors.bgPrimary,
        option = titleState,
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            // Width is capped at WidgetWidthSize.BIG, and horizontal padding shrinks from 26dp to
            // 16dp on windows narrower than 360dp.
            Column(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxSize()
                    .padding(horizontal = if (getKimiWindowSize().widthDp < 360.dp) 16.dp else 26.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                KimiText(
                    text = stringResource(Res.string.login_sms_input_title),
                    modifier = Modifier.padding(top = 24.dp),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.markdownH1Content
                )

                // Joins the sent-to label, a space and the model's phone string.
                KimiText(
                    text = "${stringResource(Res.string.sms_code_sent_to)} ${model.phoneString}",
                    modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
                    style = KimiComposeTheme.typography.uiB2,
                    color = KimiComposeTheme.colors.labelsTertiary
                )

                val textStyle = KimiComposeTheme.typography.uiT2Emphasized.copy(
                    color = KimiComposeTheme.colors.labelsPrimary
                )
                val brush = SolidColor(KimiComposeTheme.colors.colorsKMBlue)
                val keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                )

                KimiTextField(
                    value = codeValue.value,
                    onValueChange = { value ->
                        if (value.text.isNumeric() && value.text.length <= 6) {
                            // Computed before the assignment so that a selection-only change is
                            // not treated as a new entry. Tapping inside a full six-digit field
                            // moves the cursor but does not send a second VerifyCode.
                            val textChanged = value.text != codeValue.value.text
                            codeValue.value = value
                            if (textChanged && codeValue.value.text.length == 6) {
                                // Runs in the view model's scope on the main dispatcher. Deleting
                                // a digit and typing it again triggers another verification.
                                viewModel.viewModelScope.launch(Dispatchers.Main) { handleVerifyCode(onEvent, codeValue, viewModel, navHostController, loginResult, verifyState) }
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(56.dp)
                        .autoRequestFocusForKeyboard(),
                    textStyle = textStyle,
                    keyboardOptions = keyboardOptions,
                    cursorBrush = brush,
                    decorationBox = {
                        val windowWidth = getKimiWindowSize().widthDp
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.spacedBy(
                                if (windowWidth < 360.dp) 4.dp else if (windowWidth < 480.dp) 6.dp else 20.dp
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Six boxes, each with weight 1f, share the row width. The gap between
                            // them is 4dp below 360dp, 6dp below 480dp, and 20dp otherwise. Box i
                            // shows the i-th typed digit.
                            repeat(6) { index ->
                                val char by remember {
                                    // Because this reads codeValue inside derivedStateOf, each box
                                    // updates only when its own character changes. No remember key
                                    // is needed, since codeValue is the same state object for the
                                    // page's lifetime.
                                    derivedStateOf {
                                        if (index < codeValue.value.text.length) codeValue.value.text[index].toString() else ""
                                    }
                                }
                                val isCurrentFocused by remember {
                                    // The focused box is the one whose index equals the current
                                    // length. With "123" typed, the fourth box gets the blue
                                    // border and cursor. With six digits, no index equals 6, so no
                                    // box is highlighted.
                                    derivedStateOf { index == codeValue.value.text.length }
                                }
                                Box(
                                    modifier = Modifier
                                        .height(56.dp)
                                        .weight(1f)
                                        .border(
                                            width = 1f.dp,
                                            color = if (isCurrentFocused) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.separatorsS1,
                                            shape = RoundedCornerShape(16.dp),
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    KimiText(
                                        text = "$char",
                                        style = KimiComposeTheme.typography.uiT2Emphasized,
                                        color = KimiComposeTheme.colors.labelsPrimary,
                                        textAlign = TextAlign.Center,
                                    )
                                    // 自定义光标
                                    if (isCurrentFocused) {
                                        // 创建一个可用于动画的Animatable对象
                                        val animatable = remember { Animatable(1f) }
                                        // 在LaunchedEffect中执行动画
                                        LaunchedEffect(Unit) {
                                            // Each half-cycle waits 500ms and then flips alpha
                                            // over 100ms. The 0.5 threshold picks whether to fade
                                            // out or in, so one full blink takes about 1200ms. The
                                            // loop stops when this cursor leaves the composition,
                                            // because the LaunchedEffect is cancelled then.
                                            while (true) {
                                                // 设置闪烁周期
                                                delay(500L)
                                                animatable.animateTo(
                                                    targetValue = if (animatable.value > 0.5f) 0f else 1f,
                                                    animationSpec = tween(durationMillis = 100)
                                                )
                                                delay(500L)
                                                animatable.animateTo(
                                                    targetValue = if (animatable.value > 0.5f) 0f else 1f,
                                                    animationSpec = tween(durationMillis = 100)
                                                )
                                            }
                                        }
                                        // A 2dp by 20dp bar whose alpha follows the animatable.
                                        Box(
                                            modifier = Modifier
                                                .size(2.dp, 20.dp)
                                                .clip(RoundedCornerShape(4.dp))
                                                .background(KimiComposeTheme.colors.colorsKMBlue.copy(alpha = animatable.value))
                                        )
                                    }
                                }
                            }
                        }
                    }
                )

                // 倒计时和重新发送按钮
                TimerText(onEvent)
            }

            // Placed after the Column inside the same Box, so the detection widget draws on top of
            // the form.
            if (model.captchaDetecting) {
                YIDunDetectWidget {
                    // The widget's result is wrapped as H5CaptchaResult and handed straight to the
                    // view model.
                    viewModel.take(H5CaptchaResult(it))
                }
            }
        }
    }
}

@Composable
private fun TimerText(onEvent: (Event) -> Unit) {
    // The countdown starts at 60 seconds.
    val remainingSeconds = remember { mutableIntStateOf(60) }
    val coroutineScope = rememberCoroutineScope()
    // Starts as true, so the countdown begins on first composition.
    val startTimer = remember { KimiMutableState(true) }

    // The effect restarts whenever startTimer changes. The switch to false at the end does
    // nothing, and the switch back to true from a click starts a new countdown.
    LaunchedEffect(startTimer.value) {
        if (startTimer.value) {
            remainingSeconds.intValue = 60 // Reset the timer
            // The loop runs in the remembered composition scope, not the effect's own scope, so a
            // change of key does not cancel it. It lives until TimerText leaves the composition.
            coroutineScope.launch {
                // Sixty one-second steps show 60 down to 1, and the value reaching 0 ends the
                // loop.
                while (remainingSeconds.intValue > 0) {
                    delay(1000L) // Wait for 1 second
                    remainingSeconds.intValue -= 1
                }
                startTimer.value = false // 停止倒计时
            }
        }
    }

    // The timer counts as finished once the seconds reach zero, which both enables the click and
    // switches the label and color.
    val isTimerFinished by remember { derivedStateOf { remainingSeconds.intValue <= 0 } }

    val displayText = if (isTimerFinished) {
        stringResource(Res.string.send_again) // 重新发送
    } else {
        // The remaining seconds are formatted into the countdown label.
        stringResource(Res.string.s_send_again, remainingSeconds.intValue)
    }

    KimiText(
        text = displayText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = isTimerFinished // Enable click only when the timer is finished
            ) {
                if (isTimerFinished) {
                    // The resend event is sent first, then startTimer moves from false to true,
                    // which changes the effect key and restarts the 60-second countdown.
                    onEvent(SmsInputViewModel.ResendCode)
                    startTimer.value = true // Restart the timer
                }
            },
        style = KimiComposeTheme.typography.uiB2,
        color = if (isTimerFinished) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsTertiary,
        textAlign = TextAlign.Center
    )
}

/**
 * Sends the current code text as a VerifyCode event. The callback receives a Boolean result and
 * chooses what follows based on the view model's flow flags.
 */
private fun handleVerifyCode(
    onEvent: (Event) -> Unit,
    codeValue: KimiMutableState<TextFieldValue>,
    model: SmsInputViewModel,
    navHostController: NavHostController,
    loginResult: (LoginResult) -> Unit,
    verifyState: KimiMutableState<TextFieldValue>,
) {
    onEvent(
        SmsInputViewModel.VerifyCode(codeValue.value.text) {
            // Clears verifyState on the main dispatcher through the view model's
            // kimiViewModelScope before branching.
            model.kimiViewModelScope.launch(Dispatchers.Main) { verifyState.value = TextFieldValue() }
            // In the rebind-verify flow, success navigates to the KimiBindRebind page with
            // "rebind_bindnew". A failure does nothing in this branch.
            if (model.isRebindVerfify) {
                if (it)
                    navHostController.safeNavigate(MainPages.KimiBindRebind("rebind_bindnew"))
            } else {
                // For a successful rebind-new or safety binding, a toast is shown and user info is
                // refreshed. Only after the refresh does navigation pop back to PageAccountSafety,
                // keeping that page on the stack.
                if ((model.isRebindNew || model.isSafetyBind) && it) {
                    showToast(Res.string.account_service_bind_phone_success)
                    AccountUtils.refreshUserInfo {
                        navHostController.safePopBackStack(MainPages.PageAccountSafety, false)
                    }
                } else {
                    // All other cases land here, including failed rebind-new or safety-bind
                    // attempts.
                    Log.i("SmsInputPage") { "VerifyCode success" }
                    // The result is reported twice: to the caller's loginResult callback and on
                    // the event bus under LOGIN_EVENT_KEY, as LOGIN_SUCCESS or LOGIN_FAILED.
                    loginResult(if (it) LoginResult.LOGIN_SUCCESS else LoginResult.LOGIN_FAILED)
                    KimiEventBusCore.emit(KimiEventKeys.LOGIN_EVENT_KEY, if (it) LoginResult.LOGIN_SUCCESS else LoginResult.LOGIN_FAILED)
                }
            }
        }
    )
}
