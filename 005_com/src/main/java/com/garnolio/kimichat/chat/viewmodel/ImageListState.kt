/*
 * Holds whether an image list is shown and its items, defaulting to hidden and empty.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.ImageItem

data class ImageListState(
    val show: Boolean = false,
    val items: List<ImageItem> = emptyList()
)
