/*
 * Turns a tool block's contents into image items in their original order, dropping any content
 * whose resource link URL and image URL are both empty.
 */
@file:JvmName("ImageUiItemKt")

package com.garnolio.kimichat.chat.ui.okcomputer.detail.model

import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlockContent

fun ToolBlock.getImageContents(): List<ImageUiItem> {
    return contents.mapNotNull { content ->
        content.getImageContent()
    }
}

// A resource link takes precedence over an inline image.
fun ToolBlockContent.getImageContent(): ImageUiItem? {
    // A resource link item gets a null sourceLink; only an inline image passes its source site
    // URL.
    if (resourceLink.url.isNotEmpty()) return ImageUiItem(resourceLink.url, null)
    if (image.url.isNotEmpty()) return ImageUiItem(image.url, image.sourceSiteUrl)
    return null
}
