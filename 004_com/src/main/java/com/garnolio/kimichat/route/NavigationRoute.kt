/*
 * Navigation helpers for a Compose NavHostController: they open pages (with optional login
 * gating), send the user toward login through a timed one-click attempt, and unwind the back stack
 * to the main page. Most paths end in the safeNavigate and safePopBackStack wrappers. These catch
 * any Throwable, print it, and rethrow only when AppEnv.isDebug is set. Typed BaseRoute targets
 * first pass through the interceptors, and any interceptor can swallow the navigation. The pop
 * wrappers refuse to act while the current route equals the graph's start destination route.
 */
package com.garnolio.kimichat.route

import androidx.annotation.MainThread
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.memory.MemoryTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.googleLogin
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.login.loginPrivacyChecked
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.oneClickLoginImpl
import com.garnolio.kimichat.resetOneClickStatus
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.wechatMiniProLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * Resets the privacy checkbox and the one-click status, then records entry to the login page;
 * navigationToLogin runs this before choosing between phone binding and one-click login.
 */
fun actionBeforeNavToLogin() {
    loginPrivacyChecked.value = false
    resetOneClickStatus()
    LoginTracker.enterLoginPage()
}

/** 创建路由器, 跳转时按需校验登录 */
@Composable
fun rememberKimiRouter(controller: NavHostController, scope: CoroutineScope) =
    remember {
        // Each route carries its own from and needLogin values. Because of remember, the
        // controller and scope captured on first composition stay in use for later calls.
        KimiRouter { route ->
            controller.safeNavigateWithLoginCheck(route, scope, route.from, route.needLogin)
        }
    }

fun <T : Any> NavController.safeNavigateWithLoginCheck(
    route: T,
    scope: CoroutineScope,
    from: String,
    needLogin: Boolean
) {
    // With needLogin, navigation happens only on LOGIN_SUCCESS; any other result drops the
    // navigation without notice.
    if (needLogin) requestLogin(scope, from) {
        if (it == LoginResult.LOGIN_SUCCESS) {
            safeNavigate(route)
        }
    } else {
        safeNavigate(route)
    }
}

fun BaseViewModel<*>.startOneClickLogin(resultBlock: (Boolean) -> Unit = {}) {
    val oneClickLogin = oneClickLoginImpl
    // The lambda captures this var rather than its value. It is read when the callback's coroutine
    // runs, so it holds the timeout job only if assignment has happened by then.
    var jobLogin: Job? = null
    if (oneClickLogin.enableAutoLogin()) {
        oneClickLogin.start {
            viewModelScope.launch {
                oneClickLoginAttempt(jobLogin, this@startOneClickLogin, resultBlock)
            }
        }
        // This timeout races the one-click callback. Loading shows after 300 ms, and after a
        // further 3,000 ms (3.3 s in total) one-click is stopped and false is reported. A callback
        // at 200 ms cancels this job before loading ever appears.
        jobLogin = viewModelScope.launch {
            delay(300)
            showLoading()
            // 超时后停止一键登录并返回失败
            delay(3_000)
            oneClickLogin.stop()
            hideLoading()
            resultBlock(false)
        }
    } else {
        // When auto login is disabled, false is reported at once, so navigationToLogin goes
        // straight on to the login page.
        resultBlock(false)
    }
}

/**
 * One-click login has answered before the timeout: the timeout job is cancelled, the loading view
 * hidden, and [resultBlock] learns whether the user is now logged in.
 */
private fun oneClickLoginAttempt(
    jobLogin: Job?,
    vm: BaseViewModel<*>,
    resultBlock: (Boolean) -> Unit,
) {
    jobLogin?.cancel()
    vm.hideLoading()
    // The reported value comes from AccountManager.isLogin(), not from anything the one-click
    // callback passes.
    resultBlock(AccountManager.isLogin())
}

/**
 * After the one-click login attempt: a successful one leaves the user where they are; otherwise the
 * login page opens, with the pages below it removed first when [flag] is set, so leaving the login
 * page cannot go back to them.
 */
private fun navigationToLoginResult(
    vm: BaseViewModel<*>,
    flag: Boolean,
    navController: NavHostController,
    result: Boolean,
) {
    if (result) {
        Log.i("KimiRouter") { "one-click login succeeded, ${vm::class.simpleName} stays" }
        return
    }
    if (flag) {
        // inclusive = false keeps the start destination and removes every entry above it before
        // the login page is pushed.
        navController.popBackStack(navController.graph.startDestinationId, false)
    }
    navController.safeNavigate(route = MainPages.PageLogin)
}

/**
 * 跳转至登录页
 *
 * @param extension 扩展字段, 用于记录其他信息, 如登录来源等
 */
fun NavHostController.navigationToLogin(
    vm: BaseViewModel<*>,
    extension: String,
    flag: Boolean = false,
) {
    // An already logged-in user causes an early return, before any tracking or reset.
    if (AccountManager.isLogin()) return
    LoginTracker.loginEnterMethod = extension
    // 跳转至登录页
    actionBeforeNavToLogin()
    // When a phone must be bound, one-click login is skipped and the phone page opens in bind
    // mode; flag has no effect on this path.
    if (AccountManager.needBindPhone()) {
        navigationToPhoneLogin(true)
        return
    } else {
        vm.startOneClickLogin { result: Boolean ->
            vm.viewModelScope.launch {
                // Navigation runs in viewModelScope. If that scope is already cancelled, the
                // launch never runs and no page opens.
                navigationToLoginResult(vm, flag, this@navigationToLogin, result)
            }
        }
    }


}

fun NavHostController.navigationToImagePreview(
    urls: List<String>,
    index: Int,
    actions: List<PreviewBottomAction> = listOf(
        PreviewBottomAction.SHARE,
        PreviewBottomAction.SAVE
    ),
) {
    // An empty list opens nothing.
    if (urls.isEmpty()) return
    // selectItem is built separately from the same URL, not taken from this list.
    val result = urls.map { MediaResult.fromImageUrl(it) }
    // An index outside the list falls back to the first URL; for example, index 5 with 3 URLs (or
    // index -1) selects urls[0].
    val imageUrl = urls.getOrElse(index) { urls.first() }
    val state =
        ImagePreviewState(
            show = true,
            items = result,
            selectItem = MediaResult.fromImageUrl(imageUrl),
            bottomAction = actions
        )
    val tag = randomUUID()
    // The state stays in the global map under this tag; the route carries only the tag and the
    // selected file id, and nothing here removes the entry.
    imagePreviewStateList[tag] = state // 放到全局变量一起跳转
    val route = ImagePreviewRoute(itemKey = tag, fileId = state.selectItem.id)
    safeNavigate(route = route)
}

fun NavHostController.navigationToPhoneLogin(
    isBind: Boolean = false,
    from: String = MainPages.PhoneLoginFrom.Normal.type //跳到手机号登录页的来源页面
) {
    if (!isBind) {
        LoginTracker.enterPhoneLogin()
    } else {
        LoginTracker.phoneBind()
    }
    val type = if (isBind) "bind" else "login"
    // from is set after construction via apply, not passed to the constructor.
    safeNavigate(route = MainPages.PhoneLoginRoute(type = type).apply { this.from = from })
}


/**
 * Pops until the current entry is the main page, the stack is empty, or a pop is refused. It then
 * navigates to MainRoute with popUpTo MainRoute inclusive and singleTop, so the main page is
 * reached again with the new initTabFlag.
 */
fun NavHostController.navigationToMain(backTab: String = "") {
    // 清空后退栈, 直到main页
    while (true) {
        if (currentBackStackEntry == null) break
        if (currentBackStackEntry !== null && currentBackStackEntry!!.isMainPage()) break
        Log.i("KimiRouter") {
            "pop back stack: ${currentBackStackEntry!!.destination.route}"
        }
        // safePopBackStack returns false at the start destination. Without this break, the loop
        // would repeat forever on an unchanged entry.
        if (!safePopBackStack()) break
    }
    val route = MainPages.MainRoute(initTabFlag = backTab)
    safeNavigate(
        route = route,
        navOptions = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(MainPages.MainRoute::class, true)
            .build()
    )
}

/**
 * Unlike navigationToMain, this only pops and never navigates, so an existing main entry keeps its
 * arguments and receives backTab only through saved state.
 */
fun NavHostController.safePopBackToMain(backTab: String = "") {
    // 清空后退栈, 直到main页
    while (true) {
        if (currentBackStackEntry == null) break
        if (currentBackStackEntry !== null && currentBackStackEntry!!.isMainPage()) break
        Log.i("KimiRouter") {
            "pop back to main (backTab=$backTab): ${currentBackStackEntry!!.destination.route}"
        }
        // An empty backTab writes nothing into any saved state.
        if (backTab.isNotEmpty()) {
            // Each page popped on the way back leaves backTab in the state of the entry below
            // it; the main page therefore sees this value when it returns.
            previousBackStackEntry?.savedStateHandle?.set("backTab", backTab)
        }
        if (!safePopBackStack()) break
    }
}

fun navigationToWechatLogin(scope: CoroutineScope) {
    // The register type and submit event are recorded before the mini-program login starts; the
    // same order holds for Google login below.
    LoginTracker.registerType = "wechat"
    LoginTracker.loginSubmit()
    wechatMiniProLogin()
}

fun NavHostController.navigationToGoogleLogin(vm: BaseViewModel<*>) {
    LoginTracker.registerType = "google"
    LoginTracker.loginSubmit()
    googleLogin(vm)
}

fun NavHostController.navigationToFeedback(type: String, content: String = "", contact: String = "") {
    safeNavigate(MainPages.SettingFeedbackRoute(type, content, contact))
}

fun NavBackStackEntry.isMainPage(): Boolean {
    // The check uses the destination's type-safe route class, not a route string.
    return destination.hasRoute<MainPages.MainRoute>();
}

fun NavHostController.navigationToVoiceSelect(from: String = "") {
    safeNavigate(MainPages.buildVoiceSelectRoute("", from))
}

fun NavHostController.navigationToMemorySetting(from: String) {
    // 跳转到记忆设置页
    safeNavigate(MainPages.PageSettingMemory)
    // Tracking runs even if the navigation failed, because safeNavigate swallows exceptions
    // outside debug builds.
    MemoryTracker.onOpenMemorySpace(from)
}

@MainThread
fun <T : MainPages.BaseRoute> NavController.safePopBackStack(kc: KClass<T>): Boolean {
    // Pops only when the current destination is of route class kc; a null entry yields false and
    // nothing is popped.
    return safePopBackStack {
        val entry = currentBackStackEntry
        if (entry == null) {
            false
        } else {
            val rs = entry.destination.hasRoute(kc);
            rs
        }
    }
}

@MainThread
fun NavController.safePopBackStack(block: (NavBackStackEntry?) -> Boolean = { true }): Boolean {
    return try {
        val entry = currentBackStackEntry
        val route = entry?.destination?.route
        val iRoute = graph.startDestinationRoute;
        // For example, pressing back on the graph's first screen pops nothing here and returns
        // false.
        val rs = if (route == iRoute) { //已在根节点时不出栈
            Log.e("safePopBackStack") { "已达根节点" };
            false;
        } else {
            block(entry) && popBackStack();
        }
        rs;
    } catch (e: Throwable) {
        e.printStackTrace()
        // Debug builds rethrow so failures surface; release builds report false.
        if (AppEnv.isDebug) throw e
        false
    }
}

@MainThread
fun NavController.safePopBackStack(
    route: String,
    inclusive: Boolean,
    lState: Boolean = false
): Boolean =
    try {
        val entry = currentBackStackEntry;
        val lRoute = entry?.destination?.route
        val iRoute = graph.startDestinationRoute;
        // The guard checks the current entry, not the target route, so popping to a named route is
        // refused whenever the start destination is on top.
        val rs = if (lRoute == iRoute) { //已在根节点时不出栈
            Log.e("safePopBackStack") { "已达根节点" };
            false;
        } else {
            popBackStack(route, inclusive, lState);
        }
        rs;
    } catch (e: Throwable) {
        e.printStackTrace()
        if (AppEnv.isDebug) throw e
        false
    }

@MainThread
fun <T : Any> NavController.safePopBackStack(route: T, inclusive: Boolean, lState: Boolean = false): Boolean =
    try {
        val entry = currentBackStackEntry;
        val lRoute = entry?.destination?.route
        val iRoute = graph.startDestinationRoute;
        // This is the same start-destination guard, applied to a typed route target.
        val rs = if (lRoute == iRoute) { //已在根节点时不出栈
            Log.e("safePopBackStack") { "已达根节点" };
            false;
        } else {
            popBackStack(route, inclusive, lState);
        }
        rs;
    } catch (e: Throwable) {
        e.printStackTrace()
        if (AppEnv.isDebug) throw e
        false
    }


@MainThread
fun NavController.safeNavigate(
    route: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null,
) {
    try {
        // String routes skip the interceptors that the typed overload applies.
        navigate(route, navOptions, navigatorExtras)
    } catch (e: Throwable) {
        e.printStackTrace()
        if (AppEnv.isDebug) throw e
    }
}

@MainThread
fun <T : Any> NavController.safeNavigate(
    route: T,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null,
) {
    // Only BaseRoute targets are checked. The first interceptor whose shouldIntercept returns true
    // handles the route, and the return exits safeNavigate, so no navigation happens.
    if (route is MainPages.BaseRoute) {
        println("safeNavigate to route: $route")
        interceptors.firstOrNull { interceptor: NavInterceptor ->
            (interceptor.shouldIntercept(route))
        }
            ?.let { interceptor: NavInterceptor ->
                interceptor.onIntercepted(route)
                return
            }
    }
    try {
        if (route is String) { //字符串路由走字符串重载
            navigate(route, navOptions, navigatorExtras);
        } else {
            navigate(route, navOptions, navigatorExtras);
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        if (AppEnv.isDebug) throw e
    }
}
