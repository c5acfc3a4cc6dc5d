/*
 * Immutable state holding whether an image list is shown, plus its items.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.model.ImageItem

data class ImageListState(
    val show: Boolean = false,
    val items: List<ImageItem> = listOf(),
)
