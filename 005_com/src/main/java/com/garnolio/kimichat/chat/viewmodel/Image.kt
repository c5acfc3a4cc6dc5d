/*
 * Holds an image's URL and title.
 */
package com.garnolio.kimichat.chat.viewmodel

data class Image(
    val url: String = "",
    val title: String = "",
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var loadedImage: coil3.Image? = null
}
