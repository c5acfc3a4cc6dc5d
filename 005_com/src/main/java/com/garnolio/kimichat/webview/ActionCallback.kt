/*
 * Lets action callbacks be chained: the default onAction hands the call to the wrapped callback,
 * if any.
 */
package com.garnolio.kimichat.webview

open class ActionCallback(
    var wrapped: ActionCallback? = null
) {
    open fun onAction(
        proxy: WebViewProxy?,
        url: String,
        action: WebAction
    ) {
        wrapped?.onAction(proxy, url, action)
    }
}
