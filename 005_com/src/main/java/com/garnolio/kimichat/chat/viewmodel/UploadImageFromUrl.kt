/*
 * Builds a media record from an image URL and starts its upload through the delegate's upload
 * context and file callback.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.media.MediaResult
import kotlinx.coroutines.CoroutineScope

/**
 * 通过图片 URL 构建 MediaResult 并触发文件上传。
 */
internal class UploadImageFromUrl(
    private val url: String,
    private val viewModel: ChatViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(viewModelScope: CoroutineScope) {
        // The record holds only the URL: path is empty, size is zero, and the name uses current
        // millis, e.g. 12345 gives KIMI12345.jpeg.
        val media = MediaResult(
            uri = url,
            path = "",
            type = "image/*",
            size = 0L,
            name = "KIMI${currentTimeMillis()}.jpeg",
            from = "ENTRANCE_UPLOAD_PHOTO",
        )
        FileUploader.uploadFile(
            viewModel.delegate.uploadContext,
            media,
            viewModel.delegate.fileCallback,
        )
        // Called after uploadFile returns, on the same callback handed to the uploader.
        viewModel.delegate.fileCallback.onAllFileStart()
    }
}
