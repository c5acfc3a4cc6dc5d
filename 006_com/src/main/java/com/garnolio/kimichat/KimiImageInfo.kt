/*
 * Groups an image's URI, name and type with an okio source for its content.
 */
package com.garnolio.kimichat

import okio.BufferedSource

data class KimiImageInfo(
    val fileUri: String,
    val fileName: String,
    val fileType: String,
    val bufferedSource: BufferedSource,
)
