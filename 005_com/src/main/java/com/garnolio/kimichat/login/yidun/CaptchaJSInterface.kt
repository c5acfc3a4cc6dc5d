/*
 * Carries a captcha outcome from a web page's JavaScript bridge into Kotlin: messages sent under
 * the name returned by methodName reach handle, which decodes their JSON params into a
 * CaptchaResult and passes it to captchaResult.
 */
package com.garnolio.kimichat.login.yidun

import com.garnolio.kimichat.common.json.KimiJson
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator

class CaptchaJSInterface(
    val captchaResult: (CaptchaResult) -> Unit,
) : IJsMessageHandler {

    override fun methodName(): String {
        return "onCaptchaResult"
    }

    override fun handle(
        message: JsMessage,
        navigator: WebViewNavigator?,
        callback: (String) -> Unit,
    ) {
        println("CaptchaJSInterface handle: $message")
        try {
            // Yields null for empty params or when decoding fails
            val result = KimiJson.decode<CaptchaResult>(message.params)
            result?.let {
                captchaResult(it)
            }
        } catch (e: Exception) {
            println("Error parsing captcha result: ${e.message}")
            e.printStackTrace()
        }
    }
}
