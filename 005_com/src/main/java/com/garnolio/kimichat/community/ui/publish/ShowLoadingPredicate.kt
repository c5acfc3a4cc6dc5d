/*
 * True while the item is in the Uploading status or isHandlerFailed returns true.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.chat.model.FileUploadInfo

internal class ShowLoadingPredicate(private val item: FileUploadInfo) : () -> Boolean {
    override operator fun invoke(): Boolean = (item.status is FileUploadInfo.Uploading || item.isHandlerFailed())
}
