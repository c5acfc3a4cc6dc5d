/*
 * Builds the login screen: a background (logo or full-bleed image), a spacer that pushes the
 * buttons down to a fixed share of the window height, login buttons, a privacy agreement row and a
 * feedback link. LoginPage creates the LoginViewModel and hands it to LoginMainPage, which chooses
 * the buttons from platform, region and Play Services checks and sends clicks to the navigation
 * helpers. Privacy consent is kept in one top-level state that LoginPage reads and writes through
 * a callback. In domestic mode, WeChat and phone login first go through showPrivacyAgreeDialog
 * while consent is unset, and agreeing sets the flag before navigating. Both the agreement row and
 * the dialog find the agreement links by string annotation tags on their text.
 */
package com.garnolio.kimichat.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.TITLE_BAR_HEIGHT
import com.garnolio.kimichat.base.ui.TITLE_BAR_TOP_PADDING
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.isTablet
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.i18n.I18NTracker
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.route.navigationToGoogleLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin
import com.garnolio.kimichat.route.navigationToWechatLogin
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.isGooglePlayServicesAvailable
import com.garnolio.kimichat.openWebPage
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.agree_and_continue
import kimi.shared.generated.resources.and
import kimi.shared.generated.resources.android_light_sq_na
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.go_to_feedback
import kimi.shared.generated.resources.google_login
import kimi.shared.generated.resources.login_logo
import kimi.shared.generated.resources.phone_f
import kimi.shared.generated.resources.phone_login_title
import kimi.shared.generated.resources.privacy_policy
import kimi.shared.generated.resources.read_and_agree
import kimi.shared.generated.resources.user_service
import kimi.shared.generated.resources.user_service_and_privacy_agreement
import kimi.shared.generated.resources.wechat_c_fw
import kimi.shared.generated.resources.wechat_login
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Held outside any composable, so the consent choice is not tied to one LoginPage composition;
 * LoginPage passes its value down and writes it back through the change callback.
 */
val loginPrivacyChecked: MutableState<Boolean> = KimiMutableState(false)

/**
 * 登录按钮距离屏幕顶部的距离占窗口高度的比例
 * */
private const val LOGIN_BTN_DISTANCE = 0.58f

@Composable
fun LoginPage(
    navHostController: NavHostController,
    onBack: () -> Unit,
) {
    BackHandler { onBack() }
    // The factory lambda only runs when the current ViewModelStoreOwner has no LoginViewModel yet,
    // so recompositions get the same instance back.
    val viewModel = viewModel<LoginViewModel> {
        LoginViewModel()
    }
    Box(
        modifier = Modifier.fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
    ) {
        // Placed first in the Box so the page root and its buttons draw on top of the background.
        LoginBackground(Modifier.align(Alignment.TopCenter))
        // Tablets get the primary label colour for the back arrow, and every other device gets
        // white.
        val titleColor = if (isTablet()) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.alwaysWhite
        // The transparent colour scheme keeps the page root from painting over LoginBackground.
        KimiPageRoot(
            rootUiState = rememberRootUiState(viewModel.collectAndroidModel()),
            pageInfo = PageInfo("LoginPage"),
            colorScheme = KimiComposeTheme.colors.transparent100,
            titleBarUiState = rememberTitleUiState {
                onBackClick = onBack
                leftImageTint = titleColor
            }
        ) {
            // Passing the current value plus a setter keeps LoginMainPage and its children unaware
            // of where the consent flag is stored.
            LoginMainPage(viewModel, navHostController, loginPrivacyChecked.value) {
                loginPrivacyChecked.value = it
            }
        }
    }
}

@Composable
private fun LoginBackground(modifier: Modifier) {
    // Tablet and desktop show a 256dp logo centred in the space above the buttons. For an 800dp
    // window that is (800 * 0.58 - 256) / 2 = 104dp of top padding. If the window is short enough
    // for the result to go negative, it is held at zero.
    if (isTablet() || isDesktop()) {
        val windowSize = getKimiWindowSize()
        Icon(
            painter = painterResource(Res.drawable.login_logo),
            contentDescription = null,
            modifier = modifier
                .padding(top = (((windowSize.heightDp * LOGIN_BTN_DISTANCE) - 256.dp) / 2).coerceAtLeast(0.dp))
                .size(256.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
    } else {
        // Phones fill the whole page with the image, cropped and anchored at the top, so its upper
        // part stays visible whatever the aspect ratio.
        Image(
            painter = painterResource(KimiComposeTheme.icons.loginBg),
            contentDescription = null,
            modifier = modifier
                .fillMaxSize(),
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun TopSpace() {
    // The status bar inset, the title bar top padding and the title bar height are subtracted from
    // 58% of the window height. With an 800dp window and a 24dp status bar, that is 464 - 24 -
    // TITLE_BAR_TOP_PADDING - TITLE_BAR_HEIGHT.
    val windowSize = getKimiWindowSize()
    val statusBarPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    Spacer(
        modifier = Modifier
            .height(windowSize.heightDp * LOGIN_BTN_DISTANCE - statusBarPadding - TITLE_BAR_TOP_PADDING - TITLE_BAR_HEIGHT)
    )
}

@Composable
private fun LoginMainPage(
    model: LoginViewModel,
    nav: NavHostController,
    isAgreePrivacy: Boolean,
    onPrivacyChange: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 34.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Wrapped in remember so the Play Services check runs once rather than on every
        // recomposition. The same value feeds the tracker and decides whether the Google button is
        // shown.
        val isGooglePlayServiceAvailable = remember { isGooglePlayServicesAvailable() }
        // Keyed on Unit, so the page-open event is sent once when this content enters composition,
        // not on recomposition.
        LaunchedEffect(Unit) {
            I18NTracker.onLoginPageOpened(isGooglePlayServiceAvailable)
        }
        TopSpace()
        // Third-party buttons, and the 16dp gap after them, only exist on Android, so other
        // platforms start directly with the phone button.
        if (isAndroid()) {
            if (I18NSwitch.isIPDomestic()) {
                ThirdPartyLoginButton(
                    Res.drawable.wechat_c_fw,
                    KimiComposeTheme.colors.colorsPositiveGreen,
                    Res.string.wechat_login,
                    KimiComposeTheme.colors.alwaysWhite
                ) {
                    // Without consent the WeChat flow opens the agreement dialog. Agreeing ticks
                    // the checkbox through onPrivacyChange and then navigates, so the box is
                    // already ticked on return.
                    if (!isAgreePrivacy) {
                        showPrivacyAgreeDialog(model) {
                            onPrivacyChange(true)
                            navigationToWechatLogin(nav, model.viewModelScope)
                        }
                    } else {
                        navigationToWechatLogin(nav, model.viewModelScope)
                    }
                }
            } else {
                // 国际版情况下，海外包或可用Google Play Service时显示Google登录
                if (AppEnv.isOverseaPackage() || isGooglePlayServiceAvailable) {
                    ThirdPartyLoginButton(
                        Res.drawable.android_light_sq_na,
                        KimiComposeTheme.colors.labelsPrimary,
                        Res.string.google_login,
                        KimiComposeTheme.colors.bgGpPrimary
                    ) {
                        // The Google path has no consent gate here, and it gets the whole view
                        // model rather than only its scope.
                        navigationToGoogleLogin(nav, model)
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        PhoneNumberLoginButton {
            // Only domestic mode gates phone login on consent. Every path records the register
            // type "phone" just before navigating to phone login.
            if (I18NSwitch.isIPDomestic()) {
                if (!isAgreePrivacy) {
                    showPrivacyAgreeDialog(model) {
                        onPrivacyChange(true)
                        LoginTracker.setRegisterType("phone")
                        navigationToPhoneLogin(nav)
                    }
                } else {
                    LoginTracker.setRegisterType("phone")
                    navigationToPhoneLogin(nav)
                }
            } else {
                LoginTracker.setRegisterType("phone")
                navigationToPhoneLogin(nav)
            }
        }
        // The weighted spacer takes the leftover height, pushing the privacy row and feedback link
        // to the bottom above the column's 34dp bottom padding.
        Spacer(modifier = Modifier.weight(1f))
        PrivacyCheckArea(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            isChecked = isAgreePrivacy,
            onCheckedChange = onPrivacyChange
        )
        // kimiClick is applied after the top padding, so the 12dp gap above the text is not part
        // of the tap target.
        FeedbackButton(
            modifier = Modifier.align(Alignment.CenterHorizontally)
                .padding(top = 12.dp)
                .kimiClick {
                    navigationToFeedback(nav, "login", "login")
                }
        )
    }
}

@Composable
private fun FeedbackButton(
    modifier: Modifier = Modifier
) {
    // Only the styled text is drawn here; the caller makes it tappable through the modifier it
    // passes in.
    KimiText(
        text = stringResource(Res.string.go_to_feedback),
        textStyle = TextStyle(
            color = KimiComposeTheme.colors.labelsTertiary,
            fontSize = 12.dpAsSp(),
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 18.dpAsSp()
        ),
        modifier = modifier
    )
}

@Composable
private fun PrivacyCheckArea(
    modifier: Modifier = Modifier,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The checkbox appears only in domestic mode, which is also the only mode where the login
        // buttons check the consent flag.
        if (I18NSwitch.isIPDomestic()) {
            KimiCheckbox(
                modifier = Modifier.size(16.dp),
                checked = isChecked,
                onCheckedChange = {
                    onCheckedChange(it)
                },
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
        // Built from localized resources. The two bracketed agreement titles get the primary label
        // colour and a string annotation each, which onClick looks up.
        val text = buildAnnotatedString {
            append(stringResource(Res.string.read_and_agree))
            withStyle(
                SpanStyle(
                    color = KimiComposeTheme.colors.labelsPrimary,
                )
            ) {
                val text = "《${stringResource(Res.string.user_service)}》"
                // Tags the span with "model", the tag that onClick queries to open the user
                // service page.
                pushStringAnnotation("model", text)
                append(text)
            }
            append(stringResource(Res.string.and))
            withStyle(
                SpanStyle(
                    color = KimiComposeTheme.colors.labelsPrimary,
                )
            ) {
                val text = "《${stringResource(Res.string.privacy_policy)}》"
                // Tags the span with "user_privacy", the tag that onClick queries to open the
                // privacy policy page.
                pushStringAnnotation("user_privacy", text)
                append(text)
            }
        }
        ClickableText(
            text = text,
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsTertiary,
                fontSize = 12.dpAsSp(),
                textAlign = if (I18NSwitch.isGeneralStrategy()) TextAlign.Start else TextAlign.Center,
                lineHeight = 18.dpAsSp()
            ),
            onClick = { offset ->
                text.getStringAnnotations("model", offset, offset)
                    .firstOrNull()?.let {
                        val config = WebPageConfig("https://app.example/user/agreement/modeluse?version=v2")
                        openWebPage(config)
                    }
                text.getStringAnnotations("user_privacy", offset, offset)
                    .firstOrNull()?.let {
                        val config = WebPageConfig("https://app.example/user/agreement/userprivacy?version=v2")
                        openWebPage(config)
                    }
            }
        )
    }
}

@Composable
private fun PhoneNumberLoginButton(
    onClick: () -> Unit
) {
    // Modifier order matters. The width is capped at WidgetWidthSize.BIG, and the outer 48dp
    // padding insets the visible button. The clip comes before clickable so the ripple follows the
    // rounded corners, and the inner 16dp padding keeps the icon off the edge.
    Box(
        modifier = Modifier
            .widthIn(max = WidgetWidthSize.BIG)
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 48.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp)
    ) {
        // The icon is pinned to the start while the label below is centred across the whole
        // button, so the label does not shift with the icon width.
        Icon(
            painter = painterResource(Res.drawable.phone_f),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        KimiText(
            text = stringResource(Res.string.phone_login_title),
            textStyle = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 16.dpAsSp(),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 24.dpAsSp()
            ),
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

@Composable
private fun ThirdPartyLoginButton(
    logoId: DrawableResource,
    btnColor: Color,
    tipId: StringResource,
    tipColor: Color,
    onClick: () -> Unit
) {
    // Same layout and modifier order as the phone button, with the background and label colours
    // supplied by the caller.
    Box(
        modifier = Modifier
            .widthIn(max = WidgetWidthSize.BIG)
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 48.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(btnColor, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp)
    ) {
        // Drawn as an untinted Image so the provider logo keeps its own colours.
        Image(
            painter = painterResource(logoId),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
        )
        KimiText(
            text = stringResource(tipId),
            textStyle = TextStyle(
                color = tipColor,
                fontSize = 16.dpAsSp(),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 24.dpAsSp()
            ),
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

/**
 * Not composable, so strings come from getStringResource instead of stringResource, and the dialog
 * is shown through the view model rather than placed in the composition.
 */
fun showPrivacyAgreeDialog(
    viewModel: LoginViewModel,
    agreeBlock: () -> Unit
) {
    viewModel.showDialog {
        title(getStringResource(Res.string.user_service_and_privacy_agreement))
        // Uses the same wording and tag names as PrivacyCheckArea, with bold text instead of
        // colour for the two titles.
        val text = buildAnnotatedString {
            append(getStringResource(Res.string.read_and_agree))
            withStyle(
                SpanStyle(
                    fontWeight = FontWeight.Bold
                )
            ) {
                val text = "《${getStringResource(Res.string.user_service)}》"
                pushStringAnnotation("model", text)
                append(text)
            }
            append(getStringResource(Res.string.and))
            withStyle(
                SpanStyle(
                    fontWeight = FontWeight.Bold
                )
            ) {
                val text = "《${getStringResource(Res.string.privacy_policy)}》"
                pushStringAnnotation("user_privacy", text)
                append(text)
            }
        }
        content(text)
        // Maps the annotation tags in the content to handlers; the tag value passed in is ignored
        // and each handler opens its fixed agreement page.
        contentClickTags(mapOf(
            "model" to { _: String ->
                val config = WebPageConfig("https://app.example/user/agreement/modeluse?version=v2")
                openWebPage(config)
            },
            "user_privacy" to { _: String ->
                val config = WebPageConfig("https://app.example/user/agreement/userprivacy?version=v2")
                openWebPage(config)
            }
        ))
        leftButtonText(getStringResource(Res.string.cancel))
        rightButtonText(getStringResource(Res.string.agree_and_continue))
        // Only the right button runs agreeBlock; no handler is set for the cancel button here, so
        // cancelling leaves consent unchanged and does not navigate.
        onRightButtonClick {
            agreeBlock()
        }
        // Tapping outside does not close the dialog, so the user has to choose one of the two
        // buttons.
        dismissOnClickOutside(false)
    }
}
