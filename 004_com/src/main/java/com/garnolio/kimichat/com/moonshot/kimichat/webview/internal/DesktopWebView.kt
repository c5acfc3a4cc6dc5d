/*
 * Shows a web page over the theme's primary background, with a top inset that animates to each new
 * paddingTop value instead of jumping. The WebView's state, navigator and JS bridge are all
 * remembered inside the Box, and the bridge is built on the same navigator that the WebView
 * receives.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.webview.internal

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.multiplatform.webview.jsbridge.rememberWebViewJsBridge
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.rememberWebViewNavigator
import com.multiplatform.webview.web.rememberWebViewState

@Composable
fun DesktopWebView(modifier: Modifier = Modifier, url: String, paddingTop: Dp = 0.dp) {
    // When paddingTop changes, the inset animates from its current value, so the page slides down
    // or up.
    val animatedPaddingTop by animateDpAsState(paddingTop)
    Box(
        modifier =
            modifier
                .background(KimiComposeTheme.colors.bgPrimary)
                .padding(top = animatedPaddingTop),
        contentAlignment = Alignment.TopStart,
    ) {
        val state = rememberWebViewState(url)
        val navigator = rememberWebViewNavigator()
        val bridge = rememberWebViewJsBridge(navigator)
        WebView(state, modifier = Modifier.fillMaxSize(), navigator = navigator, webViewJsBridge = bridge)
    }
}
