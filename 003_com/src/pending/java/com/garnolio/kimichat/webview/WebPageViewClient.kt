/*
 * When a page finishes loading and the state's autoFitViewPort is set, the client runs a script
 * that sends the scrolling element's width and height to AndroidGetSizeFunction.onPageLoad.
 */
package com.garnolio.kimichat.webview

open class WebPageViewClient(proxy: WebViewProxy, state: WebPageState)
    : BaseWebPageViewClient(proxy, state) {

    override fun onPageFinished(view: WebViewProxy, url: String?) {
        super.onPageFinished(view, url)
        if (state.autoFitViewPort) {
            // The view must implement KimiJsBridge.JsBridgeHandler, or the cast fails.
            view.post {
                // 注入js来获取页面的大小
                (view as KimiJsBridge.JsBridgeHandler).evaluateJavascript(
                    "AndroidGetSizeFunction.onPageLoad(document.scrollingElement.scrollWidth, " +
                        "document.scrollingElement.scrollHeight);")
            }
        }
    }
}
