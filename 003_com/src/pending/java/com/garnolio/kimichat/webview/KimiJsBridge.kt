/*
 * Connects native code to a WebView page by building JavaScript source strings and passing them to
 * JsBridgeHandler.evaluateJavascript. injectParams writes environment values onto window and
 * records them, so later pushes can tag their replies with the injected webViewId. Replies are
 * JSON envelopes built by createResp and delivered to window.__kimiBridgeCallback through
 * onCallbackJs, while invokeJavascript calls a named page function. String values pass through
 * encodeString so they fit inside quoted literals.
 */
package com.garnolio.kimichat.webview

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.theme.KimiThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class KimiJsBridge(
    val handler: JsBridgeHandler
) {
    companion object {
        const val TAG: String = "kimiBridge"

        internal const val KEY_MESSAGE_ID: String = "messageId"
        internal const val KEY_WEBVIEW_ID: String = "webViewId"
        internal const val KEY_PARAMS: String = "params"
        internal const val KEY_CODE: String = "code"
        internal const val KEY_MESSAGE: String = "message"

        fun encodeString(input: String): String {
            // Reserves space for half again the input length, since each escaped character grows
            // to two or more characters; the builder still grows if more room is needed.
            val sb = StringBuilder(input.length * 3 / 2)
            input.toCharArray().forEach { c ->
                when (c) {
                    '\b' -> sb.append("\\b")
                    '\u000C' -> sb.append("\\f")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    '\t' -> sb.append("\\t")
                    '\''-> sb.append("\\'")
                    '"' -> sb.append("\\\"")
                    '\\' -> sb.append("\\\\")
                    '%' -> sb.append("%")
                    '\u2028' -> sb.append("\\u2028") // LINE_SEPARATOR 行分隔符
                    '\u2029' -> sb.append("\\u2029") // PARAGRAPH_SEPARATOR 段落分隔符
                    else -> sb.append(c)
                }
            }
            return sb.toString()
        }

        // 生成接口响应包
        internal fun createResp(
            messageId: String,
            webViewId: String,
            data: Map<String, JsonElement>? = null,
            error: Map<String, JsonElement>? = null
        ): String {
            // Fills the envelope in the order webViewId, messageId, data, error, with data and
            // error nested as objects. A null map leaves its key out entirely, so a reply can
            // carry neither, one, or both.
            val resp = mutableEfficientMap<String, JsonElement>().apply {
                put(KEY_WEBVIEW_ID, JsonPrimitive(webViewId))
                put(KEY_MESSAGE_ID, JsonPrimitive(messageId))
                data?.also { put("data", JsonObject(it)) }
                error?.also { put("error", JsonObject(it)) }
            }
            return KimiJson.encode(resp)
                .also {
                    log("resp:$it")
                }
        }

        internal fun log(message: String) {
            Log.d(TAG) { message }
        }
    }

    interface JsBridgeHandler {
        val scope: CoroutineScope
        fun evaluateJavascript(
            script: String,
            callback: ((String) -> Unit)? = null
        )
    }

    /**
     * Holds the last map given to injectParams. The emit methods read its webViewId entry to
     * address their pushes and fall back to an empty id if none was injected.
     */
    var injectedParams: Map<String, String> = emptyMap()
        private set

    fun injectParams(params: Map<String, String>) {
        injectedParams = params

        // 将 所有的 params 注入到 window.INJECT_ENV （除了 KimiJsBridge.KEY_WEBVIEW_ID ），然后将 webviewId 直接注入到 window 上
        val script = buildString {
            append("(function(){")
            // 先注入webviewId
            params[KEY_WEBVIEW_ID]?.also { webviewId ->
                append("window.${KEY_WEBVIEW_ID} = '${encodeString(webviewId)}';")
            }
            append("window.INJECT_ENV = {")
            params.filterKeys {
                it != KEY_WEBVIEW_ID
            }.forEach { env ->
                append("${env.key}: '${encodeString(env.value)}',")
            }
            append("};")
            append("})()")
        }
        // Runs on the caller's thread, unlike invokeJavascript and onCallbackJs, which launch in
        // handler.scope.
        handler.evaluateJavascript(script) {
            Log.d(TAG) { "injectParams: $script, result: $it" }
        }
    }

    // 执行js代码
    fun invokeJavascript(
        // 执行js的路径
        script: String,
        // data参数
        data: String
    ): Boolean {
        // Returns false only for an empty path. A true result means the call was scheduled, not
        // that the page function existed or ran.
        if (script.isEmpty()) {
            return false
        }
        // The if guard makes the page skip the call when the named function is missing. data is
        // pasted verbatim as the argument, so it must already be a valid JavaScript expression.
        val script = "javascript:(function(){if(${script})${script}(${data})})()"
        handler.scope.launch {
            handler.evaluateJavascript(script)
        }
        return true
    }

    // 回调给 js
    fun onCallbackJs(dataJson: String) {
        // dataJson is inserted as a raw expression, so it is expected to be JSON text such as
        // createResp returns.
        val script = "window.__kimiBridgeCallback($dataJson)"
        handler.scope.launch {
            handler.evaluateJavascript(script)
            Log.d(TAG) { "onCallbackJs: $dataJson" }
        }
    }

    fun emitThemeChanged() {
        // Uses the fixed messageId themeChange so the page can tell this push apart from replies.
        // The theme is read at the moment of the call.
        onCallbackJs(
            createResp(
                "themeChange",
                injectedParams[KEY_WEBVIEW_ID] ?: "",
                mapOf("theme" to JsonPrimitive(if (KimiThemeManager.isDarkTheme()) "dark" else "light"))
            )
        )
    }

    fun emitClosePage() {
        Log.d(TAG) { "emitClosePage: ${injectedParams[KEY_WEBVIEW_ID]}" }
        onCallbackJs(
            createResp(
                "closePage",
                injectedParams[KEY_WEBVIEW_ID] ?: "",
                mapOf("test" to JsonPrimitive("123"))
            )
        )
    }
}
