/*
 * Uploads one media item in three steps: it gets a pre-signed URL from the file API, sends the
 * local file to it with FileUploader.putFileInternal, then registers the file with
 * FileUploader.createFile. The FileUploadCallback gets onStarted first, and every exit path then
 * calls either onSuccess or onFailure. The MediaResult is changed along the way: its id becomes
 * the server-side id, and its localPath becomes a local file path, which may be renamed.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.PreSignUrl
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.renameFile
import com.garnolio.kimichat.uriToLocalFile
import io.ktor.http.ContentType
import io.ktor.http.fromFilePath
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.preSignAndUpload(
    uploadCallback: FileUploadCallback<Attachment>,
    mediaResult: MediaResult,
    action: String,
    isInternal: Boolean,
    uploadOriginal: Boolean
) {
    uploadCallback.onStarted()

    // Whether the item is an image decides two things: the default upload action and which
    // pre-sign field becomes the id.
    val type = if (CommonFileUtils.isImageType(mediaResult.type)) "image" else "file"
    // An empty action falls back to the type; for example, a PDF with action "" requests a
    // pre-signed URL for "file".
    val uploadAction = action.ifEmpty { type }
    // get pre-sign url
    val preSignUrlResponse = FileApiService.getPreSignUrl(
        PreSignUrl.Req(
            uploadAction, mediaResult.name
        )
    )
    if (!preSignUrlResponse.successful) {
        // service error
        uploadCallback.onFailure("网络连接错误，请稍后重试")
        return
    }
    // A successful response with null data becomes an empty Resp, so the empty-url check below
    // reports it as a failure.
    val preSignUrl = preSignUrlResponse.data ?: PreSignUrl.Resp()
    if (preSignUrl.url.isEmpty()) {
        // service error
        uploadCallback.onFailure("获取上传地址失败")
        return
    }

    // Images use fileId and other files use objectName; createFile and the later tracking both
    // receive this id.
    val fileId = if (type == "image") preSignUrl.fileId else preSignUrl.objectName
    mediaResult.printLog("getPreSignUrl: change id from ${mediaResult.id} to $fileId")
    mediaResult.id = fileId

    try {
        // put file
        var localPath = uriToLocalFile(mediaResult.localPath)
        mediaResult.localPath = localPath
        mediaResult.printLog("uriToLocalFile: ")
        val requestHeader = ContentType.fromFilePath(localPath)
        // Example: with path "/cache/123" and name "a.png", the file on disk is renamed to
        // "/cache/123.png" and mediaResult follows it.
        if (requestHeader.isEmpty() && localPath.isNotEmpty()) {
            // no content type from the local path: append the extension of the original name
            val p = mediaResult.name.lastIndexOf(".")
            // A name without a dot leaves the path unchanged, and the upload goes ahead without an
            // inferred content type.
            if (p != -1) {
                val newPath = "$localPath${mediaResult.name.substring(p)}"
                renameFile(localPath, newPath)
                mediaResult.localPath = newPath
                mediaResult.printLog("renameFile: from $localPath to $newPath")
                localPath = newPath
            }
        }

        mediaResult.printLog("putFileInternal $localPath ")
        val putFileResponse = FileUploader.putFileInternal(preSignUrl.url, isInternal, localPath, mediaResult.size, uploadCallback)
        if (putFileResponse == null) {
            // no response
            uploadCallback.onFailure("网络连接错误，请稍后重试")
            return
        }

        // Status 400 is reported with the HTTP status description; other non-2xx codes get the
        // generic message.
        if (putFileResponse.status.value == 400) {
            Log.e("FileUploader", "onResponse: 400, errorBody : $putFileResponse")
            uploadCallback.onFailure(putFileResponse.status.description)
            return
        }

        if (!putFileResponse.status.isSuccess()) {
            Log.e(
                "FileUploader",
                "onResponse: ${putFileResponse.status.value}, errorBody : $putFileResponse"
            )
            uploadCallback.onFailure("网络连接错误，请稍后重试")
            return
        }

        // create file
        Log.e("FileUploader", "putFileInternal success, fileId: $fileId")
        // "rotate_check" uploads stop after the PUT: no file record is created, and an empty
        // Attachment is returned.
        if (uploadAction == "rotate_check") {
            uploadCallback.onSuccess(Attachment())
            return
        }
        mediaResult.printLog("createFile: ")
        val attachment = FileUploader.createFile(mediaResult, type, fileId, uploadOriginal)
        if (attachment == null) {
            Log.e("FileUploader", "createFile failure")
            uploadCallback.onFailure("网络连接错误，请稍后重试")
            return
        }
        // These fields are copied from the media item before the status check, so a failed
        // attachment carries them too.
        attachment.localUrl = mediaResult.localPath
        attachment.shootPattern = mediaResult.shootPattern
        attachment.entrance = mediaResult.entrance
        // A record with status "failed" counts as a failure even though the bytes were uploaded.
        if (attachment.status == "failed") {
            Log.e("FileUploader", "createFile failure: $attachment")
            uploadCallback.onFailure("图片解析失败，请换张试试吧！")
            return
        }
        Log.e("FileUploader", "createFile success: $attachment")
        uploadCallback.onSuccess(attachment)
    } catch (t: Throwable) {
        // upload error
        t.printStackTrace()
        // Any throwable from path conversion, renaming, the PUT or createFile ends here with the
        // generic failure message.
        uploadCallback.onFailure("网络连接错误，请稍后重试")
    }
}
