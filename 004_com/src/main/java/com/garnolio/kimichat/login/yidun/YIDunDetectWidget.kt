/*
 * Shows a captcha page from a local HTML file in an embedded WebView and returns its verification
 * token through a JavaScript bridge. YIDunDetect creates the page state, navigator and bridge. A
 * LaunchedEffect keyed on the bridge applies settings through initWebView and registers the
 * message handler. Only "verify" messages with non-empty data reach captchaResult; all other
 * messages are just logged.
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
fun YIDunDetect(captchaResult: (String) -> Unit) {
    val state = rememberYiDunWebPageState()
    val navigator = rememberWebViewNavigator()
    val bridge = rememberWebViewJsBridge(navigator)
    LaunchedEffect(bridge) {
        initWebView(state)
        bridge.register(
            CaptchaJSInterface {
                // The null-or-empty check is what makes the non-null assertion on the next line
                // hold.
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
        horizontalAlignment = Alignment.Start,
    ) {
        CodeLoadingAnimation()
        WebView(
            modifier = Modifier.fillMaxSize(),
            state = state,
            navigator = navigator,
            webViewJsBridge = bridge
        )
    }
}

/**
 * Mutates the settings object held by the given state in place, so it affects the WebView that was
 * built from that state.
 */
fun initWebView(state: WebViewState) {
    state.webSettings.zoomLevel = 1.0
    state.webSettings.apply {
        this.isJavaScriptEnabled = true
        this.logSeverity = KLogSeverity.Error
        this.allowFileAccessFromFileURLs = false
        this.allowUniversalAccessFromFileURLs = false
        androidWebSettings.apply {
            isAlgorithmicDarkeningAllowed = true
            safeBrowsingEnabled = true
            this.allowFileAccess = true
        }
        desktopWebSettings.apply {
            offScreenRendering = true
        }
    }
}

@Composable
fun rememberYiDunWebPageState(): WebViewState {
    // Remembering keeps one WebViewState across recompositions, so the page is not rebuilt each
    // time.
    val state = remember {
        // The captcha page is bundled as a local HTML file next to the native launcher
        val filePath =
            File(KimiAppThirdNativeLauncher.dirPath).resolve("web").resolve("captcha_yidun.html")
        val fileUrl = filePath.absolutePath
        val state = WebViewState(WebContent.Url("file://$fileUrl"))
        return@remember state
    }
    return state
}
