package com.garnolio.kimichat.image

/**
 * An instance with no editing image and no callback is the default, hidden state. The callback
 * gets the image URL (null when the edit was left without a result) and size limits and returns a
 * Boolean.
 */
data class EditingImageState(
    val isShow: Boolean = false,
    val bgChangeWithTheme: Boolean = false,
    val editingImage: ImageState? = null,
    val editingImageCallback: ((url: String?, maxWidth: Int, maxHeight: Int) -> Boolean)? = null,
)
