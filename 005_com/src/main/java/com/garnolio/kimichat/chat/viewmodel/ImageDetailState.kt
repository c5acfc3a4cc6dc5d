/*
 * Holds whether image details are shown, the images, the selected one and an Int-taking close
 * callback.
 */
package com.garnolio.kimichat.chat.viewmodel

data class ImageDetailState(
    val show: Boolean = false,
    val items: List<Image> = emptyList(),
    val selectItem: Image = Image(),
    val onClose: (Int) -> Unit = {}
)
