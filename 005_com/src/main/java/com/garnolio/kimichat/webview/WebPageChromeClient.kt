/*
 * Open subclass that adds nothing and passes the proxy and page state to its base.
 */
package com.garnolio.kimichat.webview

open class WebPageChromeClient(webViewProxy: WebViewProxy, webPageState: WebPageState) :
    BaseWebPageChromeClient(webViewProxy, webPageState)
