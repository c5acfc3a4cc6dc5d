/*
 * Shows the screen where the user types a six-digit SMS code and sends it to SmsInputViewModel for
 * checking. Each accepted keystroke updates a shared text state. The text field draws that state
 * as six boxes, and a blinking cursor marks the next empty box. When the sixth digit arrives, a
 * VerifyCode event is sent, and its result callback picks the next step: navigation, a toast and
 * account refresh, or a login result report. TimerText runs its own sixty-second countdown and
 * then offers a resend, which sends ResendCode and starts the countdown again.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.animation.core.Animatable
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.garnolio.kimichat.account.AccountUtils
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.account.LoginResult
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.login.mobile.isNumeric
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.autoRequestFocusForKeyboard
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.account_service_bind_phone_success
import kimi.shared.generated.resources.login_sms_input_title
import kimi.shared.generated.resources.s_send_again
import kimi.shared.generated.resources.send_again
import kimi.shared.generated.resources.sms_code_sent_to
import org.jetbrains.compose.resources.stringResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SmsInputPage(phone: String, countryCode: String, nationCode: String, navHostController: NavHostController, loginResult :(LoginResult) -> Unit) {
    Log.d("PhoneLoginMainPage") {
        "SmsInputPage phone:$phone  countryCode:$countryCode countryCode:$nationCode"
    }
    // The initializer runs only when no SmsInputViewModel is stored for this owner yet, so the
    // phone and codes from the first composition stay in use while that instance lives.
    val viewModel: SmsInputViewModel = androidx.lifecycle.viewmodel.compose.viewModel {
        SmsInputViewModel(phone, countryCode, nationCode)
    }
    val model = viewModel.collectAndroidModel()
    val onEvent = viewModel::take
    // Holds the code typed so far; both the filter in onValueChange and the six digit boxes read
    // this one value.
    val inputCodeState  = remember {
        KimiMutableState(TextFieldValue())
    }
    val lastSentInputCodeState  = remember {
        KimiMutableState(TextFieldValue())
    }

    val rootUiState = rememberRootUiState(model = model)
    val optionsTitleUiState = rememberTitleUiState {
        this.setOnBackClick {
            navHostController.safePopBackStack()
        }
    }
    // Sends Clear to the view model when the page leaves composition, so cleanup follows the
    // screen's lifetime rather than the view model's.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.take(SmsInputViewModel.Clear)
        }
    }
    KimiPageRoot(
        rootUiState = rootUiState,
        logEvent = PageInfo(
            "LoginVerifyCode"
        ),
        backgroundColor = KimiComposeTheme.colors.bgPrimary,
        titleUiState = optionsTitleUiState,
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            val windowSize = getKimiWindowSize()
            Column(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxSize()
                    .padding(horizontal = if (windowSize.widthDp < 360.dp) 16.dp else 26.dp)
            ) {
                KimiText(
                    text = stringResource(Res.string.login_sms_input_title),
                    modifier = Modifier.padding(top = 24.dp),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.markdownH1Content
                )

                KimiText(
                    text = stringResource(Res.string.sms_code_sent_to) + " " + model.getPhoneString(),
                    modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiB2
                )



                // 验证码输入框
                KimiTextField(
                    value = inputCodeState.value,
                    onValueChange = {
                        if (isNumeric(it.text) && it.text.length <= 6) {
                            // Input that fails the digits-only, at-most-six filter is dropped, so
                            // the field keeps its previous value and cursor.
                            val textChanged = it.text != inputCodeState.value.text
                            inputCodeState.value = it
                            // Verification fires only when the sixth digit is entered; a cursor or
                            // selection move leaves the text as it was and sends nothing. Deleting
                            // a digit and typing it again sends the same code once more.
                            if (textChanged && inputCodeState.value.text.length == 6) {
                                // The request runs on the view model's scope on the main thread,
                                // so it is tied to the view model rather than to this composition.
                                viewModel.viewModelScope.launch(Dispatchers.Main) {
                                    onEvent(
                                        SmsInputViewModel.VerifyCode(
                                            inputCodeState.value.text,
                                            result = {
                                                viewModel.kimiViewModelScope.launch(Dispatchers.Main) {
                                                    lastSentInputCodeState.value = TextFieldValue()
                                                }
                                                if (viewModel.isRebindVerfify()) {
                                                    if (it) {
                                                        navHostController.safeNavigate(MainPages.KimiBindRebind("rebind_bindnew"))
                                                    }
                                                } else {
                                                    // A failed verification in the isRebindNew or
                                                    // isSafetyBind case does not match this condition,
                                                    // so it falls through to the else branch and reports
                                                    // LOGIN_FAILED.
                                                    if ((viewModel.isRebindNew() || viewModel.isSafetyBind()) && it) {
                                                        showToast(Res.string.account_service_bind_phone_success)
                                                        // The navigation waits until refreshUserInfo calls
                                                        // back. The pop keeps PageAccountSafety on the stack
                                                        // because inclusive is false.
                                                        AccountUtils.refreshUserInfo {
                                                            navHostController.safePopBackStack(
                                                                MainPages.PageAccountSafety,
                                                                false
                                                            )
                                                        }
                                                    } else {
                                                        Log.i("SmsInputPage") {
                                                            "VerifyCode success"
                                                        }
                                                        // The same result goes to the caller's callback and
                                                        // to LOGIN_EVENT_KEY on the event bus, in that
                                                        // order.
                                                        loginResult(if (it) LoginResult.LOGIN_SUCCESS else LoginResult.LOGIN_FAILED)
                                                        KimiEventBusCore.emit(
                                                            KimiEventKeys.LOGIN_EVENT_KEY,
                                                            if (it) LoginResult.LOGIN_SUCCESS else LoginResult.LOGIN_FAILED,
                                                        )
                                                    }
                                                }
                                            }
                                        )
                                    )
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .autoRequestFocusForKeyboard(),
                    textStyle = KimiComposeTheme.typography.uiT2Emphasized.copy(
                        color = KimiComposeTheme.colors.labelsPrimary
                    ),
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                    cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
                    decorationBox = {inner ->
                        val windowSize = getKimiWindowSize()
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(
                                if (windowSize.widthDp < 360.dp) {
                                    4.dp
                                } else if (windowSize.widthDp < 480.dp){
                                    6.dp
                                } else {
                                    20.dp
                                }
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Draws six boxes, one for each digit position, whatever length the
                            // typed text has.
                            for (i in 0 until 6) {
                                val charText = remember {
                                    derivedStateOf {
                                        // Box i shows the i-th typed digit or nothing. For
                                        // example, with text "51", box 1 shows "1" and box 2 is
                                        // empty.
                                        if (i < inputCodeState.value.text.length)
                                            inputCodeState.value.text[i]
                                        else ""
                                    }
                                }

                                val isCurrent = remember {
                                    derivedStateOf {
                                        // Exactly one box is current while fewer than six digits
                                        // are typed, namely the one at index equal to the length.
                                        // With six digits, no box matches, so no cursor is drawn.
                                        i == inputCodeState.value.text.length
                                    }
                                }

                                // The current box gets the accent border, and every other box uses
                                // the separator colour.
                                val borderColor = if (isCurrent.value) {
                                    KimiComposeTheme.colors.colorsKMBlue
                                } else {
                                    KimiComposeTheme.colors.separatorsS1
                                }

                                Box(
                                    modifier = Modifier
                                        .height(56.dp)
                                        .weight(1f)
                                        .border(
                                            1.dp,
                                            borderColor,
                                            RoundedCornerShape(16.dp)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // 实际文字
                                    KimiText(
                                        charText.value.toString(),
                                        color = KimiComposeTheme.colors.labelsPrimary,
                                        textAlign = TextAlign.Center,
                                        style = KimiComposeTheme.typography.uiT2Emphasized
                                    )

                                    // 光标
                                    if (isCurrent.value) {
                                        // The alpha animation is created when a box becomes
                                        // current and is dropped when the cursor moves on. Its
                                        // value sets the cursor bar's alpha below.
                                        val infinite = remember {
                                            Animatable(1f)
                                        }
                                        // Keyed on Unit, so cursorBlink starts once each time this
                                        // box becomes current and is cancelled when the cursor
                                        // leaves the box.
                                        LaunchedEffect(Unit) {
                                            cursorBlink(
                                                infinite
                                            )
                                        }
                                        Box(
                                            modifier = Modifier.size(2.dp, 20.dp)
                                                .clip(RoundedCornerShape(4.dp))
                                                .background(
                                                    KimiComposeTheme.colors.colorsKMBlue.copy(alpha = infinite.value)
                                                )
                                        )
                                    }
                                }
                            }
                        }
                    }
                )

                // 底部倒计时文字
                TimerText(onEvent = onEvent)
            }

        }
    }
}

@Composable
private fun TimerText(
    onEvent: (Event) -> Unit
) {
    // Seconds left before a resend is allowed. It starts at 60 so the first frame already shows
    // the countdown.
    val countDownNumber = remember {
        mutableIntStateOf(60)
    }
    val coroutineScope = rememberCoroutineScope()
    // Starts as true, so the countdown begins on first composition. Each true value starts a fresh
    // run, and the countdown loop sets it back to false when it ends.
    val start = remember {
        KimiMutableState(true)
    }
    // Keyed on start.value, the effect restarts on every change, and only the change to true
    // begins counting.
    LaunchedEffect(start.value) {
        if (start.value) {
            // Resets the counter before each run, so a resend counts down from 60 again.
            countDownNumber.intValue = 60
            // The loop runs in the composable's own scope, not the effect's, so setting start to
            // false from inside it does not cancel it. It stops only when TimerText leaves
            // composition.
            coroutineScope.launch {
                // Count down once per second, then allow resending
                while (countDownNumber.intValue > 0) {
                    delay(1000)
                    countDownNumber.intValue -= 1
                }
                start.value = false
            }
        }
    }
    val enable = remember {
        derivedStateOf {
            // Resend is enabled once the counter reaches 0, after sixty one-second steps from 60.
            countDownNumber.intValue <= 0
        }
    }
    KimiText(
        text =
            if (enable.value) {
                stringResource(Res.string.send_again)
            } else {
                // Shows the seconds still left, such as 42 after eighteen ticks.
                stringResource(Res.string.s_send_again, countDownNumber.intValue)
            },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp)
            .clickable(
                interactionSource = remember {
                    MutableInteractionSource()
                },
                indication = null,
                enabled = enable.value,
                onClick = remember(onEvent) {
                    {
                        // Checks the state again at click time, so a click that lands while the
                        // countdown is running does nothing.
                        if (enable.value) {
                            onEvent(SmsInputViewModel.ResendCode)
                            // Setting start to true restarts the effect above, which sets the
                            // counter back to 60 and disables the text again.
                            start.value = true
                        }
                    }
                }
            ),
        color = if (enable.value) {
            KimiComposeTheme.colors.colorsKMBlue
        } else {
            KimiComposeTheme.colors.labelsTertiary
        },
        textAlign = TextAlign.Center,
        style = KimiComposeTheme.typography.uiB2
    )
}
