/*
 * Renders the SMS code entry screen: a title, a subtitle with the phone number from the model, a
 * numeric code field and the countdown text. Typed text is kept only when it is numeric and at
 * most six characters long. Reaching six characters launches a coroutine on the view model's
 * scope, which sends a VerifyCode event unless that same code is already remembered as sent. The
 * verification callback clears the remembered code, reports the outcome through loginResult and
 * broadcasts it on the event bus. inputCode and lastSentInputCode are state objects passed in by
 * the caller rather than created here.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import org.jetbrains.compose.resources.stringResource
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.LoginResult
import com.garnolio.kimichat.login.mobile.isNumeric
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.autoRequestFocusForKeyboard
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.login_sms_input_title
import kimi.composeapp.generated.resources.sms_code_sent_to
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 短信验证码输入页
class SmsInputPageContent(
    private val model: SmsInputViewModel.Model,
    private val onEvent: (SmsInputViewModel.Events) -> Unit,
    private val inputCode: MutableState<TextFieldValue>,
    private val viewModel: SmsInputViewModel,
    private val lastSentInputCode: MutableState<TextFieldValue>,
    private val loginResult: (LoginResult) -> Unit)
{

    /**
     * Declared as an operator so callers write the instance followed by parentheses inside a
     * composition.
     */
    @Composable
    operator fun invoke() {
        // The column fills the screen inside the system bars, stacks its children from the top and
        // centers them horizontally.
        Column(
            modifier = Modifier
                .background(KimiComposeTheme.colors.fullSurface)
                .fillMaxSize()
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 验证码标题文字
            KimiText(
                text = stringResource(Res.string.login_sms_input_title),
                modifier = Modifier
                    .padding(
                        start = 0.dp, top = 24.dp, end = 0.dp, bottom = 8.dp
                    )
                    .fillMaxWidth(),
                style = TextStyle(
                    fontSize = 24.sp,
                    color = KimiComposeTheme.colors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                ),
                textAlign = TextAlign.Center
            )
            // 验证码子标题
            KimiText(
                text = stringResource(Res.string.sms_code_sent_to) + " " + model.phoneString,
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .fillMaxWidth(),
                style = TextStyle(
                    fontSize = 12.sp,
                    color = KimiComposeTheme.colors.textInvert,
                ),
                textAlign = TextAlign.Center
            )

            // 验证码输入框
            KimiTextField(
                value = inputCode.value,
                onValueChange = {
                    if (isNumeric(it.text) && it.text.length <= 6) {
                        // Only accepted text is stored, so a rejected edit leaves the previous
                        // value in place. For example, typing a seventh digit after 123456 fails
                        // the length check, and the field keeps showing 123456.
                        inputCode.value = it
                        // emit event when "inputCode" contains not null and a valid 6-digit code, and
                        // we are not sending same code repeatedly
                        if (inputCode.value.text.length == 6) {
                            // The launch runs on the main dispatcher, so the duplicate check and
                            // the write to lastSentInputCode run one after another on one thread.
                            // The check reads inputCode again when the coroutine runs, not the
                            // value seen when it was launched.
                            viewModel.viewModelScope.launch(Dispatchers.Main) {
                                // deal with possible multiple callbacks
                                if (inputCode.value.text == lastSentInputCode.value.text) {
                                    // A second callback carrying 123456 while 123456 is still
                                    // remembered as sent does nothing, so the same code is not
                                    // verified twice.
                                    return@launch
                                }
                                // The code is stored before the event is sent, so any callback
                                // that arrives meanwhile sees the match and returns.
                                lastSentInputCode.value = inputCode.value  // cache used code now
                                // The result lambda maps true to LOGIN_SUCCESS and false to
                                // LOGIN_FAILED. It passes that value to loginResult and then emits
                                // the same value under LOGIN_EVENT_KEY.
                                onEvent(SmsInputViewModel.VerifyCode(
                                    code = inputCode.value.text,
                                    result = { success ->
                                        viewModel.viewModelScope.launch(Dispatchers.Main) {
                                            // Clearing the remembered code lets the user send the
                                            // same six digits again after this attempt. This runs
                                            // in a separate launch, so it may finish after
                                            // loginResult has been called.
                                            lastSentInputCode.value = TextFieldValue(text = "")
                                        }
                                        Log.i("SmsInputPage", "VerifyCode success")
                                        val result: LoginResult =
                                            if (success)
                                                LoginResult.LOGIN_SUCCESS
                                            else
                                                LoginResult.LOGIN_FAILED
                                        loginResult.invoke(result)
                                        // 广播登录结果
                                        KimiEventBusCore.emit(
                                            KimiEventKeys.LOGIN_EVENT_KEY,
                                            result
                                        )
                                    })
                                )
                            }
                        }
                    }
                },
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.MIDDLE)
                    .fillMaxWidth()
                    .height(56.dp)
                    .autoRequestFocusForKeyboard(),

                textStyle = TextStyle(
                    fontSize = 14.sp,
                    color = KimiComposeTheme.colors.textPrimary,
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number
                ),
                cursorBrush = SolidColor(KimiComposeTheme.colors.brandNormal),
                decorationBox = { innerTextField ->
                    InputDecorator(inputCode)
                },
            )

            // The countdown text gets the same onEvent handler, so any event it raises goes to the
            // same place as VerifyCode.
            TimerText(onEvent)
        }
    }
}
