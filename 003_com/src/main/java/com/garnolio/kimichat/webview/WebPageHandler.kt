/*
 * Contract for a web page host: read-only key, url and data, mutable loading, size and error
 * state, plus full-page opening and reload.
 */
package com.garnolio.kimichat.webview

interface WebPageHandler {
    val key: String
    val url: String
    val data: String
    var loadingUrl: String
    var requestedUrl: String
    var width: Int
    var height: Int
    var loadingProgress: Int
    var errCode: Int
    var errHttpCode: Int
    var errSslCode: Int
    val loadedUrl: String?

    fun openFullWebPage(url: String, title: String, fullScreen: Boolean = false)

    fun reload()
}
