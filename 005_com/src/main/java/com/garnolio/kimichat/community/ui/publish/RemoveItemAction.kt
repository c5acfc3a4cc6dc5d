/*
 * Calls onRemove with the item captured when this action was built.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.chat.model.FileUploadInfo

internal class RemoveItemAction(private val onRemove: (FileUploadInfo) -> Unit, private val item: FileUploadInfo) : () -> Unit {
    override operator fun invoke(): Unit = onRemove(item)
}
