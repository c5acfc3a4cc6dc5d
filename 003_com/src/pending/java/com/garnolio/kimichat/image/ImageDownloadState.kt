/*
 * Pairs an image string with a callback that receives a Boolean result.
 */
package com.garnolio.kimichat.image

data class ImageDownloadState(
    val image: String,
    val callback: (Boolean) -> Unit = {}
)
