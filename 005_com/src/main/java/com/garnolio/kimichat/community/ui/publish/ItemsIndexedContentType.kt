/*
 * Gives every index a null content type, after reading the item at that index.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.chat.model.FileUploadInfo

class ItemsIndexedContentType(private val items: List<FileUploadInfo>) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
