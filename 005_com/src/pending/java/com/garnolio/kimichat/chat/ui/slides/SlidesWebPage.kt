/*
 * Shows a slides web page in a full-screen column with a title bar, and connects actions sent by
 * the page's script bridge to navigation and title-bar state. The close action, the back press and
 * the close button all call one local function. That function sets the state's destroy flag,
 * writes "ppt_create" into the previous back stack entry's saved state, and pops back to the
 * slides route. The page sets the right button's text with SetRightBtnAction, and tapping that
 * button sends an event back into the page through the bridge.
 */
package com.garnolio.kimichat.chat.ui.slides

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.WebPageWithError
import com.garnolio.kimichat.webview.WebViewProxy
import com.garnolio.kimichat.webview.rememberWebPageState

@Composable
fun SlidesWebPage(
    navController: NavController,
    key: String,
    url: String,
) {
    // Remembered so the text the page sends survives recomposition; it stays empty until a
    // SetRightBtnAction arrives.
    val rightBtnText = remember { mutableStateOf("") }

    // Every caller in this function passes true for success.
    fun closePage(success: Boolean, state: WebPageState) {
        Log.d("PPTWebPage") { "onClosePage: $success" }
        state.needDestroyWebResources = true
        controllerResult@ run {
            // Stored on the entry below this one so the screen returned to can read "ppt_create";
            // if there is no previous entry, nothing is stored.
            navController.previousBackStackEntry?.savedStateHandle?.set("ppt_create", success)
        }
        // Pop back until the slides route is reached
        navController.safePopBackStack { entry ->
            entry?.destination?.hasRoute(MainPages.SlidesRoute::class) ?: false
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(color = KimiComposeTheme.colors.bgPrimary).statusBarsPadding().navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Concatenating url and key means a change to either yields a separately remembered page
        // state.
        val newKey = url + key
        val state = rememberWebPageState(
            key = newKey,
            url = url,
            config = remember {
                // Remembered so the same Config instance is passed on each recomposition.
                WebPageState.Config(
                    setScrollListener = true,
                    enableDoubleScreenOrientation = true,
                    invokeOriginClient = true,
                    injectJsBridge = true,
                )
            },
            actionCallbackProvider = remember(navController) {
                { state ->
                    state.actionCallback = object : ActionCallback() {
                        // Installed on the state passed to the provider; the provider is rebuilt
                        // only when navController changes.
                        override fun onAction(
                            proxy: WebViewProxy?,
                            actionName: String,
                            action: WebAction,
                        ) {
                            // Only close and right-button actions are handled here; every other
                            // action goes to the base ActionCallback.
                            when (action) {
                                is ClosePageAction -> {
                                    closePage(true, state)
                                }

                                is SetRightBtnAction -> {
                                    rightBtnText.value = action.text
                                }

                                else -> {
                                    super.onAction(proxy, actionName, action)
                                }
                            }
                        }
                    }
                }
            },
        )

        // Treated like the close button, so back navigation also reports true.
        BackHandler {
            closePage(true, state)
        }

        // The right-button click does nothing if the proxy or its bridge is null.
        TitleBarLeftClose(
            title = state.title,
            rightBtnText = rightBtnText.value,
            onCloseClick = { closePage(true, state) },
            onRightClick = {
                state.proxy?.jsBridge?.emitNavBarRightBtnClickEvent()
            },
        )
        WebPageWithError(webPageState = state)
    }
}
