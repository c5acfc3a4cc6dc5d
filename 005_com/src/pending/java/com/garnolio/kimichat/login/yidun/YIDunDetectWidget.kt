/*
 * Shows a captcha page from a local HTML file in a Compose WebView, with a loading animation above
 * it, and passes the verification code to a callback. rememberYiDunWebPageState builds the page
 * state once. YIDunDetect then, inside a LaunchedEffect keyed on the bridge, applies initWebView's
 * settings and registers the JS handler, so this setup runs again only if the bridge changes.
 */
package com.garnolio.kimichat.login.yidun

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.markdown.compose.elements.CodeLoadingAnimation
import com.multiplatform.webview.jsbridge.rememberWebViewJsBridge
import com.multiplatform.webview.util.KLogSeverity
import com.multiplatform.webview.web.WebContent
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.WebViewState
import com.multiplatform.webview.web.rememberWebViewNavigator
import java.io.File

@Composable
fun YIDunDetect(captchaResult: (verifyCode: String) -> Unit){
    val state = rememberYiDunWebPageState()
    val navigator = rememberWebViewNavigator()
    val bridge = rememberWebViewJsBridge(navigator)
    LaunchedEffect(bridge) {
        initWebView(state)
        bridge.register(
            CaptchaJSInterface {
                // Only a "verify" message with non-empty data reaches captchaResult, which is what
                // makes the !! below hold. Any other message, including a verify with null or
                // empty data, is only logged.
                if (it.type == "verify" && it.data.isNullOrEmpty().not()) {
                    captchaResult.invoke(it.data!!)
                } else {
                    Log.d("YIDunDetectWidget") { "YIDunDetectWidget: ${it.type} ${it.data}" }
                }
            },
        )
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CodeLoadingAnimation(
            300.dp,
            3.dp
        )
        WebView(state, Modifier.fillMaxSize(), navigator = navigator, webViewJsBridge = bridge)
    }
}

fun initWebView(state: WebViewState) {
    state.webSettings.apply {
        zoomLevel = 1.0
        javaScriptEnabled = true
        logSeverity = KLogSeverity.Error
        // Pages loaded from file URLs may not read other files or cross-origin content, while
        // allowFileAccess below still lets the Android WebView open this local page.
        allowFileAccessFromFileURLs = false
        allowUniversalAccessFromFileURLs = false
        androidWebSettings.apply {
            isAlgorithmicDarkeningAllowed = true
            safeBrowsingEnabled = true
            allowFileAccess = true
        }
        desktopWebSettings.apply {
            offScreenRendering = true
        }
    }

}


@Composable
fun rememberYiDunWebPageState(): WebViewState {
    // The path is rebuilt on every recomposition, but remember has no keys, so only the first
    // value is used.
    val absoluteFilePath = File(KimiAppThirdNativeLauncher.getDirPath())
        .resolve("web")
        .resolve("captcha_yidun.html")
        .absolutePath
    return remember {
        WebViewState(WebContent.Url("file://$absoluteFilePath"))
    }
}
