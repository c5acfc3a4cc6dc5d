/*
 * Defines the local assets host and its HTTPS base URL, and builds links to a bundled PDF viewer
 * page.
 */
package com.garnolio.kimichat.webview

import com.garnolio.kimichat.common.utils.UrlUtils

const val ANDROID_PLATFORM_ASSETS_HOST = "appassets.androidplatform.net"
const val ANDROID_PLATFORM_ASSETS_URL = "https://$ANDROID_PLATFORM_ASSETS_HOST"

/**
 * Encoding the target URL keeps its own query characters inside the single url parameter.
 */
fun toPdfViewerUrl(url: String): String =
    "$ANDROID_PLATFORM_ASSETS_URL/assets/pdf.html?url=${UrlUtils.urlEncode(url)}"
