/*
 * Shows a phone-number entry screen whose texts and submit action depend on phoneType: sign-in,
 * binding, account-safety binding, or one of two rebind steps. The text field accepts only digit
 * input, and that filtering sets the isEnable state, which gates the submit button. On submit, a
 * Rebind, SafetyBind or Login event is passed to onEvent with a success callback. That callback
 * launches NavigateToRebindVerify or NavigateToSmsInput, with navHostController, in a scope
 * remembered by this page. The captcha is initialised when the page enters composition and
 * destroyed when it leaves; CountryRow and emojiCodeText draw the selected country's code in front
 * of the number.
 */
package com.garnolio.kimichat.login.mobile

import com.garnolio.kimichat.ui.noRippleClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.account.login.Login
import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.account.login.Rebind
import com.garnolio.kimichat.account.login.SafetyBind
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.login.mobile.model.CountryData
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.setting.font.FontScaleManualConfig
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.autoRequestFocusForKeyboard
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.account_setting_original_phone_verify_confirm
import kimi.shared.generated.resources.account_setting_original_phone_verify_message
import kimi.shared.generated.resources.account_setting_original_phone_verify_title
import kimi.shared.generated.resources.account_setting_rebind_phone_verify_message
import kimi.shared.generated.resources.account_setting_rebind_phone_verify_title
import kimi.shared.generated.resources.bind_phone_title
import kimi.shared.generated.resources.down_c
import kimi.shared.generated.resources.phone_bind_btn_text
import kimi.shared.generated.resources.phone_login_btn_text
import kimi.shared.generated.resources.phone_login_input_hint
import kimi.shared.generated.resources.phone_login_input_tip
import kimi.shared.generated.resources.phone_login_title
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * phoneType picks the branch on submit: "rebind_verify" and "rebind_bindnew" send Rebind,
 * "bind_account_safety" sends SafetyBind, and every other value, "bind" included, sends Login with
 * phoneType passed through. countryCodeClick may be null, in which case tapping the country code
 * does nothing.
 */
@Composable
fun PhoneLoginPage(
    navHostController: NavHostController,
    viewModel: PhoneLoginViewModel,
    phoneType: String = "login",
    model: PhoneLoginViewModel.PhoneLoginModel,
    defaultPhoneNum: String = "",
    defaultCountryCode: String = "",
    // 是否隐藏国家码
    hideCountryCode: Boolean = false,
    // 是否允许修改号码和国家码
    enableModify: Boolean = true,
    countryCodeClick: (() -> Unit)? = {},
    onEvent: (Event) -> Unit,
) {
    // remember has no key, so the field keeps its first defaultPhoneNum even if the caller later
    // passes a different default.
    val phoneNum = remember { KimiMutableState(TextFieldValue(defaultPhoneNum)) }
    // countryCode is only set from defaultCountryCode; once the user picks another country,
    // Rebind carries the code of model.selected instead.
    val countryCode = remember { KimiMutableState(defaultCountryCode) }
    // Snapshot of the country selected at first composition; on a rebind submit it is compared
    // with model.selected.value to tell whether the user picked another country.
    val initialCountry = remember { model.selected.value }
    // Starts false even when defaultPhoneNum is filled in, so for most types the button stays
    // disabled until the field is edited; it drives the button's clickability and both its
    // colours.
    val isEnable = remember { KimiMutableState(false) }
    // The Triple is destructured in the order title, message, button label, matching the order
    // getDisplayConfig returns them.
    val (title, message, buttonTitle) = getDisplayConfig(phoneType)
    // Only used to grey out the typed number when verifying the old phone; it has no effect on the
    // submit logic.
    val isNewBind = (phoneType != "rebind_verify")
    // Keyed on Unit, so the effect runs once per entry into composition and does not rerun if
    // phoneType changes while the page is shown.
    DisposableEffect(Unit) {
        viewModel.initCaptcha()
        // 更改旧手机号时空号码也允许发送验证码
        if (phoneType == "rebind_verify") {
            // Enabling here means the old-number step can submit before any typing; a later edit
            // still resets isEnable through the field's length rules.
            isEnable.value = true
        }
        onDispose {
            // The captcha is released when this page leaves composition rather than after each
            // captcha attempt.
            viewModel.destroyCaptcha()
        }
    }
    // The message lambda is built on every recomposition of this page, since the call sits
    // directly in the composable body.
    Log.d("I18N") { "defaultLocale=${Locale.current.toLanguageTag()}" }

    Column(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxSize()
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        KimiText(
            text = title,
            modifier = Modifier.padding(top = 24.dp),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.markdownH1Content,
        )

        KimiText(
            text = message,
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiB2
        )

        KimiTextField(
            value = phoneNum.value,
            onValueChange = {
                // 不同国家码校验方式不同，中国大陆号码为11位
                if (model.selected.value.getCodeString() == "+86") {
                    if (it.text.isNumeric() && it.text.length <= 11) {
                        phoneNum.value = it
                        isEnable.value = (it.text.length == 11)
                    }
                } else {
                    // Other country codes have no length limit: any all-digit text is accepted,
                    // and the button is on whenever at least one digit is present.
                    if (it.text.isNumeric()) {
                        phoneNum.value = it
                        isEnable.value = (it.text.isNotEmpty())
                    }
                }

            },
            modifier = Modifier.fillMaxWidth()
                .height(56.dp)
                .border(1.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(16.dp))
                .padding(start = 16.dp)
                .autoRequestFocusForKeyboard(),
            enabled = enableModify,
            textStyle = KimiComposeTheme.typography.uiT2Emphasized.copy(
                color = if (isNewBind) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.labelsTertiary
            ),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number
            ),
            cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
            decorationBox = {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 是否可选区号
                    if (!hideCountryCode) {
                        // The 8.dp gap is added only under the standard font-scale config; with
                        // any manual scale the divider sits right against the number. Clicks are
                        // blocked when enableModify is false, and a null countryCodeClick falls
                        // back to an empty action.
                        CountryRow(
                            modifier = Modifier.padding(end = if (FontScaleManager.modifyFontConfig.config == FontScaleManualConfig.STANDARD) 8.dp else 0.dp).noRippleClickable(
                                enabled = enableModify,
                                onClick = countryCodeClick ?: {}),
                            showCountryCode = true,
                            showFlag = false,
                            country = model.selected.value,
                            enable = enableModify
                        )
                    }

                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The hint and the inner text field it() are stacked in the same Box, so
                        // the hint shows in place of the text only while the field is empty.
                        if (phoneNum.value.text.isEmpty()) {
                            KimiText(
                                text = stringResource(Res.string.phone_login_input_hint),
                                color = KimiComposeTheme.colors.labelsTertiary,
                                style = KimiComposeTheme.typography.uiB2
                            )
                        }
                        it()
                    }
                }
            }
        )

        // Coroutines launched from the success callbacks belong to this composition, so they are
        // cancelled if the page leaves before they run.
        val scope = rememberCoroutineScope()
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(top = 64.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (isEnable.value) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.othersKMBlueDisabled,
                    RoundedCornerShape(12.dp)
                )
                .clickable(
                    enabled = isEnable.value,
                    onClick = {
                        when (phoneType) {
                            "rebind_verify",
                            "rebind_bindnew" -> {
                                // The country code sent is the new selection's code only if the
                                // user changed country; otherwise it is defaultCountryCode as
                                // given. unbind is true only for "rebind_verify". The callback's
                                // third argument is ignored, and phoneType is passed to
                                // NavigateToRebindVerify in its place.
                                onEvent(
                                    Rebind(
                                        phone = phoneNum.value.text,
                                        countryCode = if (model.selected.value != initialCountry) model.selected.value.code.toString() else countryCode.value,
                                        unbind = phoneType == "rebind_verify",
                                        requestSuccess = { first, second, _ ->
                                            scope.launch { NavigateToRebindVerify(navHostController, second, phoneType, first)() }
                                        })
                                )
                                // Tracked only for the new-number step, after the event has been
                                // sent; the old-number verify step sends no tracking call here.
                                if (phoneType == "rebind_bindnew") {
                                    LoginTracker.accountSecurityRebindClick()
                                }
                            }

                            "bind_account_safety" -> {
                                // Unlike Rebind, SafetyBind and Login carry no country code from
                                // this page, only the digits typed and phoneType.
                                onEvent(
                                    SafetyBind(
                                        phone = phoneNum.value.text,
                                        phoneType = phoneType,
                                        requestSuccess = { first, second, type ->
                                            scope.launch {
                                                // The type given by the callback, not this page's
                                                // phoneType, is what NavigateToSmsInput receives.
                                                NavigateToSmsInput(first, second, type, navHostController)()
                                            }
                                        },
                                    )
                                )
                            }

                            else -> {
                                onEvent(
                                    Login(
                                        phone = phoneNum.value.text,
                                        phoneType = phoneType,
                                        loginSuccess = { first, second, type ->
                                            scope.launch {
                                                // The arguments follow the same order as the
                                                // SafetyBind branch, so both flows reach
                                                // NavigateToSmsInput through the same call shape.
                                                NavigateToSmsInput(first, second, type, navHostController)()
                                            }
                                        },
                                    )
                                )
                            }
                        }
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {

            // The label's colour follows isEnable, the same state that sets the button background
            // and whether it can be clicked.
            KimiText(
                text = buttonTitle,
                modifier = Modifier.align(Alignment.Center),
                color = if (isEnable.value) KimiComposeTheme.colors.alwaysWhite else KimiComposeTheme.colors.othersWhiteOnDarkDisabled,
                style = KimiComposeTheme.typography.uiT2Emphasized
            )
        }


    }
}

/**
 * Lays out the code text, a down-arrow icon and a short divider in one row; enable only switches
 * text and icon between primary and tertiary colours. The textStyle parameter is not used by the
 * row's text, which always takes uiT2Emphasized.
 */
@Composable
@Preview
private fun CountryRow(
    modifier: Modifier = Modifier,
    showCountryCode: Boolean = true,
    showFlag: Boolean = true,
    country: CountryData,
    enable: Boolean = true,
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium.copy(color = KimiComposeTheme.colors.textPrimary)
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        KimiText(
            text = emojiCodeText(showFlag, country, showCountryCode),
            modifier = Modifier.padding(end = 8.dp),
            color = if (enable) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiT2Emphasized,
        )
        Icon(
            painter = painterResource(Res.drawable.down_c),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (enable) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.labelsTertiary,
        )
        VerticalDivider(
            modifier = Modifier.padding(start = 8.dp).height(8.dp),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )
    }
}

/**
 * With showFlag false and showCountryCode true (the only use in this file) the result is just
 * getCodeString(), e.g. "+86". With both true it is the flag, two spaces, then the code. With both
 * false it is empty.
 */
@Composable
private fun emojiCodeText(showFlag: Boolean, data: CountryData, showCountryCode: Boolean) =
    "${if (showFlag) data.getEmojiFlag() else ""}${if (showCountryCode && showFlag) "  " else ""}${if (showCountryCode) data.getCodeString() else ""}"

/**
 * Unknown types, the default "login" among them, fall to the login title, tip and button.
 * "bind_account_safety" pairs the bind title with the rebind message, and it shares one confirm
 * label with both rebind steps.
 */
@Composable
fun getDisplayConfig(phoneType: String): Triple<String, String, String> {
    val t = when (phoneType) {
        "bind_account_safety" -> Res.string.bind_phone_title
        "bind" -> Res.string.bind_phone_title
        "rebind_bindnew" -> Res.string.account_setting_rebind_phone_verify_title
        "rebind_verify" -> Res.string.account_setting_original_phone_verify_title
        else -> Res.string.phone_login_title
    }

    val m = when (phoneType) {
        "bind_account_safety" -> Res.string.account_setting_rebind_phone_verify_message
        "bind" -> Res.string.phone_login_input_tip
        "rebind_bindnew" -> Res.string.account_setting_rebind_phone_verify_message
        "rebind_verify" -> Res.string.account_setting_original_phone_verify_message
        else -> Res.string.phone_login_input_tip
    }

    val bl = when (phoneType) {
        "bind_account_safety" -> Res.string.account_setting_original_phone_verify_confirm
        "bind" -> Res.string.phone_bind_btn_text
        "rebind_bindnew" -> Res.string.account_setting_original_phone_verify_confirm
        "rebind_verify" -> Res.string.account_setting_original_phone_verify_confirm
        else -> Res.string.phone_login_btn_text
    }

    // stringResource is composable, which is why this helper must be called from composition and
    // not from click handlers.
    return Triple(stringResource(t), stringResource(m), stringResource(bl))
}

/**
 * all returns true for an empty sequence, so "" counts as numeric. Char.isDigit accepts any
 * Unicode decimal digit, so non-ASCII digits such as Arabic-Indic ones also pass the field's
 * filter.
 */
fun CharSequence.isNumeric(): Boolean = all { it.isDigit() }
