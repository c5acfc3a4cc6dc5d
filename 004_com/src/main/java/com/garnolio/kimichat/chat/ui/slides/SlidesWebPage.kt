/*
 * Shows slides as a zoomable web page under a title bar with a close button, and links the page's
 * web actions back into navigation. The composable builds a WebPageState, and that state's config
 * callback installs SlidesWebPageActionCallback. The callback sends ClosePageAction to closePage
 * and writes SetRightBtnAction text into the shared pptTitle state, which the title bar reads as
 * its right button label. System back, the close button and the page's close action all end in
 * closePage. closePage flags the web resources for destruction, hands a "ppt_create" result to the
 * previous back stack entry, then pops the back stack.
 */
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
import com.garnolio.kimichat.webview.ActionCallback
import com.garnolio.kimichat.webview.ClosePageAction
import com.garnolio.kimichat.webview.SetRightBtnAction
import com.garnolio.kimichat.webview.WebAction
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.WebViewProxy
import com.garnolio.kimichat.webview.rememberWebPageState

@Composable
fun SlidesWebPage(navController: NavController, key: String, url: String) {
    // Shared between the title bar and the action callback, and starts empty until the page sends
    // a SetRightBtn action.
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
        // url with key appended is the page state's key, while url alone is the page loaded by
        // rememberWebPageState below.
        val realUrl = url + key
        // Slides can be zoomed.
        val pptConfig = remember {
            WebPageState.Config(
                supportZoom = true
            )
        }
        // Remembered per navController, so the same config lambda reaches rememberWebPageState
        // across recompositions.
        val onConfigPptWeb = remember(navController) {
            { state: WebPageState ->
                configureWebPage(navController, pptTitle, state)
            }
        }
        val state = rememberWebPageState(realUrl, url, null, pptConfig, onConfigPptWeb)
        // One lambda serves both the system back handler and the title bar's close button.
        val onBackPress = remember(navController, state) { { onBackPressed(state, navController) } }
        BackHandler {
            onBackPress()
        }
        // The right button text is the one the page set through its SetRightBtn action; it is
        // hidden while empty.
        TitleBarLeftClose(title = state.title,
            rightBtnText = pageTitle(pptTitle),
            onCloseClick = onBackPress,
            onRightBtnClick = remember(state) {
                {
                    // A tap on the right button goes back into the page as a bridge event, and
                    // does nothing while the proxy or its jsBridge is null.
                    state.proxy?.jsBridge?.emitNavBarRightBtnClickEvent()
                }
            })
        WebPage(modifier = Modifier.fillMaxSize(), state = state)
    }
}

/**
 * True only when the entry's destination has the SlidesRoute route; a null entry or destination
 * gives false.
 */
private fun isSlidesRoute(navBackStackEntry: NavBackStackEntry?) = navBackStackEntry?.destination?.hasRoute(MainPages.SlidesRoute::class) == true

private fun configureWebPage(
    controller: NavController,
    pptTitle: MutableState<String>,
    state: WebPageState
) {
    // Replaces any action callback already on the state, so slide actions are handled here first.
    state.actionCallback = SlidesWebPageActionCallback(state, controller, pptTitle)
}

/**
 * Every caller in this document passes true for isCreate.
 */
fun closePage(controller: NavController, isCreate: Boolean, state: WebPageState) {
    Log.d("PPTWebPage") { "onClosePage: $isCreate" }
    state.needDestroyWebResources = true
    // set result
    controller.previousBackStackEntry?.savedStateHandle?.set("ppt_create", isCreate)
    // The pop is delegated to safePopBackStack with a predicate that matches the slides route.
    controller.safePopBackStack { isSlidesRoute(it) }
}

private fun onBackPressed(state: WebPageState, controller: NavController) {
    // Backing out reports the same created result as a ClosePageAction from the page.
    closePage(controller, true, state)
}

private fun pageTitle(pptTitle: MutableState<String>) = pptTitle.value
fun setPageTitle(pptTitle: MutableState<String>, title: String) {
    pptTitle.value = title
}

/**
 * Web actions of the slides page: a close request returns to the chat with a created result, and
 * the page's right button text is shown in the title bar. Other actions take the default path.
 */
private class SlidesWebPageActionCallback(
    private val state: WebPageState,
    private val controller: NavController,
    private val pptTitle: MutableState<String>,
) : ActionCallback() {
    override fun onAction(proxy: WebViewProxy?, url: String, action: WebAction) {
        when (action) {
            is ClosePageAction -> closePage(controller, true, state)
            is SetRightBtnAction -> setPageTitle(pptTitle, action.text)
            else -> super.onAction(proxy, url, action)
        }
    }
}
