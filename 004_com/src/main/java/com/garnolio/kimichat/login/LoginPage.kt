/*
 * Builds the login screen: a full-size root with a background image on compact widths, a logo, the
 * login buttons chosen by platform, user region and build flavor, a privacy-agreement row and a
 * feedback link. Consent is held in the file-level loginPrivacyChecked. LoginPage reads it and
 * hands the value and a setter down to LoginMainPage. Each gated button checks it first and, when
 * it is unset, opens showPrivacyAgreeDialog through the view model, whose agree action sets the
 * flag and then runs the same navigation. Both the inline text and the dialog mark their agreement
 * links with the tags "model" and "user_privacy" and open a web page when one is tapped.
 */
package com.garnolio.kimichat.login

import com.garnolio.kimichat.account.isUserDomestic
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import com.garnolio.kimichat.getPlatformConfig
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.KimiWindowHeightSize
import com.garnolio.kimichat.base.ui.KimiWindowWidthSize
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.currentKimiWindowAdaptiveInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.isTablet
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.route.navigationToGoogleLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin
import com.garnolio.kimichat.route.navigationToWechatLogin
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.setting.i18n.I18NTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.android_light_sq_na
import kimi.shared.generated.resources.go_to_feedback
import kimi.shared.generated.resources.login_logo
import kimi.shared.generated.resources.phone2_f
import kimi.shared.generated.resources.wechat_c_fw
import kimi.shared.generated.resources.google_login
import kimi.shared.generated.resources.wechat_login
import kimi.shared.generated.resources.wechat_scan_login
import kimi.shared.generated.resources.read_and_agree
import kimi.shared.generated.resources.user_service
import kimi.shared.generated.resources.privacy_policy
import kimi.shared.generated.resources.and
import kimi.shared.generated.resources.phone_login_title
import kimi.shared.generated.resources.user_service_and_privacy_agreement
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.agree_and_continue

/**
 * Shared consent flag for every login button. It is a top-level property rather than a remembered
 * value, so it lives outside any single LoginPage composition and is not reset when the page is
 * composed again.
 */
val loginPrivacyChecked: MutableState<Boolean> = KimiMutableState(false)

/**
 * Hosts the login content inside KimiPageRoot with a transparent title bar, so the compact-width
 * background image shows behind the back arrow.
 */
@Composable
fun LoginPage(controller: NavHostController, model: LoginViewModel, onBack: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary),
        contentAlignment = Alignment.TopStart
    ) {
        LoginBackground(Modifier.align(Alignment.TopCenter))
        // The size class from the adaptive library is used only in the log line below; every
        // layout choice in this file uses currentKimiWindowAdaptiveInfo instead.
        val windowAdaptiveInfo = currentWindowAdaptiveInfo(true)
        val windowSizeClass = windowAdaptiveInfo.windowSizeClass
        val compatibleWindowSize = currentKimiWindowAdaptiveInfo()
        // Keyed on Unit, so the log runs once each time the page enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit){
            Log.d("hzd") { "LoginPage: isTablet ${isTablet()},windowSizeClass $windowSizeClass" }
        }
        // On compact widths the background image sits behind the title bar, so the back arrow is
        // tinted always-white there; on wider windows there is no image and the arrow uses the
        // primary label color.
        val labelColor = if (compatibleWindowSize.widthSizeClass != KimiWindowWidthSize.Compact) {
            KimiComposeTheme.colors.labelsPrimary
        } else {
            KimiComposeTheme.colors.alwaysWhite
        }
        KimiPageRoot(
            state = rememberRootUiState(model.collectAndroidModel()),
            info = PageInfo(pageName = "LoginPage"),
            titleBarColor = KimiComposeTheme.colors.transparent100,
            option = rememberTitleUiState {
                onBackClick = onBack
                leftImageTint = labelColor
            }
        ) {
            // Reading .value here subscribes this composition to the flag, so a change made by the
            // checkbox or by the dialog's agree action recomposes the buttons with the new value.
            LoginMainPage(model, controller, loginPrivacyChecked.value) {
                loginPrivacyChecked.value = it
            }
        }

    }
}
private val LOGIN_BTN_DISTANCE = 0.58f
@Composable
private fun LoginBackground(modifier: Modifier) {
    // Draws the image only for compact widths; wider windows keep the plain bgPrimary fill from
    // LoginPage.
    if (currentKimiWindowAdaptiveInfo().widthSizeClass == KimiWindowWidthSize.Compact) {
        Image(
            painterResource(KimiComposeTheme.icons.loginBg),
            contentDescription = null,
            modifier = modifier.fillMaxSize(),
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun LoginMainPage(
    model: LoginViewModel, controller: NavHostController,
    isPrivacyChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The 0.6 and 0.4 weighted spacers split the leftover height, which places the logo and
    // buttons slightly above center and pushes the privacy row and feedback link toward the
    // bottom, above the 34dp bottom padding.
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(bottom = 34.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Remembered, so the availability check runs once per composition of this page rather than
        // on every recomposition; the same value feeds the tracker and the Google button decision.
        val isGooglePlayServicesAvailable = remember { com.garnolio.kimichat.isGooglePlayServicesAvailable() }
        LaunchedEffect(Unit) {
            I18NTracker.onLoginPageOpened(isGooglePlayServicesAvailable)
        }
        Spacer(modifier = Modifier.weight(0.6f))
        LoginLogo()

        // On Android, overseas users get the Google button only when Play Services are available,
        // otherwise no button at all; everyone else gets the WeChat button. The 16dp spacer is
        // added in every one of these cases.
        if (isAndroid()) {
            if (AccountManager.isUserOversea()) {
                if(isGooglePlayServicesAvailable){
                    // This button navigates straight to the Google route without reading
                    // isPrivacyChecked; for overseas users PrivacyCheckArea also shows no
                    // checkbox.
                    ThirdPartyLoginButton(
                        icon = kimi.shared.generated.resources.Res.drawable.android_light_sq_na,
                        backgroundColor = KimiComposeTheme.colors.labelsPrimary,
                        text = kimi.shared.generated.resources.Res.string.google_login,
                        textColor = KimiComposeTheme.colors.bgGpPrimary
                    ) {
                        controller.navigationToGoogleLogin(model)
                    }
                }
            } else {
                ThirdPartyLoginButton(
                    icon = kimi.shared.generated.resources.Res.drawable.wechat_c_fw,
                    iconTint = KimiComposeTheme.colors.alwaysWhite,
                    backgroundColor = KimiComposeTheme.colors.colorsPositiveGreen,
                    text = kimi.shared.generated.resources.Res.string.wechat_login,
                    textColor = KimiComposeTheme.colors.alwaysWhite
                ) {
                    // Consent gate used by every gated button: if the flag is unset, the dialog's
                    // agree action sets it to true and then navigates. Cancelling leaves the flag
                    // false and navigates nowhere.
                    if (!isPrivacyChecked) {
                        showPrivacyAgreeDialog(model) {
                            onCheckedChange.invoke(true)
                            navigationToWechatLogin(model.viewModelScope)
                        }
                    } else {
                        navigationToWechatLogin(model.viewModelScope)
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Desktop offers only a WeChat scan login, which leads to the QR code page behind the same
        // consent gate.
        if (isDesktop()) {
            ThirdPartyLoginButton(
                icon = kimi.shared.generated.resources.Res.drawable.wechat_c_fw,
                iconTint = KimiComposeTheme.colors.alwaysWhite,
                backgroundColor = KimiComposeTheme.colors.colorsPositiveGreen,
                text = kimi.shared.generated.resources.Res.string.wechat_scan_login,
                textColor = KimiComposeTheme.colors.alwaysWhite
            ) {
                if (!isPrivacyChecked) {
                    showPrivacyAgreeDialog(model) {
                        onCheckedChange.invoke(true)
                        controller.safeNavigate(MainPages.QRCodePageLogin)
                    }
                } else {
                    controller.safeNavigate(MainPages.QRCodePageLogin)
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Phone login is shown only in the normal flavor. The register type is recorded as "phone"
        // before navigating on both the gated path and the direct path.
        if (getPlatformConfig().isNormalFlavor){
            PhoneNumberLoginButton {
                if (!isPrivacyChecked) {
                    showPrivacyAgreeDialog(model) {
                        onCheckedChange.invoke(true)
                        LoginTracker.setRegisterType("phone")
                        controller.navigationToPhoneLogin()
                    }
                } else {
                    LoginTracker.setRegisterType("phone")
                    controller.navigationToPhoneLogin()
                }
            }
        }
        Spacer(modifier = Modifier.weight(0.4f))
        PrivacyCheckArea(
            Modifier.align(Alignment.CenterHorizontally),
            isPrivacyChecked = isPrivacyChecked,
            onCheckedChange = onCheckedChange
        )
        // The click modifier comes after the top padding, so the 12dp gap above the text is not
        // part of the tap area.
        FeedbackButton(Modifier.align(Alignment.CenterHorizontally).padding(top = 12.dp).kimiClick(){
            controller.navigationToFeedback("login","login")
        })
    }
}

@Composable
private fun LoginLogo() {
    // Compact widths get a 98dp logo followed by a 60dp gap. Wider windows get no gap, and the
    // logo is 240dp unless the height is compact, so a landscape phone with a non-compact width
    // and a compact height gets an 88dp logo.
    Column(horizontalAlignment = Alignment.Start) {
        val compatibleWindowSize = currentKimiWindowAdaptiveInfo()
        if(compatibleWindowSize.widthSizeClass== KimiWindowWidthSize.Compact)
        {
            Icon(
                painterResource(Res.drawable.login_logo),
                contentDescription = null,
                tint = KimiComposeTheme.colors.labelsPrimary,
                modifier = Modifier.size(98.dp)
            )
            Spacer(modifier = Modifier.height(60.dp))
        }
        else{
            Icon(
                painterResource(Res.drawable.login_logo),
                contentDescription = null,
                tint = KimiComposeTheme.colors.labelsPrimary,
                modifier = Modifier.size(if(compatibleWindowSize.heightSizeClass!= KimiWindowHeightSize.Compact) 240.dp else 88.dp)
            )
        }
    }
}

@Composable
private fun FeedbackButton(modifier: Modifier = Modifier) {
    val feedbackText = stringResource(Res.string.go_to_feedback)

    // 反馈按钮
    KimiText(
        text = feedbackText,
        modifier = modifier,
        style = TextStyle(
            color = KimiComposeTheme.colors.labelsTertiary,
            fontSize = 12.dpAsSp(),
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 18.dpAsSp()
        )
    )
}

@Composable
private fun PrivacyCheckArea(
    modifier: Modifier = Modifier,
    isPrivacyChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Builds the consent sentence from four localized pieces and wraps the two document names in
    // 《》. Each name is colored and tagged so the click handler can tell which one was tapped.
    val userAgreement = stringResource(Res.string.user_service)
    val and = stringResource(Res.string.and)
    val privacyPolicy = stringResource(Res.string.privacy_policy)
    val model = stringResource(Res.string.read_and_agree)

    val content = buildAnnotatedString {
        append(model)
        // withStyle pops back to the index of its own style when the block ends, and that also
        // closes the annotation pushed inside it. So each tag covers only its own bracketed name.
        withStyle(style = SpanStyle(color = KimiComposeTheme.colors.labelsPrimary), ) {
            pushStringAnnotation(tag = "model", annotation = "《$userAgreement》")
            append("《$userAgreement》")
        }
        append(and)

        withStyle(style = SpanStyle(color = KimiComposeTheme.colors.labelsPrimary), ) {
            pushStringAnnotation(tag = "user_privacy", annotation = "《$privacyPolicy》")
            append("《$privacyPolicy》")
        }
    }

    // 实际的协议文本（带点击事件）

    Row(
        modifier = modifier.wrapContentWidth().wrapContentHeight().padding(horizontal = 40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Only domestic users get a checkbox; others see the text alone, and the value of
        // isPrivacyChecked is still passed down unchanged.
        if(AccountManager.isUserDomestic()){
            KimiCheckbox(
                modifier = Modifier.size(16.dp),
                isChecked = isPrivacyChecked,
                onCheckedChange = onCheckedChange,
            )
            Spacer(Modifier.width(4.dp))
        }
        ClickableText(
            text = content,
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsTertiary,
                fontSize = 12.dpAsSp(),
                lineHeight = 18.dpAsSp(),
                textAlign = if(I18NSwitch.isGeneralStrategy()) TextAlign.Start else TextAlign.Center
            ),
            onClick = { offset ->
                // 处理点击事件
                content.getStringAnnotations(
                    tag = "model",
                    start = offset,
                    end = offset
                ).firstOrNull()?.let {
                    openWebPage(WebPageConfig("https://www.chat.example/user/agreement/modeluse?version=v2"))
                }

                content.getStringAnnotations(
                    tag = "user_privacy",
                    start = offset,
                    end = offset
                ).firstOrNull()?.let {
                    openWebPage(WebPageConfig("https://www.chat.example/user/agreement/userprivacy?version=v2"))
                }
            }
        )
    }
}


/**
 * Shares the layout of ThirdPartyLoginButton but has a fixed fill color, icon and title. The 48dp
 * horizontal padding comes before clip, background and clickable, so it acts as an untouched,
 * unclickable margin. For example, a 360dp-wide slot under the WidgetWidthSize.BIG cap leaves a
 * 264dp filled button.
 */
@Composable
private fun PhoneNumberLoginButton(onClick: () -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    Box(
        Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxWidth().height(48.dp)
            .padding(horizontal = 48.dp)
            .clip(shape)
            .background(KimiComposeTheme.colors.fillsF2, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart
    ) {
        Icon(
            painterResource(Res.drawable.phone2_f),
            contentDescription = null,
            modifier = Modifier.size(24.dp).align(Alignment.CenterStart),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        // The title is centered on the whole button box rather than on the space after the icon,
        // so it is not shifted by the 24dp icon at the start.
        KimiText(
            stringResource(Res.string.phone_login_title),
            modifier = Modifier.align(Alignment.Center),
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 16.dpAsSp(),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 24.dpAsSp()
            )
        )
    }
}

/**
 * Generic filled login button; iconTint defaults to Color.Unspecified, which makes Icon draw the
 * drawable in its own colors, as the Google button relies on.
 */
@Composable
private fun ThirdPartyLoginButton(
    icon: DrawableResource,
    iconTint: Color = Color.Unspecified,
    backgroundColor: Color,
    text: StringResource,
    textColor: Color,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(12.dp)
    Box(
        Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxWidth().height(48.dp)
            .padding(horizontal = 48.dp)
            .clip(shape)
            .background(backgroundColor, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart
    ) {
        Icon(
            painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp).align(Alignment.CenterStart),
            tint = iconTint
        )
        KimiText(
            stringResource(text),
            modifier = Modifier.align(Alignment.Center),
            style = TextStyle(
                color = textColor,
                fontSize = 16.dpAsSp(),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 24.dpAsSp()
            )
        )
    }
}

/**
 * Not composable, so it resolves text with getStringResource rather than stringResource, and it
 * shows its dialog through the view model's builder. The body repeats the consent sentence in bold
 * with the same "model" and "user_privacy" tags, which contentClickTags maps to the two agreement
 * pages.
 */
fun showPrivacyAgreeDialog(viewModel: LoginViewModel, agreeBlock: () -> Unit) {
    viewModel.showDialog {
        title(getStringResource(Res.string.user_service_and_privacy_agreement))
        val content = buildAnnotatedString {
            append(getStringResource(Res.string.read_and_agree))
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                pushStringAnnotation("model", "《${getStringResource(Res.string.user_service)}》")
                append("《${getStringResource(Res.string.user_service)}》")
            }
            append(getStringResource(Res.string.and))
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                pushStringAnnotation(
                    "user_privacy",
                    "《${getStringResource(Res.string.privacy_policy)}》"
                )
                append("《${getStringResource(Res.string.privacy_policy)}》")
            }
        }
        content(content)
        contentClickTags(
            mapOf(
                "model" to { _: String ->
                    openWebPage(WebPageConfig("https://www.chat.example/user/agreement/modeluse?version=v2"))
                },
                "user_privacy" to { _: String ->
                    openWebPage(WebPageConfig("https://www.chat.example/user/agreement/userprivacy?version=v2"))
                }
            )
        )
        leftButtonText(getStringResource(Res.string.cancel))
        rightButtonText(getStringResource(Res.string.agree_and_continue))
        // Only the agree button is given an action here. The cancel button has no handler in this
        // builder, so declining does not run agreeBlock and the consent flag is left as it was.
        onRightButtonClick {
            agreeBlock.invoke()
        }
        // Tapping outside does not dismiss the dialog, so the user has to choose one of the two
        // buttons.
        dismissOnClickOutside(false)
    }
}
