/*
 * Bundles raw bytes with their content type, key and file name.
 */
package com.garnolio.kimichat.common.network

data class BinaryData(
    val byteArray: ByteArray,
    val contentType: String,
    val key: String,
    val fileName: String
)
