package com.garnolio.kimichat.chat.ui.slides

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.TitleBarLeftClose
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.WebPageWithError
import com.garnolio.kimichat.webview.rememberWebPageState

@Composable
fun SlidesWebPage(navController: NavController, key: String, url: String) {
    val pptTitle = remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The web page loads url with key appended, while url alone is passed separately to
        // rememberWebPageState below.
        val realUrl = url + key
        val pptConfig = remember {
            WebPageState.Config(
                useCallAppFeature = true,
                isDefault = true,
                showTitleBar = true,
                supportDeviceDownload = true
            )
        }
        // Keyed on navController so the callback, and the action callback it installs, is rebuilt
        // when the controller changes.
        val onConfigPptWeb = remember(navController) {
            { state: WebPageState ->
                configureWebPage(navController, pptTitle, state)
            }
        }
        val state = rememberWebPageState(realUrl, url, null, pptConfig, onConfigPptWeb)
        // Back press and the title bar close button share one path, so both report a create result
        // of true.
        val onBackPress = remember(navController, state) { { onBackPressed(state, navController) } }
        BackHandler {
            onBackPress()
        }
        TitleBarLeftClose(title = state.title,
            subTitle = pageTitle(pptTitle),
            onLeftClick = onBackPress,
            onRightClick = remember(state) {
                {
                    // The right button click is forwarded to the page over the JS bridge; nothing
                    // happens when no proxy or bridge is attached.
                    state.proxy?.jsBridge?.emitNavBarRightBtnClickEvent()
                }
            })
        WebPageWithError(state = state)
    }
}

private fun isSlidesRoute(navBackStackEntry: NavBackStackEntry?) = navBackStackEntry?.destination?.hasRoute(MainPages.SlidesRoute::class) == true

private fun configureWebPage(
    controller: NavController,
    pptTitle: MutableState<String>,
    state: WebPageState
) {
    state.actionCallback = SlidesWebPageActionCallback(state, controller, pptTitle)
}

fun closePage(controller: NavController, isCreate: Boolean, state: WebPageState) {
    Log.d("PPTWebPage") { "onClosePage: $isCreate" }
    // Set before popping so the web resources are released when this page leaves composition.
    state.needDestroyWebResources = true
    // set result
    controller.previousBackStackEntry?.savedStateHandle?.set("ppt_create", isCreate)
    // The predicate limits the pop to when the slides route is the one being left.
    safePopBackStack(controller) { isSlidesRoute(it) }
}

private fun onBackPressed(state: WebPageState, controller: NavController) {
    closePage(controller, true, state)
}

/**
 * Reading the state value here makes the title bar recompose when setPageTitle changes it.
 */
private fun pageTitle(pptTitle: MutableState<String>) = pptTitle.value
fun setPageTitle(pptTitle: MutableState<String>, title: String) {
    pptTitle.value = title
}
