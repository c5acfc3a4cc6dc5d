/*
 * Navigation helpers for the chat app: extension functions on the nav controller open the login,
 * settings, voice, snippet and feedback pages. The safe* wrappers around navigate and popBackStack
 * catch any Throwable, print it and rethrow it only in debug builds; in other builds they return
 * false or do nothing. navigationToLogin returns at once when the user is already logged in.
 * Otherwise it resets login state, then either opens the phone-bind page or starts one-click login
 * through startOneClickLogin, falling back to the login page on failure. Most other helpers hand a
 * MainPages route to safeNavigate, while navigationToMain first pops back to "kimiChatMain".
 */
package com.garnolio.kimichat.route

import androidx.annotation.MainThread
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

import com.garnolio.kimichat.resetOneClickStatus
import com.garnolio.kimichat.oneClickLoginImpl
import com.garnolio.kimichat.wechatMiniProLogin
import com.garnolio.kimichat.googleLogin
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.memory.MemoryTracker
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.login.LoginTracker
import com.garnolio.kimichat.login.loginPrivacyChecked
import com.garnolio.kimichat.model.MainPages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Clears the privacy-checked flag and the one-click status and records entry to the login page;
 * navigationToLogin runs this before either login path.
 */
fun actionBeforeNavToLogin() {
    loginPrivacyChecked.value = false
    resetOneClickStatus()
    LoginTracker.enterLoginPage()
}

/**
 * Calls resultBlock(true) when the one-click start callback fires. It calls resultBlock(false)
 * when auto login is not enabled or when the timeout job finishes first.
 */
fun startOneClickLogin(model: BaseViewModel<*>, resultBlock: (result: Boolean) -> Unit = { }) {
    val oneClickLogin = oneClickLoginImpl
    var loadingJob: Job? = null
    if (oneClickLogin.enableAutoLogin()) {
        oneClickLogin.start {
            model.viewModelScope.launch {
                // Cancelling the timeout job keeps it from later stopping one-click login and
                // reporting false.
                loadingJob?.cancel()
                model.hideLoading()
                resultBlock(true)
            }
        }
        // 超时未拉起一键登录则停止并回调失败
        loadingJob = model.viewModelScope.launch {
            // The non-cancelable loading indicator appears only if the start callback hasn't
            // cancelled this job within 300 ms.
            delay(300)
            model.showLoading(cancelable = false)
            // One-click login is stopped about 3300 ms after launch, counting the 300 ms wait and
            // the 3000 ms wait.
            delay(3000)
            oneClickLogin.stop()
            model.hideLoading()
            resultBlock(false)
        }
    } else {
        resultBlock(false)
    }
}

fun NavHostController.navigationToLogin(
    model: BaseViewModel<*>,
    loginMethod: String,
    clearBackStack: Boolean = false,
) {
    // A logged-in user gets no navigation and no tracker events.
    if (AccountManager.isLogin()) return

    LoginTracker.setLoginEnterMethod(loginMethod)
    actionBeforeNavToLogin()

    // Accounts that still need a phone number go straight to the phone page in bind mode, and
    // one-click login is skipped.
    if (AccountManager.needBindPhone()) {
        // 待绑定手机号
        navigationToPhoneLogin(true)
    } else {
        // 一键登录
        startOneClickLogin(model) { result: Boolean ->
            model.viewModelScope.launch {
                model.hideLoading()
                // With clearBackStack, the stack is reset to main on both success and failure, so
                // a pushed login page sits directly above main.
                if (clearBackStack) {
                    navigationToMain()
                }

                // A false result, from one-click being disabled or timing out, opens the regular
                // login page.
                if (!result) {
                    safeNavigate(MainPages.PageLogin)
                }
            }
        }
    }
}

fun NavHostController.navigationToPhoneLogin(
    isBind: Boolean = false,
    from: String = MainPages.PhoneLoginFrom.Normal.type,
) {
    if (!isBind) {
        LoginTracker.enterPhoneLogin()
    } else {
        LoginTracker.phoneBind()
    }
    // The route carries "bind" or "login" plus the source type, which defaults to Normal.
    safeNavigate(MainPages.PhoneLoginRoute(
        if (isBind) "bind" else "login",
        from
    ))
}

fun NavHostController.navigationToMain() {
    // Pops one entry at a time until the top entry is "kimiChatMain" or the stack is empty.
    while (currentBackStackEntry != null &&
        currentBackStackEntry!!.destination.route != "kimiChatMain"
    ) {
        safePopBackStack()
    }

    // Single-top with a non-inclusive popUpTo on "kimiChatMain" leaves one main entry instead of
    // pushing a duplicate.
    safeNavigate(
        "kimiChatMain", NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo("kimiChatMain", false)
            .build(),
    )
}

/**
 * Records the register type and a submit event, then starts the WeChat mini program login.
 */
fun NavHostController.navigationToWechatLogin(scope: CoroutineScope) {
    LoginTracker.setRegisterType("wechat")
    LoginTracker.loginSubmit()
    wechatMiniProLogin()
}

fun NavHostController.navigationToGoogleLogin(model: BaseViewModel<*>) {
    LoginTracker.setRegisterType("google")
    LoginTracker.loginSubmit()
    googleLogin(model)
}

fun NavHostController.navigationToFeedback(
    feedbackType: String,
    content: String = "",
    contact: String = "",
) {
    val route = MainPages.SettingFeedbackRoute(feedbackType, content, contact)
    safeNavigate(route)
}

fun NavHostController.navigationToThemeSelector() {
    safeNavigate(MainPages.PageSettingTheme)
}

fun NavHostController.navigationToFontSelector() {
    safeNavigate(MainPages.PageSettingFontScale)
}

fun NavHostController.navigationToLanguageSetting() {
    safeNavigate(MainPages.PageSettingLanguage)
}

fun NavHostController.navigationToPushSetting() {
    safeNavigate(MainPages.PageSettingPush)
}

fun NavHostController.navigationToGeneralSetting() {
    safeNavigate(MainPages.PageSettingGeneral)
}

fun NavHostController.navigationToAboutSetting() {
    safeNavigate(MainPages.PageAbout)
}

fun NavHostController.navigationToAuthManagementSetting() {
    safeNavigate(MainPages.ThirdBizAuthManagement)
}

fun NavBackStackEntry.isMainPage(): Boolean = this.destination.route == "kimiChatMain"

fun NavHostController.navigationToVoiceClone() {
    safeNavigate(MainPages.PageVoiceClone)
}

fun NavHostController.navigationToVoiceSelect(preSelectVoiceId: String = "") {
    safeNavigate(MainPages.buildVoiceSelectRoute("", preSelectVoiceId))
}

fun NavHostController.navigationToVoiceShareCreate(shareId: String) {
    safeNavigate(MainPages.buildVoiceShareCreatePage(shareId))
}

fun NavHostController.navigationToVoiceShare(shareId: String) {
    safeNavigate(MainPages.buildVoiceSharePage(shareId))
}

fun NavHostController.navigationToSnippet() {
    safeNavigate(MainPages.SnippetSettingRoute)
}

/**
 * The tracker receives the space id, but the route opened does not carry it.
 */
fun NavHostController.navigationToMemorySetting(spaceId: String) {
    safeNavigate(MainPages.PageSettingMemory)
    MemoryTracker.onOpenMemorySpace(spaceId)
}


/**
 * Refuses to pop when the current destination is the graph's start route, logging an error and
 * returning false, so the root entry is never removed here.
 */
@MainThread
fun NavController.safePopBackStack(): Boolean {
    return try {
        val route = currentBackStackEntry?.destination?.route
        if (route == graph.startDestinationRoute) {
            Log.e("safePopBackStack") { "\u5df2\u8fbe\u6839\u8282\u70b9" }
            return false
        }
        popBackStack()
    } catch (e: Throwable) {
        e.printStackTrace()
        if (AppEnv.isDebug()) {
            throw e
        }
        false
    }
}

@MainThread
fun NavController.safePopBackStack(route: String, inclusive: Boolean, saveState: Boolean = false): Boolean {
    return try {
        val currRoute = currentBackStackEntry?.destination?.route
        if (currRoute == graph.startDestinationRoute) {
            Log.e("safePopBackStack") { "\u5df2\u8fbe\u6839\u8282\u70b9" }
            return false
        }
        popBackStack(route, inclusive, saveState)
    } catch (e: Throwable) {
        e.printStackTrace()
        if (AppEnv.isDebug()) {
            throw e
        }
        false
    }
}

@MainThread
fun <T: Any> NavController.safePopBackStack(route: T, inclusive: Boolean, saveState: Boolean = false): Boolean {
    return try {
        val currRoute = currentBackStackEntry?.destination?.route
        if (currRoute == graph.startDestinationRoute) {
            Log.e("safePopBackStack") { "\u5df2\u8fbe\u6839\u8282\u70b9" }
            return false
        }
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
 * Navigation errors, such as an unknown route, are swallowed in non-debug builds, so callers get
 * no signal of failure.
 */
@MainThread
fun NavController.safeNavigate(route: String, options: NavOptions? = null, extras: Navigator.Extras? = null) {
    try {
        this.navigate(route, options, extras)
    } catch (e: Throwable) {
        e.printStackTrace()
        if (AppEnv.isDebug()) {
            throw e
        }
    }
}

@MainThread
fun <T: Any> NavController.safeNavigate(route: T, options: NavOptions? = null, extras: Navigator.Extras? = null) {
    try {
        // Both branches call navigate. The is-check smart-casts a String route to the string
        // overload, and all other objects use the typed-route overload.
        if (route is String) {
            this.navigate(route, options, extras)
        } else {
            this.navigate(route, options, extras)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        if (AppEnv.isDebug()) {
            throw e
        }
    }
}
