// Stands in for the desktop renderer of compose-webview-multiplatform (io.github.kevinnzou), whose Chromium
// (KCEF) is downloaded on first use, which no machine here can do. Own code, written from the program's calls:
// WebView(state, modifier, navigator, webViewJsBridge), WebViewState(WebContent.Url(..)) with its webSettings,
// rememberWebViewState(url), rememberWebViewNavigator(), and in ../jsbridge the bridge. Pages are drawn by
// JavaFX's WebView (org.openjfx:javafx-web) in a JFXPanel inside Compose's SwingPanel: they load, run their
// scripts and call the program through window.kmpJsBridge.callNative(methodName, params, callback).
package com.multiplatform.webview.web

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import com.multiplatform.webview.jsbridge.WebViewJsBridge
import com.multiplatform.webview.setting.WebSettings
import com.multiplatform.webview.util.KLogSeverity
import dev.datlag.kcef.KCEF
import javafx.application.Platform
import javafx.concurrent.Worker
import javafx.embed.swing.JFXPanel
import javafx.scene.Scene
import javafx.scene.web.WebEngine
import java.io.File

/** What a WebView shows. */
sealed class WebContent {
    data class Url(val url: String) : WebContent()
}

/** The page a WebView shows and its settings. */
class WebViewState(val content: WebContent) {
    val webSettings = WebSettings()
}

@Composable
fun rememberWebViewState(url: String): WebViewState = remember(url) { WebViewState(WebContent.Url(url)) }

/** The controller of a WebView's page, handed to the bridge's handlers; the program calls none of its members. */
class WebViewNavigator

@Composable
fun rememberWebViewNavigator(): WebViewNavigator = remember { WebViewNavigator() }

@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    webViewJsBridge: WebViewJsBridge? = null,
) {
    val page = remember(state, navigator, webViewJsBridge) { FxPage(state, webViewJsBridge) }
    DisposableEffect(page) { onDispose { page.close() } }
    key(page) {
        SwingPanel(modifier = modifier, factory = { page.panel })
    }
}

/** One JavaFX WebView in a Swing panel; built on the UI thread, driven on the JavaFX thread. */
private class FxPage(val state: WebViewState, val bridge: WebViewJsBridge?) {
    val panel = JFXPanel()
    private var engine: WebEngine? = null

    init {
        Platform.setImplicitExit(false)
        Platform.runLater {
            val view = javafx.scene.web.WebView()
            val engine = view.engine
            this.engine = engine
            KCEF.cachePath?.let { engine.userDataDirectory = File(it) }
            engine.loadWorker.stateProperty().addListener { _, _, s ->
                val settings = state.webSettings
                when (s) {
                    Worker.State.SCHEDULED -> {
                        engine.isJavaScriptEnabled = settings.isJavaScriptEnabled
                        view.zoom = settings.zoomLevel
                    }
                    Worker.State.SUCCEEDED -> bridge?.attach(engine)
                    Worker.State.FAILED -> log(settings, KLogSeverity.Error) { "load failed: ${engine.location} ${engine.loadWorker.exception}" }
                    else -> {}
                }
            }
            engine.setOnAlert { log(state.webSettings, KLogSeverity.Info) { "alert: ${it.data}" } }
            engine.setOnError { log(state.webSettings, KLogSeverity.Error) { "error: ${it.message}" } }
            panel.scene = Scene(view)
            when (val content = state.content) {
                is WebContent.Url -> engine.load(content.url)
            }
        }
    }

    fun close() {
        Platform.runLater { engine?.load(null) }
    }

    private inline fun log(settings: WebSettings, severity: KLogSeverity, text: () -> String) {
        if (severity >= settings.logSeverity) println("WebView: ${text()}")
    }
}
