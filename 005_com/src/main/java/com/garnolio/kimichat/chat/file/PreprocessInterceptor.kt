/*
 * Prepares a media item for upload: it normalizes the type and name, then copies the URI to a
 * local file before passing the input on. If the copy gives no path, it reports failure through
 * the callback and returns, so later interceptors never run.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.getMediaResultName
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.uriToLocalFile

class PreprocessInterceptor : UploadInterceptor {
    override suspend fun intercept(chain: UploadInterceptor.Chain) {
        Log.d(UploadManager.TAG) { "PreprocessInterceptor" }
        val input = chain.input
        val media = input.media
        media.type = RemoteFileType.getFileType(fileType = media.type)
        media.name = getMediaResultName(media)
        val localPath = media.localPath
        val tempFileExtension = CommonFileUtils.getFileExtension(fileName = media.name)
        // The key is the media id plus any extension found; for example, id abc with extension pdf
        // gives abc.pdf, and no extension gives just abc.
        val localFilePath = uriToLocalFile(
            uri = localPath,
            key = if (tempFileExtension.isEmpty()) media.id else "${media.id}.$tempFileExtension",
            fileName = media.name
        ) ?: ""
        if (localFilePath.isEmpty()) {
            input.callback.onUploadFailure("Failed to convert URI to local file for ${media.localPath}")
            return
        }
        media.localPath = localFilePath
        chain.proceed(input)
    }
}
