/*
 * Renders a phone-number entry screen that serves login, binding, account-safety binding and the
 * two steps of changing a bound number, with the mode chosen by the pageType string.
 * getDisplayConfig maps that string to a title, a tip and a button label. The text field filters
 * each edit and recomputes canSubmit, which decides whether the button is tappable. On tap, the
 * page sends a Login, SafetyBind or Rebind event through onEvent, and the event's callback
 * launches navigation to the next route. A captcha is initialised when the page enters composition
 * and destroyed when it leaves.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.font.FontScaleManager
import com.garnolio.kimichat.font.FontScaleManualConfig
import com.garnolio.kimichat.login.Login
import com.garnolio.kimichat.login.LoginTracker
import com.garnolio.kimichat.login.Rebind
import com.garnolio.kimichat.login.SafetyBind
import com.garnolio.kimichat.model.CountryData
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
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
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * 手机登录/绑定/换绑页面
 * 
 * @param controller 导航控制器
 * @param viewModel 手机登录 ViewModel
 * @param pageType 页面类型，支持 "login"(登录), "bind"(绑定), "bind_account_safety"(账号安全绑定), "rebind_verify"(换绑-原手机号验证), "rebind_bindnew"(换绑-绑定新手机号)
 * @param loginModel 手机登录数据模型
 * @param mobile 初始手机号
 * @param originalPhone 原始手机号（换绑时使用）
 * @param hideCountryCode 是否隐藏国家码选择
 * @param enableModify 是否允许修改输入
 * @param countryCodeClick 国家码点击回调
 * @param onEvent 事件回调
 */
@Composable
fun PhoneLoginPage(
    controller: NavHostController,
    viewModel: PhoneLoginViewModel,
    pageType: String = "login", // 页面类型: login(登录), bind(绑定), bind_account_safety(账号安全绑定), rebind_verify(换绑-原手机号验证), rebind_bindnew(换绑-绑定新手机号)
    loginModel: PhoneLoginViewModel.PhoneLoginModel,
    mobile: String = "",
    originalPhone: String = "", // 原绑定的手机号（换绑页面使用）
    hideCountryCode: Boolean = false,
    enableModify: Boolean = true, // 是否允许修改输入
    countryCodeClick: () -> Unit = {},
    onEvent: (Event) -> Unit
) {
    // Seeded once from mobile; remember has no key, so a later change to the mobile argument does
    // not reset the field while this page stays in composition.
    val inputMobile = remember { KimiMutableState(TextFieldValue(mobile)) }
    // 原始手机号状态（换绑页面使用）
    val originalPhoneState = remember { KimiMutableState(originalPhone) }
    // Starts false even when mobile is prefilled, so for most page types the button stays disabled
    // until the user edits the field. It is only recomputed inside onValueChange, so picking
    // another country code later does not re-check the current text.
    val canSubmit = remember { KimiMutableState(false) }
    
    // 根据 pageType 获取不同的标题、提示文本和按钮文本
    val (title, tip, actionBtnText) = getDisplayConfig(pageType)
    
    // Keyed on Unit, so the effect runs once per entry into composition. initCaptcha is always
    // paired with destroyCaptcha in onDispose, so leaving and re-entering the page re-initialises
    // the captcha.
    DisposableEffect(Unit) {
        viewModel.initCaptcha()
        // In the verify-original-number step, submit is enabled without any edit, because
        // canSubmit would otherwise stay false until the first edit.
        if(pageType == "rebind_verify") {
            canSubmit.value = true
        }
        onDispose {
            viewModel.destroyCaptcha()
        }
    }
    
    // 标题和输入
    Column(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxSize()
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 动态标题
        KimiText(
            text = title,
            modifier = Modifier.padding(top = 24.dp),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.markdownH1Content
        )
        
        // The tip text comes from the same pageType mapping as the title, so the two always change
        // together.
        KimiText(
            text = tip,
            modifier = Modifier.padding(
                top = 8.dp,
                bottom = 24.dp
            ),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiB2
        )
        
        // 输入
        KimiTextField(
            value = inputMobile.value,
            onValueChange = {
                if (loginModel.selected.value.codeString == "+86") {
                    // For +86, an edit is dropped (the field keeps its previous value) if it
                    // contains a non-digit or exceeds 11 characters. For example, typing a 12th
                    // digit or pasting "138-0000" leaves the text unchanged. Clearing the field is
                    // accepted because isNumeric is true for empty text.
                    if (!it.text.isNumeric() || it.text.length > 11) return@KimiTextField
                    inputMobile.value = it
                    // Exactly 11 digits are needed for +86: with 10 digits canSubmit is false, and
                    // with 11 it is true.
                    canSubmit.value = it.text.length == 11
                } else {
                    // Other country codes have no length cap; any digits-only edit is accepted.
                    if (!it.text.isNumeric()) return@KimiTextField
                    inputMobile.value = it
                    // Outside +86, any non-empty digit string enables submit, so a single digit is
                    // enough.
                    canSubmit.value = it.text.isNotEmpty()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .border(
                    1.dp,
                    KimiComposeTheme.colors.separatorsS1,
                    RoundedCornerShape(16.dp)
                )
                .padding(start = 16.dp)
                .autoRequestFocusForKeyboard(),
            enabled = enableModify,
            textStyle = KimiComposeTheme.typography.uiT2Emphasized.copy(
                color = if(pageType != "rebind_verify") KimiComposeTheme.colors.labelsPrimary
                else KimiComposeTheme.colors.labelsTertiary
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number
            ),
            brush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When the country code is hidden, the row holds only the placeholder and the
                    // input, and countryCodeClick cannot be reached from this field.
                    if (!hideCountryCode) {
                        // showFlag is false here, so the row shows just the code text (for example
                        // "+86") followed by the chevron and divider.
                        CountryRow(
                            modifier = Modifier
                                .padding(
                                    end = if (FontScaleManager.modifyFontConfig.config == FontScaleManualConfig.STANDARD) 8.dp else 0.dp
                                )
                                .noRippleClickable(enableModify) {
                                    // noRippleClickable receives enableModify, so when editing is
                                    // disabled the country picker cannot be opened either.
                                    countryCodeClick()
                                },
                            showFlag = false,
                            enabled = enableModify,
                            data = loginModel.selected.value,
                        )
                    }
                    // 输入框
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The hint is drawn in the same Box before innerTextField, so it sits
                        // underneath the cursor and shows only while the text is empty.
                        if (inputMobile.value.text.isEmpty()) {
                            KimiText(
                                text = stringResource(Res.string.phone_login_input_hint),
                                color = KimiComposeTheme.colors.labelsTertiary,
                                style = KimiComposeTheme.typography.uiB2
                            )
                        }
                        // innerTextField must be called exactly once inside the decoration box for
                        // the editable text to appear.
                        innerTextField()
                    }
                }
            }
        )
        
        // Event callbacks launch navigation in this scope, which is tied to the page's composition
        // and is cancelled when the page leaves it.
        val scope = rememberCoroutineScope()
        
        // 验证按钮（根据 pageType 显示不同文本）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 64.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (canSubmit.value) {
                        // The background colour and the clickable flag both read canSubmit, so the
                        // enabled look always matches whether a tap is accepted.
                        KimiComposeTheme.colors.colorsKMBlue
                    } else {
                        KimiComposeTheme.colors.othersKMBlueDisabled
                    }, RoundedCornerShape(12.dp)
                )
                .clickable(enabled = canSubmit.value) {
                    // Any pageType not matched below, including "login", "bind" or an unknown
                    // string, falls through to the Login event.
                    when (pageType) {
                        // 换绑手机号：验证原手机号 / 绑定新手机号
                        "rebind_verify", "rebind_bindnew" -> {
                            // Rebind gets the typed number, the original bound number, and true
                            // only for the verify step. Its callback's third argument is ignored;
                            // the route's state is this page's pageType.
                            onEvent.invoke(
                                Rebind(
                                    inputMobile.value.text,
                                    originalPhoneState.value,
                                    pageType == "rebind_verify"
                                ){ mobile, areaCode, _ ->
                                    scope.launch {
                                        // The area code comes back without a plus sign and is
                                        // prefixed here. For example, "86" becomes "+86" in the
                                        // route.
                                        controller.safeNavigate(
                                            MainPages.KimiBindRebindVerify(
                                                state = pageType,
                                                phone = mobile,
                                                areaCode = "+${areaCode}"
                                            )
                                        )
                                    }
                                }
                            )
                            // The tracker fires only for the bind-new-number step. It runs right
                            // after onEvent returns, before any navigation launched by the
                            // callback.
                            if (pageType == "rebind_bindnew") {
                                LoginTracker.accountSecurityRebindClick()
                            }
                        }
                        "bind_account_safety"->{
                            // SafetyBind carries pageType into the event. The callback's own
                            // pageType parameter shadows the outer one, so the route uses whatever
                            // value the event hands back.
                            onEvent.invoke(
                                SafetyBind(
                                    inputMobile.value.text,
                                    pageType
                                ) { mobile, areaCode, pageType ->
                                    scope.launch {
                                        controller.safeNavigate(
                                            MainPages.buildSmsInputRoute(mobile, areaCode, pageType)
                                        )
                                    }
                                }
                            )
                        }
                        // 登录和绑定
                        else -> {
                            // Login and bind share this event and route builder; the pageType
                            // passed along is the only thing that tells them apart.
                            onEvent.invoke(
                                Login(
                                    inputMobile.value.text,
                                    pageType
                                ) { mobile, areaCode, pageType ->
                                    scope.launch {
                                        controller.safeNavigate(
                                            MainPages.buildSmsInputRoute(mobile, areaCode, pageType)
                                        )
                                    }
                                }
                            )
                        }
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The label colour follows canSubmit, matching the background switch above.
            KimiText(
                text = actionBtnText,
                modifier = Modifier.align(Alignment.Center),
                color = if (canSubmit.value) {
                    KimiComposeTheme.colors.alwaysWhite
                } else {
                    KimiComposeTheme.colors.othersWhiteOnDarkDisabled
                },
                style = KimiComposeTheme.typography.uiT2Emphasized
            )
        }
    }
}
 
@Preview
@Composable
private fun CountryRow(
    modifier: Modifier = Modifier,
    showCode: Boolean = true,
    showFlag: Boolean = true,
    data: CountryData,
    enabled: Boolean = true,
    style: TextStyle = MaterialTheme.typography.bodyMedium
        .copy(color = KimiComposeTheme.colors.textPrimary)
) {
    // The modifier from the caller carries the padding and click handling, so this row needs no
    // click logic of its own.
    Row(modifier = modifier,
        verticalAlignment = Alignment.CenterVertically) {
        // The same enabled flag greys both the text and the chevron, so a locked country code
        // looks uniformly inactive.
        KimiText(
            text = emojiCodeText(showFlag, data, showCode),
            modifier = Modifier.padding(end = 8.dp),
            color = if(enabled) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiT2Emphasized,
        )

        Icon(
            painter = painterResource(Res.drawable.down_c),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if(enabled) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.labelsTertiary)

        // The thin divider separates the country code from the number input inside the same
        // bordered field.
        VerticalDivider(
            modifier = Modifier
                .padding(start = 8.dp)
                .height(8.dp),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )
    }
}

@Composable
private fun emojiCodeText(showFlag: Boolean, data: CountryData, showCode: Boolean): String {
    // Each part collapses to an empty string when not shown. With both flags true, the result is
    // flag, two spaces, then the code (for example "+86"). With showFlag false it is just "+86",
    // and with both false it is an empty string.
    val emoji = if (showFlag) data.emojiFlag else ""
    // The spacing is added only when both parts are shown, so a lone code or a lone flag has no
    // stray whitespace.
    val separator = if (showCode && showFlag) "  " else ""  // 国旗和区号之间留出空格
    val code = if (showCode) data.codeString else ""

    return emoji + separator + code
}

/**
 * True only when every character passes Char.isDigit, which also accepts non-ASCII Unicode digits.
 * Because all is true on an empty sequence, an empty string counts as numeric.
 */
fun CharSequence.isNumeric(): Boolean {
    return all { it.isDigit() }
}

/**
 * 根据 pageType 获取显示配置
 * @param pageType 页面类型
 * @return Triple<标题, 提示文本, 按钮文本>
 */
@Composable
fun getDisplayConfig(pageType: String): Triple<String, String, String> {
    // "bind" and "bind_account_safety" share the bind title; every unlisted value, including
    // "login", gets the login title.
    val title: StringResource = when (pageType) {
        "bind_account_safety" -> Res.string.bind_phone_title
        "rebind_verify" -> Res.string.account_setting_original_phone_verify_title
        "rebind_bindnew" -> Res.string.account_setting_rebind_phone_verify_title
        "bind" -> Res.string.bind_phone_title
        else -> Res.string.phone_login_title
    }

    // "bind_account_safety" reuses the message for binding a new number, and "bind" resolves to
    // the same tip as the default branch.
    val tip: StringResource = when (pageType) {
        "bind_account_safety" -> Res.string.account_setting_rebind_phone_verify_message
        "rebind_verify" -> Res.string.account_setting_original_phone_verify_message
        "rebind_bindnew" -> Res.string.account_setting_rebind_phone_verify_message
        "bind" -> Res.string.phone_login_input_tip
        else -> Res.string.phone_login_input_tip
    }


    // All three account-setting types share the confirm label; only "bind" and the default branch
    // have labels of their own.
    val actionBtnText: StringResource = when (pageType) {
        "bind_account_safety" -> Res.string.account_setting_original_phone_verify_confirm
        "rebind_verify" -> Res.string.account_setting_original_phone_verify_confirm
        "rebind_bindnew" -> Res.string.account_setting_original_phone_verify_confirm
        "bind" -> Res.string.phone_bind_btn_text
        else -> Res.string.phone_login_btn_text
    }
    // The strings are resolved with stringResource, so this function must be called from
    // composition, and the caller receives plain strings rather than resource handles.
    return Triple(stringResource(title), stringResource(tip), stringResource(actionBtnText))
}
