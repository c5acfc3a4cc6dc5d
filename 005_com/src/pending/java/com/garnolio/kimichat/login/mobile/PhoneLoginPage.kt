/*
 * A Compose screen that collects a phone number for login, binding, account-safety binding or the
 * two steps of rebinding, and the phoneType string picks which one. PhoneLoginPage gets its title,
 * subtitle and button label from getDisplayConfig. It filters each edit with isNumeric and a
 * country-dependent length rule, and keeps the submit button enabled through clickAble. On click
 * it sends a Rebind, SafetyBind or Login event through onEvent. That event's callback then
 * launches rebindRequest, safetyBindRequest or loginRequest in a scope tied to the page. The view
 * model's captcha is started when the page enters composition, and phoneLoginOnDispose runs when
 * it leaves.
 */
package com.garnolio.kimichat.login.mobile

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.garnolio.kimichat.account.login.Login
import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.account.login.Rebind
import com.garnolio.kimichat.account.login.SafetyBind
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.login.mobile.model.CountryData
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.setting.font.FontScaleManualConfig
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.autoRequestFocusForKeyboard
import com.garnolio.kimichat.ui.noRippleClickable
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
 * The page recognises the phoneType values "bind", "rebind_verify", "rebind_bindnew" and
 * "bind_account_safety". Any other value, including the default "login", gets the login texts and
 * the Login event. "bind" also sends Login, with from set to "bind"; only its texts differ.
 */
@Composable
fun PhoneLoginPage(
    navHostController: NavHostController,
    viewModel: PhoneLoginViewModel,
    phoneType: String = "login",
    model: PhoneLoginViewModel.PhoneLoginModel,
    defaultPhoneNum: String = "",
    defaultCountryCode: String = "",
    hideCountryCode: Boolean = false,
    enableModify: Boolean = true,
    countryCodeClick: () -> Unit = {},
    onEvent: (Event) -> Unit,
) {
    // The state is remembered without keys, so it is seeded from defaultPhoneNum only on the first
    // composition. The prefilled value is never checked against the input rules below.
    var phoneNumInput by remember {
        KimiMutableState(
            TextFieldValue(defaultPhoneNum)
        )
    }
    // countryCodeInput is seeded from defaultCountryCode and never updated here; once the user
    // picks another country, Rebind carries the code of model.selected instead.
    var countryCodeInput by remember {
        KimiMutableState(defaultCountryCode)
    }
    // This is a snapshot of the country selected at first composition. At click time it is
    // compared with equality to model.selected, to tell whether the user picked a different
    // country since the page opened.
    val initialCountry = remember { model.selected.value }
    // The flag starts false, so a prefilled number leaves the button disabled until the user edits
    // the field. The exception is "rebind_verify", where the effect below turns it on without any
    // edit.
    var clickAble by remember {
        KimiMutableState(false)
    }
    // The Triple is destructured in order as title, subtitle and button label, matching the order
    // in each branch of getDisplayConfig.
    val (title, subTitle, btnText) = getDisplayConfig(phoneType)
    // This is false only for "rebind_verify", and it only dims the input text colour. Whether the
    // field can actually be edited is decided by enableModify alone.
    val modifyPhone = phoneType != "rebind_verify"

    // The Unit key makes this run once each time the page enters composition. initCaptcha
    // therefore runs before any click can send an event, and the matching cleanup runs exactly
    // once when the page is removed.
    DisposableEffect(Unit){
        viewModel.initCaptcha()
        if (phoneType == "rebind_verify") {
            //对于原手机验证来说, 一定可以提交
            clickAble = true
        }
        onDispose {
            phoneLoginOnDispose(viewModel)
        }
    }

    Column (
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
            style = KimiComposeTheme.typography.markdownH1Content
        )
        KimiText(
            text = subTitle,
            modifier = Modifier
                .padding(top = 8.dp, bottom = 24.dp),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiB2
        )
        // An edit that breaks the rule is dropped: the state is not updated, so the field keeps
        // its previous text. For +86, "1381234567" (10 digits) is accepted but leaves the button
        // disabled, the 11th digit enables it, and a 12th is refused. Other codes accept any digit
        // string, and any non-empty one enables the button. Clearing the field passes isNumeric
        // and disables the button. clickAble is only recomputed here, on edits, not when the
        // country changes.
        KimiTextField(
            value = phoneNumInput,
            onValueChange = { newValue ->
                if (getCodeString(model.selected.value) == "+86") {
                    //国内限制为11位数字
                    if (newValue.text.isNumeric() && newValue.text.length <= 11) {
                        phoneNumInput = newValue
                        clickAble = newValue.text.length == 11
                    }
                } else {
                    //满足数字即可
                    if (newValue.text.isNumeric()) {
                        phoneNumInput = newValue
                        clickAble = newValue.text.isNotEmpty()
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .border(
                    width = 1.dp,
                    color = KimiComposeTheme.colors.separatorsS1,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(start = 16.dp)
                .autoRequestFocusForKeyboard(),
            enabled = enableModify,
            textStyle = KimiComposeTheme.typography.uiT2Emphasized.copy(
                color = if (modifyPhone) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.labelsTertiary
            ),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number
            ),
            decorationBox = {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The country code sits inside the field's decoration, with a flag never shown
                    // here. It gets 8dp of end padding only under the standard font-scale setting.
                    // Tapping it calls countryCodeClick, but only while enableModify is true.
                    if (hideCountryCode.not()) {
                        CountryRow(
                            modifier = Modifier
                                .padding(end = if (FontScaleManager.modifyFontConfig.config == FontScaleManualConfig.STANDARD) 8.dp else 0.dp)
                                .noRippleClickable(enabled = enableModify, onClick = countryCodeClick),
                            showCountryCode = true,
                            showFlag = false,
                            country = model.selected.value,
                            enable = enableModify
                        )
                    }
                    // The hint is drawn only while the text is empty. It is placed before
                    // it.invoke(), which draws the inner text field, so the field's cursor renders
                    // over the hint.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.CenterStart,
                        content = {
                            if (phoneNumInput.text.isEmpty()) {
                                KimiText(
                                    text = stringResource(Res.string.phone_login_input_hint),
                                    color = KimiComposeTheme.colors.labelsTertiary,
                                    style = KimiComposeTheme.typography.uiB2
                                )
                            }
                            it.invoke()
                        }
                    )
                }
            },
            brush = SolidColor(
                KimiComposeTheme.colors.colorsKMBlue
            )
        )
        // This scope is tied to the page's composition, so a request launched from an event
        // callback is cancelled if the page leaves composition before it completes.
        val scope = rememberCoroutineScope()

        // The button's colour and its clickable state both follow clickAble. For the two rebind
        // types, the country code sent is model.selected's code if the user changed country,
        // otherwise the original countryCodeInput. outerVerified is true only in the
        // "rebind_verify" step.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 64.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    color = if (clickAble) KimiComposeTheme.colors.colorsKMBlue
                    else KimiComposeTheme.colors.othersKMBlueDisabled,
                    shape = RoundedCornerShape(12.dp)
                )
                .clickable(
                    enabled = clickAble,
                    onClick = {
                        if (phoneType == "rebind_verify" || phoneType == "rebind_bindnew") {
                            //点击 然后验证验证码
                            onEvent.invoke(
                                Rebind(
                                    phone = phoneNumInput.text,
                                    countryCode = if (model.selected.value != initialCountry) model.selected.value.code.toString() else countryCodeInput,
                                    outerVerified = phoneType == "rebind_verify",
                                    onResult = { ctx, token, shouldDispatchEvent ->
                                        scope.launch {
                                            // The token handed back by the Rebind callback is
                                            // passed on as verifiedData. outVerified repeats the
                                            // phoneType test so that rebindRequest can tell the
                                            // original-phone check from binding the new number.
                                            rebindRequest(
                                                controller = navHostController,
                                                verifiedData = token,
                                                outVerified = phoneType == "rebind_verify",
                                                ctx = ctx
                                            )
                                        }
                                    }
                                )
                            )
                            // The tracker call happens right after the event is dispatched,
                            // without waiting for its result, and only in the bind-new step.
                            if (phoneType == "rebind_bindnew") {
                                LoginTracker.accountSecurityRebindClick()
                            }
                        } else {
                            // SafetyBind, like Login below, carries no country code, only the
                            // digits and phoneType as from. The from value returned in the
                            // callback is what reaches the request.
                            if (phoneType == "bind_account_safety") {
                                //仅仅为了绑定手机号
                                onEvent.invoke(
                                    SafetyBind(
                                        phone = phoneNumInput.text,
                                        from = phoneType
                                    ) { ctx, token, from ->
                                        scope.launch {
                                            safetyBindRequest(
                                                token = token,
                                                from = from,
                                                ctx = ctx,
                                                controller = navHostController
                                            )
                                        }
                                    }
                                )
                            } else {
                                // This branch handles every phoneType not matched above, so it
                                // covers both plain login and "bind".
                                onEvent.invoke(
                                    Login(
                                        phone = phoneNumInput.text,
                                        from = phoneType,
                                        onResult = { ctx, token, from ->
                                            scope.launch {
                                                //点击 然后验证验证码
                                                loginRequest(
                                                    token = token,
                                                    from = from,
                                                    ctx = ctx,
                                                    controller = navHostController
                                                )
                                            }
                                        }
                                    )
                                )
                            }
                        }
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The label takes a dimmed colour while disabled, in step with the background's
            // disabled colour above.
            KimiText(
                text = btnText,
                modifier = Modifier.align(Alignment.Center),
                color = if (clickAble) KimiComposeTheme.colors.alwaysWhite else
                    KimiComposeTheme.colors.othersWhiteOnDarkDisabled,
                style = KimiComposeTheme.typography.uiT2Emphasized

            )
        }
    }
}

/**
 * The row shows the country text, a down chevron and a short 8dp-tall divider. When enable is
 * false, the text and icon switch to the tertiary colour.
 */
@Preview
@Composable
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
        verticalAlignment = Alignment.CenterVertically
    ) {
        KimiText(
            text = emojiCodeText(showFlag, country, showCountryCode),
            modifier = Modifier.padding(end = 8.dp),
            color = if (enable) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
        Icon(
            painter = painterResource(Res.drawable.down_c),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (enable) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.labelsTertiary
        )
        VerticalDivider(
            modifier = Modifier
                .padding(start = 8.dp)
                .height(8.dp),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )
    }
}

// Flag and/or dialing code, separated by two spaces when both are shown.
@Composable
private fun emojiCodeText(showFlag: Boolean, isPickCountry: CountryData, showCountryCode: Boolean): String {
    // With both flags on, the result is the flag, two spaces, then the dialing code. With only
    // showCountryCode, as PhoneLoginPage uses it, the result is just the code from getCodeString.
    // With both off, nothing is shown.
    return (if (showFlag) getEmojiFlag(isPickCountry) else "") +
        (if (showCountryCode && showFlag) "  " else "") +
        (if (showCountryCode) getCodeString(isPickCountry) else "")
}

@Composable
fun getDisplayConfig(phoneType: String): Triple<String, String, String> {
    return when (phoneType) {
        "bind" -> Triple(
            stringResource(Res.string.bind_phone_title),
            stringResource(Res.string.phone_login_input_tip),
            stringResource(Res.string.phone_bind_btn_text)
        )

        "rebind_verify" -> Triple(
            stringResource(Res.string.account_setting_original_phone_verify_title),
            stringResource(Res.string.account_setting_original_phone_verify_message),
            stringResource(Res.string.account_setting_original_phone_verify_confirm)
        )

        "rebind_bindnew" -> Triple(
            stringResource(Res.string.account_setting_rebind_phone_verify_title),
            stringResource(Res.string.account_setting_rebind_phone_verify_message),
            stringResource(Res.string.account_setting_original_phone_verify_confirm)
        )

        "bind_account_safety" -> Triple(

            stringResource(Res.string.bind_phone_title),
            stringResource(Res.string.account_setting_rebind_phone_verify_message),
            stringResource(Res.string.account_setting_original_phone_verify_confirm)
        )

        else -> Triple(
            stringResource(Res.string.phone_login_title),
            stringResource(Res.string.phone_login_input_tip),
            stringResource(Res.string.phone_login_btn_text)
        )
    }
}

/**
 * all returns true for an empty sequence, so an empty string counts as numeric. Char.isDigit
 * accepts any Unicode decimal digit, not only ASCII 0 to 9.
 */
fun CharSequence.isNumeric(): Boolean {
    return all { it.isDigit() }
}
