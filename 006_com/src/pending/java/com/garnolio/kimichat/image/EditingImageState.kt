/*
 * Immutable state for whether an image is shown for editing and which one.
 */
package com.garnolio.kimichat.image

/**
 * The default callback returns false for any string, while passing null leaves no callback at all.
 */
data class EditingImageState(
    val isShow: Boolean = false,
    val bgChangeWithTheme: Boolean = false,
    val editingImage: ImageState? = null,
    val editingImageCallback: ((String) -> Boolean)? = { false },
) {

}
