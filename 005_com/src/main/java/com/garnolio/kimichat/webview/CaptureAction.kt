/*
 * A web action that carries one string payload, data.
 */
package com.garnolio.kimichat.webview

data class CaptureAction(
    val data: String
) : WebAction
