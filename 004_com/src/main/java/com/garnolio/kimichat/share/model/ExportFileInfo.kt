/*
 * Bundles one export's URL, file name, Ktor request block, file path and methodPost flag.
 */
package com.garnolio.kimichat.share.model

import io.ktor.client.request.HttpRequestBuilder

data class ExportFileInfo(
    val url: String = "",
    val fileName: String = "",
    val requestBlock: HttpRequestBuilder.() -> Unit = {},
    val filePath: String = "",
    val methodPost: Boolean = false
)
