// Part of the stand-in for compose-webview-multiplatform's desktop renderer (see web/WebView.kt):
// the bridge between a page's JavaScript and the program.
package com.multiplatform.webview.jsbridge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.multiplatform.webview.web.WebViewNavigator
import javafx.application.Platform
import javafx.scene.web.WebEngine
import kotlinx.serialization.json.JsonPrimitive
import netscape.javascript.JSObject
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities

/** One call from a page: `window.kmpJsBridge.callNative(methodName, params, callback)`. */
data class JsMessage(val callbackId: Int, val methodName: String, val params: String)

/** Answers a page's calls of one method name. */
interface IJsMessageHandler {
    fun methodName(): String

    fun canHandle(methodName: String): Boolean = methodName() == methodName

    /** Runs on the UI thread; [callback] hands a string back to the page's callback, if it gave one. */
    fun handle(message: JsMessage, navigator: WebViewNavigator?, callback: (String) -> Unit)
}

/**
 * Gives each page the WebView loads a `window.kmpJsBridge` object whose `callNative(methodName, params,
 * callback)` reaches the registered handler of that name.
 */
class WebViewJsBridge(val navigator: WebViewNavigator? = null) {
    private val handlers = CopyOnWriteArrayList<IJsMessageHandler>()
    private var engine: WebEngine? = null
    // JavaFX holds objects handed to a page only weakly: the bridge keeps its own.
    private val host = Host()

    fun register(handler: IJsMessageHandler) {
        handlers += handler
    }

    /** What the page's script calls (on the JavaFX thread). Public for JavaFX's reflection. */
    inner class Host {
        fun call(methodName: String, params: String?, callbackId: Int) {
            val message = JsMessage(callbackId, methodName, params.orEmpty())
            SwingUtilities.invokeLater { dispatch(message) }
        }
    }

    private fun dispatch(message: JsMessage) {
        val handler = handlers.firstOrNull { it.canHandle(message.methodName) } ?: return
        handler.handle(message, navigator) { reply -> answer(message.callbackId, reply) }
    }

    private fun answer(callbackId: Int, reply: String) {
        if (callbackId < 0) return
        Platform.runLater {
            engine?.executeScript("window.kmpJsBridge.onCallback($callbackId, ${JsonPrimitive(reply)})")
        }
    }

    /** Called on the JavaFX thread once a page has loaded in [engine]. */
    internal fun attach(engine: WebEngine) {
        this.engine = engine
        (engine.executeScript("window") as JSObject).setMember("kmpJsBridgeHost", host)
        engine.executeScript(PAGE_SCRIPT)
    }

    private companion object {
        const val PAGE_SCRIPT = """
            window.kmpJsBridge = {
              callbacks: {}, nextId: 1,
              callNative: function (methodName, params, callback) {
                var id = -1;
                if (typeof callback === 'function') { id = this.nextId++; this.callbacks[id] = callback; }
                window.kmpJsBridgeHost.call(methodName, typeof params === 'string' ? params : JSON.stringify(params), id);
              },
              onCallback: function (id, data) {
                var cb = this.callbacks[id];
                if (cb) { delete this.callbacks[id]; cb(data); }
              }
            };
            window.dispatchEvent(new Event('kmpJsBridgeReady'));
        """
    }
}

@Composable
fun rememberWebViewJsBridge(navigator: WebViewNavigator? = null): WebViewJsBridge =
    remember(navigator) { WebViewJsBridge(navigator) }
