/*
 * Bridges native code and a web page's JavaScript by building script strings and running them
 * through the JsBridgeHandler's evaluateJavascript. injectParams stores the page parameters and
 * publishes them as window globals. The emit methods read the stored webViewId from those
 * parameters, so injectParams needs to run before they do. Each event is encoded by createResp as
 * JSON and passed by onCallbackJs to window.__kimiBridgeCallback.
 */
package com.garnolio.kimichat.webview

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.toJsonElement
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.theme.KimiThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class KimiJsBridge(val handler: JsBridgeHandler) {
    /**
     * Holds the last map given to injectParams; it is empty until then, so the emit methods send
     * an empty webViewId.
     */
    var injectedParams: Map<String, Any> = emptyMap()
        private set

    fun injectParams(params: Map<String, Any>) {
        injectedParams = params
        val webViewIdKey = KEY_WEBVIEW_ID
        val script = buildString {
            append("(function(){")
            val webViewId = params[webViewIdKey]
            // Only a non-null webViewId becomes its own global, and it is filtered out of
            // INJECT_ENV; e.g. {webViewId: "a", lang: "en"} gives window.webViewId = 'a' and
            // INJECT_ENV {"lang":"en"}.
            if (webViewId != null) {
                append("window.$webViewIdKey = '$webViewId';")
            }
            append("window.INJECT_ENV = JSON.parse('")
            // The JSON sits inside a single-quoted JS string literal, so it is escaped for it
            append(encodeString(KimiJson.encode(params.filterKeys { it != webViewIdKey }.toJsonElement())))
            append("');")
            append("})()")
        }
        log("injectParams: $script")
        // Unlike the other scripts, this one is evaluated directly rather than launched on the
        // handler's scope, and its callback only logs the result.
        handler.evaluateJavascript(script) {
            log("injectParams: $script, result: $it")
        }
    }

    fun invokeJavascript(functionName: String, data: String): Boolean {
        // An empty name returns false without scheduling anything; true means only that evaluation
        // was scheduled, not that the function existed or ran.
        if (functionName.isEmpty()) return false
        val script = buildString {
            append("javascript:")
            append("(function(){if(")
            append(functionName)
            append(")")
            append(functionName)
            append("(")
            // The data is inserted as raw JS and not quoted here, so the function gets it as
            // written, not as a JS string.
            append(data)
            append(")})()")
        }
        handler.scope.launch {
            handler.evaluateJavascript(script)
        }
        return true
    }

    fun onCallbackJs(data: String) {
        // The data is spliced in as a JS expression, so a JSON object from createResp arrives as
        // an object; with no window.__kimiBridgeCallback defined, the script does nothing.
        val script =
            "(function(f){ " +
                    "if(f) { " +
                    "f(${data})" +
                    " } " +
                    "})(window.__kimiBridgeCallback)"
        handler.scope.launch {
            handler.evaluateJavascript(script)
            log("onCallbackJs: $data")
        }
    }

    fun emitThemeChanged() {
        val map = mapOf(
            "theme" to JsonPrimitive(if (KimiThemeManager.isDarkTheme()) "dark" else "light")
        )
        onCallbackJs(
            createResp(
                messageId = "themeChange",
                webViewId = injectedParams[KEY_WEBVIEW_ID]?.toString() ?: "",
                data = map
            )
        )
    }

    fun emitClosePage() {
        log("emitClosePage: ${injectedParams[KEY_WEBVIEW_ID]}")
        onCallbackJs(
            createResp(
                messageId = "closePage",
                webViewId = injectedParams[KEY_WEBVIEW_ID]?.toString() ?: "",
                data = mapOf("test" to JsonPrimitive("123")),
            )
        )
    }

    fun emitNavBarRightBtnClickEvent() {
        log("emitNavBarRightBtnClickEvent: ${injectedParams[KEY_WEBVIEW_ID]}")
        onCallbackJs(
            createResp(
                messageId = "navBarRightBtnClickEvent",
                webViewId = injectedParams[KEY_WEBVIEW_ID]?.toString() ?: "",
                data = mapOf("test" to JsonPrimitive("123")),
            )
        )
    }


    companion object {
        internal fun log(message: String) = Log.d(TAG) { message };

        // Escapes a string so it can be placed inside a JS string literal
        fun encodeString(value: String): String {
            // Capacity starts at 1.5 times the input length (10 chars gives 15), leaving room for
            // escapes.
            val out = StringBuilder(value.length * 3 shr 1)
            // U+2028 and U+2029 are escaped because JS engines before ES2019 treat them as line
            // breaks inside string literals.
            for (ch in value.toCharArray()) {
                when (ch) {
                    '\\' -> out.append("\\\\")
                    '\"' -> out.append("\\\"")
                    '\'' -> out.append("\\'")
                    '\b' -> out.append("\\b")
                    '\r' -> out.append("\\r")
                    '\n' -> out.append("\\n")
                    '\t' -> out.append("\\t")
                    '\u000c' -> out.append("\\f")
                    '%' -> out.append("%")
                    '\u2028' -> out.append("\\u2028")
                    '\u2029' -> out.append("\\u2029")
                    else -> out.append(ch)
                }
            }
            return out.toString()
        }

        const val KEY_MESSAGE_ID = "messageId"
        const val KEY_WEBVIEW_ID = "webViewId"
        const val KEY_PARAMS = "params"
        const val KEY_CODE = "code"
        const val KEY_MESSAGE = "message"
        const val TAG = "kimiBridge"
        internal fun createResp(
            messageId: String,
            webViewId: String,
            data: Map<String, JsonElement>? = null,
            error: Map<String, JsonElement>? = null
        ): String {
            // webViewId and messageId are always present, while data and error are added only when
            // non-null; e.g. the theme event for id "w1" gives webViewId "w1", messageId
            // "themeChange" and data {"theme":"dark"}.
            val map = mutableEfficientMap<String, JsonElement>().apply {
                put(KEY_WEBVIEW_ID, JsonPrimitive(webViewId))
                put(KEY_MESSAGE_ID, JsonPrimitive(messageId))
                if (data != null) {
                    put("data", JsonObject(data))
                }
                if (error != null) {
                    put("error", JsonObject(error))
                }
            }
            return KimiJson.encode(map).also {
                log("resp:$it")
            }
        }
    }

    /**
     * The host supplies the scope that runs the launched evaluations, and an optional callback
     * that receives the script's result string.
     */
    interface JsBridgeHandler {
        val scope: CoroutineScope
        fun evaluateJavascript(data: String, callback: ((String) -> Unit)? = null)
    }
}
