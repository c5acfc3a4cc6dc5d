/*
 * Bundles a URL, file name, file path and a Ktor request-builder block; each defaults to empty or
 * a no-op.
 */
package com.garnolio.kimichat.share.model

import io.ktor.client.request.HttpRequestBuilder

data class ExportFileInfo(
    val url: String = "",
    val fileName: String = "",
    val requestBlock: HttpRequestBuilder.() -> Unit = {},
    val filePath: String = ""
)
