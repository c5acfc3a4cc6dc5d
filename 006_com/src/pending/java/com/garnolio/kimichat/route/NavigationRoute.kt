/*
 * Collects navigation helpers for the app's NavHostController. Each navigationTo function records
 * tracking events where needed, builds a route string and passes it to safeNavigate or
 * safePopBackStack. Those wrappers call the NavController directly. When that call throws, they
 * print the trace, rethrow in debug builds and swallow the error otherwise. The login path runs
 * actionBeforeNavToLogin first, so shared login state is reset before the page opens. The
 * top-level Compose states mainPageType and drawerCanScroll are shared with whatever screens read
 * them.
 */
package com.garnolio.kimichat.route

import androidx.annotation.MainThread
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

import com.garnolio.kimichat.MainPages
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.utils.LoginResult
import com.garnolio.kimichat.login.loginPrivacyChecked
import com.garnolio.kimichat.login.needShowExitConfirmDialog
import com.garnolio.kimichat.login.LoginTracker
import com.garnolio.kimichat.resetOneClickStatus
import com.garnolio.kimichat.wechatMiniProLogin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 首页的页面类型。
 */
var mainPageType by mutableStateOf("")

/**
 * 左侧抽屉是否可以滑动。
 */
val drawerCanScroll: MutableState<Boolean> = mutableStateOf(true)

/**
 * Resets login state before the page opens. The exit-confirm dialog flag is set while the stored
 * value for key_default_register_exit_confirm is below 2, and the default 0 turns it on. The
 * privacy check is then cleared, one-click status is reset and page entry is tracked.
 */
fun actionBeforeNavToLogin() {
    needShowExitConfirmDialog.value = KimiKV.default.getInt("key_default_register_exit_confirm", 0) < 2
    loginPrivacyChecked.value = false
    resetOneClickStatus()
    LoginTracker.enterLoginPage()
}

/**
 * 导航到登录页面。
 */
fun NavHostController.navigationToLogin(method: String, popMain: Boolean = false) {
    // Logged-in users never reach the login page, because the method returns before any tracking
    // or state reset.
    if (AccountManager.isLogin()) {
        return
    }

    LoginTracker.setLoginEnterMethod(method)

    actionBeforeNavToLogin()

    // When phone binding is needed, the bind page opens instead, and popMain is not applied in
    // that branch.
    if (AccountManager.needBindPhone()) {
        navigationToPhoneLogin(true)
    } else {
        // With popMain true, the kimiChatMain entry itself is popped (inclusive) before kimi_login
        // is pushed.
        if (popMain) {
            safePopBackStack("kimiChatMain", true)
        }
        safeNavigate("kimi_login")
    }
}

/**
 * 导航到手机号登录或绑定页面。
 */
fun NavHostController.navigationToPhoneLogin(bind: Boolean = false) {
    if (!bind) {
        LoginTracker.enterPhoneLogin()
    } else {
        LoginTracker.phoneBind()
    }
    // The last path segment is "bind" or "login"; for example, bind = true gives
    // kimi_login_phone/bind.
    safeNavigate("kimi_login_phone/" + (if (bind) "bind" else "login"))
}

/**
 * 导航到主页。
 */
fun NavHostController.navigationToMain() {
    // Pops one entry at a time until the top entry is kimiChatMain or the stack is empty.
    while (currentBackStackEntry != null && currentBackStackEntry?.destination?.route != "kimiChatMain") {
        safePopBackStack()
    }
    // Single-top combined with popUpTo kimiChatMain (not inclusive) reuses an existing main entry
    // instead of stacking a second copy.
    safeNavigate("kimiChatMain", NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo("kimiChatMain", inclusive = false).build())
}

/**
 * 导航到微信登录页面。
 */
fun NavHostController.navigationToWechatLogin(scope: CoroutineScope) {
    LoginTracker.setRegisterType("wechat")
    LoginTracker.loginSubmit()
    wechatMiniProLogin()
    // The collector runs in the caller's scope. Only LOGIN_SUCCESS leads to navigationToMain, and
    // any other result is ignored.
    scope.launch {
        KimiEventBusCore.collect(KimiEventKeys.LOGIN_EVENT_KEY) {
            if (it == LoginResult.LOGIN_SUCCESS) {
                navigationToMain()
            }
        }
    }
}

/**
 * 导航到反馈页面。
 */
fun NavHostController.navigationToFeedback(
    additionalSource: String,
    additionalCid: String = "",
    additionalMid: String = "",
) {
    // Empty ids leave empty path segments; for example, source "s" with the defaults gives
    // kimi_setting_feedback/s//.
    val route = "kimi_setting_feedback/$additionalSource/$additionalCid/$additionalMid"
    safeNavigate(route)
}

/**
 * 导航到主题选择页面
 */
fun NavHostController.navigationToThemeSelector() {
    safeNavigate("kimi_setting_theme")
}

/**
 * 导航到推送通知设置页面
 */
fun NavHostController.navigationToPushSetting() {
    safeNavigate("kimi_setting_push")
}

/**
 * 导航到通用设置页面
 */
fun NavHostController.navigationToGeneralSetting() {
    safeNavigate("kimi_setting_general")
}

/**
 * 是否为首页内容。
 */
fun NavBackStackEntry.isMainPage(): Boolean = destination.route == "kimiChatMain"

/**
 * 导航到语音复刻页面
 */
fun NavHostController.navigationToVoiceClone() {
    safeNavigate("kimi_voice_clone")
}

/**
 * 导航到音色选择页面
 */
fun NavHostController.navigationToVoiceSelect(voiceId: String = "") {
    // The first argument is always an empty string, so only voiceId varies.
    safeNavigate(MainPages.buildVoiceSelectRoute("", voiceId))
}

/**
 * 导航到音色分享生成页面。
 */
fun NavHostController.navigationToVoiceShareCreate(shareId: String) {
    safeNavigate(MainPages.buildVoiceShareCreatePage(shareId))
}

/**
 * 导航到音色分享详情页。
 */
fun NavHostController.navigationToVoiceShare(shareId: String) {
    safeNavigate(MainPages.buildVoiceSharePage(shareId))
}

/**
 * 安全返回上一页面。
 *
 * Debug 环境直接抛出异常，release 环境捕获异常（不中断程序）。
 */
@MainThread
fun NavController.safePopBackStack(): Boolean {
    // Returns popBackStack's result. On a throw, it prints the trace, rethrows in debug builds and
    // otherwise returns false, so callers cannot tell a failure from an empty pop.
    return try {
        popBackStack()
    } catch (e: Throwable) {
        e.printStackTrace()
        if (AppEnv.isDebug()) {
            throw e
        }
        false
    }
}

/**
 * 安全返回上一页面。
 *
 * @see NavController.safePopBackStack
 */
@MainThread
fun NavController.safePopBackStack(route: String, inclusive: Boolean, saveState: Boolean = false): Boolean {
    return try {
        // Handles errors the same way as the no-argument version, and saveState defaults to false.
        popBackStack(route, inclusive, saveState)
    } catch (e: Throwable) {
        e.printStackTrace()
        if (AppEnv.isDebug()) {
            throw e
        }
        false
    }
}

/**
 * 安全导航。
 *
 * Debug 环境直接抛出异常，release 环境捕获异常（不中断程序）。
 */
@MainThread
fun NavController.safeNavigate(route: String, options: NavOptions? = null, extras: Navigator.Extras? = null) {
    try {
        // Debug builds rethrow, while in release a failed navigate only prints the stack trace.
        navigate(route, options, extras)
    } catch (e: Throwable) {
        e.printStackTrace()
        if (AppEnv.isDebug()) {
            throw e
        }
    }
}
