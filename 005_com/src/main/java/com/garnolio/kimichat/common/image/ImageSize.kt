/*
 * Holds an integer width and height; Zero is the 0-by-0 size.
 */
package com.garnolio.kimichat.common.image

data class ImageSize(val width: Int, val height: Int) {
    companion object {
        val Zero = ImageSize(0, 0)
    }
}
