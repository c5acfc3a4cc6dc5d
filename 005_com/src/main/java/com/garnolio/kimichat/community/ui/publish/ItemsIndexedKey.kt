/*
 * Builds an item key by passing the index and the item at that index to key.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.chat.model.FileUploadInfo

class ItemsIndexedKey(private val key: (Int, FileUploadInfo) -> Any, private val items: List<FileUploadInfo>) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(index, items[index])
}
