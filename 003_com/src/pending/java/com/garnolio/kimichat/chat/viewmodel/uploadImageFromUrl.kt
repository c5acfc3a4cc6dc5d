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
    // The link travels as a remote image, so only the mime type, a generated name and the entrance
    // tag are filled in; sizes stay zero.
    val media = MediaResult(
        url,
        "",
        "",
        "",
        "image/*",
        0L,
        "KIMI" + currentTimeMillis() + ".jpeg",
        "ENTRANCE_UPLOAD_PHOTO",
        isRemote = true
    )
    FileUploader.uploadFile(
        uploadContext = delegate.uploadContext,
        index = 0,
        media = media,
        callback = delegate.fileCallback
    )
    // The start signal is sent after the single upload is queued at index zero.
    delegate.fileCallback.onAllFileStart()
}
