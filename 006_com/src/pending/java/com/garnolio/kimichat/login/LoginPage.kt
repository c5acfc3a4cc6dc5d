/*
 * Renders the login screen, with an optional WeChat button (Android only), a phone-number button
 * and a privacy-consent checkbox, and decides what a back press does from an A/B registration
 * group. Two top-level states are shared with the rest of the module: one holds the consent
 * checkbox value and one arms a one-time "confirm exit" dialog. A button tapped before consent
 * opens a consent dialog through the view model, and navigation happens only after the user
 * agrees. Back presses from the title button and from the system both go through the same group
 * check and either leave through the caller's callback or show the exit dialog first. The tracking
 * helpers at the end build tracker events from a name and a parameter map.
 */
package com.garnolio.kimichat.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.abconfig.KimiABVariable
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.BackEventType
import com.garnolio.kimichat.route.navigationToPhoneLogin
import com.garnolio.kimichat.route.navigationToWechatLogin
import com.garnolio.kimichat.theme.Green
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_login_mobile
import kimi.composeapp.generated.resources.icon_login_wechat
import kimi.composeapp.generated.resources.icon_square_checked
import kimi.composeapp.generated.resources.icon_square_unchecked
import kimi.composeapp.generated.resources.please_to_login_and_chat_with_kimi
import kimi.composeapp.generated.resources.register_exit_confirm_image
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

const val login = "login_btn"

/**
 * Module-wide flag read by both back paths of LoginPage2: in group V1, a true value makes the next
 * back press show the exit dialog instead of leaving. It is reset to false at that moment, so each
 * time it is set the dialog appears at most once.
 */
val needShowExitConfirmDialog = mutableStateOf(false)

/**
 * Top-level rather than remembered, so the consent value outlives any single LoginPage2
 * composition; LoginMainPage reads and writes it through a delegated property.
 */
val loginPrivacyChecked = mutableStateOf(false)

@Composable
fun LoginPage2(
    navHostController: NavHostController,
    function: (BackEventType) -> Unit
) {
    // Remembered so recompositions keep one instance; the same model feeds the root UI state and
    // is passed to LoginMainPage, which uses it to open dialogs and as the scope for WeChat
    // navigation.
    val viewModel = remember { LoginViewModel() }
    val showExitConfirmDialog = remember { mutableStateOf(false) }
    //新注册模式
    val userRegisterGroup = remember { KimiABConfigs.userRegisterGroup }
    // Remembered state, kept across recompositions: it records which back path (title button or system
    // back) was taken so the exit dialog can report the same type when the user chooses to leave.
    var type by remember { mutableStateOf(BackEventType.BACK_EVENT_EXIT_BUTTON) }

    // Title-bar back: group V0 leaves at once; group V1 shows the exit dialog if armed and
    // otherwise leaves. For any other group value neither branch runs, so the press does nothing.
    val uiState = rememberTitleUiState(
        showBackButton = true,
        onBackClick = {
            type = BackEventType.BACK_EVENT_EXIT_BUTTON
            if (userRegisterGroup == KimiABVariable.UserRegisterFeedback.Group.V0.value) {
                function(type)
            } else if (userRegisterGroup == KimiABVariable.UserRegisterFeedback.Group.V1.value) {
                if (needShowExitConfirmDialog.value) {
                    //弹窗展示曝光
                    LoginTracker.exitConfirmDialogShow()
                    // Showing the dialog and clearing the arm flag happen together, so a second
                    // back press while the dialog is up goes straight to function(type).
                    showExitConfirmDialog.value = true
                    needShowExitConfirmDialog.value = false
                    //弹窗出现的次数存起来
                    val count = KimiKV.default.getInt("key_default_register_exit_confirm", 0)
                    // Counts how many times the dialog has been shown in persistent storage,
                    // starting from 0 when the key is absent, e.g. a stored 2 becomes 3.
                    KimiKV.default.putInt("key_default_register_exit_confirm", count + 1)
                } else {
                    function(type)
                }
            }
        }
    )
    //返回按钮
    BackHandler {
        // Same decision as the title button, but it records the system-back type so a later
        // "leave" from the dialog reports how the user started leaving.
        type = BackEventType.BACK_EVENT_SYSTEM_SIDEBAR
        if (userRegisterGroup == KimiABVariable.UserRegisterFeedback.Group.V0.value) {
            function(type)
        } else if (userRegisterGroup == KimiABVariable.UserRegisterFeedback.Group.V1.value) {
            if (needShowExitConfirmDialog.value) {
                //弹窗展示曝光
                LoginTracker.exitConfirmDialogShow()
                showExitConfirmDialog.value = true
                needShowExitConfirmDialog.value = false
                //弹窗出现的次数存起来
                val count = KimiKV.default.getInt("key_default_register_exit_confirm", 0)
                KimiKV.default.putInt("key_default_register_exit_confirm", count + 1)
            } else {
                function(type)
            }
        }
    }
    // The dialog is placed after the page inside this Box, so it draws over the page when visible.
    Box(contentAlignment = Alignment.TopStart) {
        KimiPageRoot(
            uiState = rememberRootUiState(viewModel.getModel()),
            titleUiState = uiState
        ) {
            // Delegating to the shared state means reads recompose this block when it changes, and
            // writes go straight to loginPrivacyChecked.
            var checkPrivacy by loginPrivacyChecked
            // Remembered once so the same lambda instance is passed down on every recomposition;
            // it writes through the delegate above.
            val onCheckPrivacyChange = remember { { it: Boolean -> checkPrivacy = it } }
            LoginMainPage(viewModel, navHostController, checkPrivacy, onCheckPrivacyChange)
        }
        if (showExitConfirmDialog.value) {
            ExitConfirmDialogInternal {
                //弹窗选择继续注册的话就关闭弹窗，拦截返回，否则就往下执行
                LoginTracker.exitConfirmDialogClick(it)
                // true means "continue registering": only the dialog closes and the user stays
                // here; false leaves through the callback using the type stored by whichever back
                // path opened the dialog.
                if (it) {
                    showExitConfirmDialog.value = false
                } else {
                    function(type)
                }
            }
        }
    }
}

@Composable
private fun LoginMainPage(
    model: LoginViewModel,
    controller: NavHostController,
    privacyChecked: Boolean,
    onPrivacyCheckedChange: (Boolean) -> Unit
) {
    //游客模式分组
    val guestModeGroup = remember { KimiABConfigs.guestModeGroup }
    Column(
        modifier = Modifier.background(KimiComposeTheme.colors.fullSurface).fillMaxWidth()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painter = painterResource(KimiComposeTheme.icons.kimiLogo),
            contentDescription = null,
            modifier = Modifier.padding(top = 155.dp).size(56.dp)
                .align(Alignment.CenterHorizontally),
        )
        //出引导
        if (guestModeGroup.value != 0) {
            //logo下面出一个引导的文案
            Spacer(Modifier.height(32.dp))
            // Shown only when the guest-mode group is non-zero; 32dp above and 64dp below the text
            // plus its 24sp line take the place of the single 95dp spacer in the other branch.
            KimiText(
                text = stringResource(Res.string.please_to_login_and_chat_with_kimi),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                ),
            )
            Spacer(Modifier.height(64.dp))
        } else {
            Spacer(Modifier.height(95.dp))
        }
        //隐私协议
        val showErrorMessage = KimiComposeTheme.colors.textBrand
        // The WeChat entry exists only on Android; on other platforms the phone button is the only
        // login choice.
        if (isAndroid()) {
            WechatLoginButton {
                // Without consent the dialog opens first, and its agree action both ticks the
                // checkbox and continues, so navigation never happens while consent is unchecked.
                if (!privacyChecked) {
                    showPrivacyAgreeDialog(showErrorMessage, model) {
                        onPrivacyCheckedChange(true)
                        controller.navigationToWechatLogin(model.viewModelScope)
                    }
                } else {
                    controller.navigationToWechatLogin(model.viewModelScope)
                }
            }
        }
        PhoneNumberLoginButton(
            function = {
                if (!privacyChecked) {
                    showPrivacyAgreeDialog(showErrorMessage, model) {
                        onPrivacyCheckedChange(true)
                        //手机号注册
                        LoginTracker.setRegisterType("phone")
                        controller.navigationToPhoneLogin()
                    }
                } else {
                    //手机号注册
                    LoginTracker.setRegisterType("phone")
                    controller.navigationToPhoneLogin()
                }

            }
        )

        // The weighted spacer takes all leftover height, pushing the consent row to the bottom of
        // the column.
        Spacer(Modifier.weight(1f))
        PrivacyCheckArea(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            privacyChecked = privacyChecked,
            checkedChange = onPrivacyCheckedChange
        )
    }
}

/**
 * 创建用户协议和隐私协议
 */
@Composable
private fun PrivacyCheckArea(
    modifier: Modifier = Modifier,
    privacyChecked: Boolean,
    checkedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier.wrapContentWidth().wrapContentHeight()
            .padding(bottom = 30.dp)
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The onCheckedChange wrapper is recreated only when the checkedChange instance changes.
        KimiCheckbox(
            checked = privacyChecked,
            checkedIcon = Res.drawable.icon_square_checked,
            uncheckedIcon = Res.drawable.icon_square_unchecked,
            modifier = Modifier.padding(1.dp).size(12.dp).align(Alignment.CenterVertically),
            onCheckedChange = remember(checkedChange) { { value: Boolean -> checkedChange(value) } }
        )
        // Each bracketed term is wrapped in withStyle, which pops back to its own index on exit
        // and so also closes the annotation pushed inside it; each tag therefore covers only its
        // own bracketed text.
        val annotatedString = buildAnnotatedString {
            append("已阅读同意")
            withStyle(
                SpanStyle(
                    color = KimiComposeTheme.colors.textBrand
                )
            ) {
                pushStringAnnotation(
                    tag = "model",
                    annotation = "《用户服务》",
                )
                append("《用户服务》")
            }
            append("和")
            withStyle(
                SpanStyle(
                    color = KimiComposeTheme.colors.textBrand
                )
            ) {
                pushStringAnnotation(
                    tag = "user_privacy",
                    annotation = "《隐私协议》"
                )
                append("《隐私协议》")
            }
        }
        // A tap queries both tags at the single tapped offset (start = end = offset); only
        // characters inside a tagged span return a match, so tapping the plain joining text does
        // nothing.
        ClickableText(
            text = annotatedString,
            modifier = Modifier.padding(start = 6.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 12.sp,
                lineHeight = 18.sp
            ),
            onClick = remember(annotatedString) {
                { offset: Int ->
                    annotatedString.getStringAnnotations(
                        tag = "model",
                        start = offset,
                        end = offset
                    ).firstOrNull()?.let {
                        openWebPage("https://chat.example/user/agreement/modeluse")
                    }
                    annotatedString.getStringAnnotations(
                        tag = "user_privacy",
                        start = offset,
                        end = offset
                    ).firstOrNull()?.let {
                        openWebPage("https://chat.example/user/agreement/userprivacy")
                    }
                }
            }
        )
    }
}

/**
 * 手机号登录按钮
 */
@Composable
private fun PhoneNumberLoginButton(
    str: String = "手机号登录",
    function: () -> Unit,
) {
    // Padding comes before height, so the visible bordered area is 56dp tall with 16dp above it,
    // and at most 800 − 64 = 736dp wide after the side padding.
    Box(
        modifier = Modifier.widthIn(max = 800.dp)
            .fillMaxWidth()
            .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 0.dp)
            .height(56.dp)
            .clip(RoundedCornerShape(16.dp))
            .border(
                width = 1.dp,
                color = KimiComposeTheme.colors.borderStroke,
                shape = RoundedCornerShape(16.dp)
            )
            .clickable {
                // The caller's action runs first and the "login_phone" click event is tracked
                // after it, with no extra parameters.
                function()
                trackClickLoginWithCompose(
                    event = "login_phone",
                    params = emptyMap()
                )
            }
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_login_mobile),
            contentDescription = null,
            modifier = Modifier.padding(start = 12.dp).size(24.dp).align(Alignment.CenterStart),
            tint = KimiComposeTheme.colors.iconPrimary,
        )

        KimiText(
            text = str,
            modifier = Modifier.align(Alignment.Center),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            ),
        )
    }
}


/**
 * 微信登录按钮
 */
@Composable
private fun WechatLoginButton(
    function: () -> Unit,
) {
    // Here height comes before padding, so the whole box is 56dp; the horizontal padding is inside
    // it, and clip and background apply to the padded area, giving the same 736dp maximum visible
    // width as the phone button.
    Box(
        modifier = Modifier.widthIn(max = 800.dp)
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Green, RoundedCornerShape(16.dp))
            .clickable {
                function()
            }
    ) {

        Image(
            painterResource(Res.drawable.icon_login_wechat),
            contentDescription = null,
            modifier = Modifier.padding(start = 12.dp).size(24.dp).align(Alignment.CenterStart)
        )
        KimiText(
            text = "微信登录",
            modifier = Modifier.align(Alignment.Center),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            ),
        )
    }

}

/**
 * Not composable: it asks the view model to show a dialog and fills in the builder it receives as
 * the receiver of the showDialog block.
 */
fun showPrivacyAgreeDialog(
    textBrand: Color,
    viewModel: LoginViewModel,
    agreeBlock: () -> Unit
) {
    viewModel.showDialog {
        showPrivacyAgreeDialogContent(textBrand, agreeBlock, this)
    }
}

private fun showPrivacyAgreeDialogContent(
    textBrand: Color,
    agreeBlock: () -> Unit,
    model: KimiDialogOptions.Builder
) {
    model.title("用户服务及隐私协议")
    // The content repeats the consent text from PrivacyCheckArea, and tapping a term is routed
    // through contentClickTags using the same two tag names.
    model.content(
        buildAnnotatedString {
            append("已阅读同意")
            withStyle(SpanStyle(color = textBrand)) {
                pushStringAnnotation(
                    tag = "model",
                    annotation = "《用户服务》",
                )
                append("《用户服务》")
            }
            append("和")
            withStyle(SpanStyle(color = textBrand)) {
                pushStringAnnotation(
                    tag = "user_privacy",
                    annotation = "《隐私协议》"
                )
                append("《隐私协议》")
            }
        }
    )
    model.contentClickTags(
        mapOf(
            "model" to { _: String ->
                openWebPage("https://chat.example/user/agreement/modeluse")
            },
            "user_privacy" to { _: String ->
                openWebPage("https://chat.example/user/agreement/userprivacy")
            }
        )
    )
    model.leftButtonText("取消")
    model.rightButtonText("同意并继续")
    // Only the right button is given an action here; agreeing runs the caller's block, which ticks
    // consent and continues navigation.
    model.onRightButtonClick {
        agreeBlock()
    }

    // With outside taps disabled, the user has to pick one of the two buttons to close the dialog.
    model.dismissOnClickOutside(false)
}

/**
 * The event name is passed as both arguments of clickEvent, each map entry is attached as a
 * parameter in iteration order, and the event is sent once at the end.
 */
fun trackClickLoginWithCompose(event: String, params: Map<String, Any>) {
    val tracker = Tracker.clickEvent(event, event)
    Log.e("withCompose", event)
    params.forEach {
        tracker.with(it.key, it.value)
    }
    tracker.track()
}

@Composable
fun TrackShowLoginWithCompose(event: String, params: Map<String, Any>) {
    // Keyed on Unit, the effect runs once when this call enters composition, so later
    // recompositions with a different event or params send nothing; onDispose does no cleanup.
    DisposableEffect(Unit) {
        val tracker = Tracker(event)
        Log.e("withCompose", event)
        params.forEach {
            tracker.with(it.key, it.value)
        }
        tracker.track()
        onDispose {}
    }
}

@Composable
fun ExitConfirmDialogInternal(
    onAction: (Boolean) -> Unit
) {
    // The scrim fills the screen and its empty click handler consumes taps, so nothing underneath
    // reacts and tapping outside does not close the dialog.
    Box(
        modifier = Modifier.fillMaxSize().navigationBarsPadding()
            .background(Color.Black.copy(alpha = 0.3f)).noRippleClickable {}, contentAlignment = Alignment.Center
    ) {
        val maxDialogWidth = getKimiWindowSize().widthDp
        // Window width minus 80dp, capped at 295dp: a 360dp window gives 280dp and a 411dp window
        // gives 295dp.
        val dialogWidth = (maxDialogWidth - 80.dp).coerceAtMost(295.dp)
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(KimiComposeTheme.colors.bubbleSurface)
                .wrapContentHeight()
                .width(dialogWidth)
                .imePadding()
                .noRippleClickable {},
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Button width is half of the dialog width minus 72dp, capped at 112dp: 280dp gives
            // 104dp, so two buttons plus the 24dp spacer take 232dp and leave 24dp on each side.
            // It is remembered without a key, so it is computed only once while the dialog is
            // shown.
            val padding = remember {
                ((dialogWidth - 72.dp) / 2).coerceAtMost(112.dp)
            }
            Image(
                painterResource(Res.drawable.register_exit_confirm_image), null, Modifier.padding(top = 24.dp, bottom = 20.dp).height(120.dp).width(120.dp)
            )
            KimiText(
                text = "确认要离开？",
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600)
                )
            )
            Spacer(Modifier.height(8.dp))
            KimiText(
                text = "就差一步我们就是好朋友了",
                style = TextStyle(
                    color = KimiComposeTheme.colors.textInvert,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400)
                ),
                modifier = Modifier.padding(horizontal = 16.dp)
            )

            Row(
                horizontalArrangement = Arrangement.Start, modifier = Modifier.padding(top = 24.dp, bottom = 24.dp)
            ) {
                // The bordered "leave" button reports false, and the caller then exits with the
                // stored back type.
                KimiButton(
                    style = KimiButtonStyle(
                        text = "狠心离开",
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        anchored = true
                    ), modifier = Modifier.border(1.dp, KimiComposeTheme.colors.borderStroke, RoundedCornerShape(12.dp)).width(padding).height(40.dp), colors = ButtonColors(
                        containerColor = KimiComposeTheme.colors.bubbleSurface,
                        contentColor = KimiComposeTheme.colors.textCaption,
                        disabledContainerColor = KimiComposeTheme.colors.buttonPrimaryDisable,
                        disabledContentColor = KimiComposeTheme.colors.textCaption,
                    ), onClick = {
                        onAction(false)
                    })
                Spacer(Modifier.width(24.dp))
                // The second button reports true, and the caller then only hides the dialog.
                KimiButton(
                    style = KimiButtonStyle(
                        text = "继续注册",
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        anchored = true
                    ), modifier = Modifier.width(padding).height(40.dp), onClick = {
                        onAction(true)
                    })
            }
        }
    }
}
