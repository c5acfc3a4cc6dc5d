/*
 * Holds one image to display: its URL and an optional link to its source page.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.model

data class ImageUiItem(
    val imageUrl: String,
    val sourceLink: String?,
)
