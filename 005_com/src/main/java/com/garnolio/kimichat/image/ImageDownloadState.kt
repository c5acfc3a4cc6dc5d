/*
 * A download request for one image string, with a metadata flag and a callback taking a Boolean.
 */
package com.garnolio.kimichat.image

data class ImageDownloadState(
    val image: String,
    val needMeta: Boolean = false,
    val callback: (Boolean) -> Unit = {}
) {
}
