/*
 * Holds the images to show and which one is selected.
 */
package com.garnolio.kimichat.chat.viewmodel

data class ImageDetailData(
    val items: List<Image> = emptyList(),
    val selectItem: Image = Image(),
)
