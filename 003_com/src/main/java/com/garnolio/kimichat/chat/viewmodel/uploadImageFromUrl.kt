package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.media.MediaResult

/**
 * 从图片链接上传图片
 *
 * @param url 图片链接
 */
internal fun ChatViewModel.uploadImageFromUrl(url: String) {
    // The link travels as a remote image (its uri is the link), so only the mime type, a
    // generated name and the entrance tag are filled in; path and size stay empty.
    val media = MediaResult(
        uri = url,
        path = "",
        type = "image/*",
        size = 0L,
        name = "KIMI" + currentTimeMillis() + ".jpeg",
        from = "ENTRANCE_UPLOAD_PHOTO",
    )
    FileUploader.uploadFile(
        delegate.uploadContext,
        media,
        delegate.fileCallback
    )
    // The start signal is sent after the single upload is queued.
    delegate.fileCallback.onAllFileStart()
}
