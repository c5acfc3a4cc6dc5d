/*
 * Runs one upload and turns its callback events into status changes on a FileUploadInfo, sent
 * through UploadFileWrapper, and into ChatTracker events. It first fills in a missing name and
 * then passes the media item and a callback to FileUploader.uploadFile. Each callback method
 * returns without effect once the enclosing coroutine scope is no longer active. Images are marked
 * as parsed as soon as they are uploaded; other files go on to FileUploader.parseFileProcess.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

private suspend fun CoroutineScope.uploadFileBlock(mediaResult: MediaResult,
                                                   withOriginalOption:Boolean,
                                                   wrap: UploadFileWrapper,
                                                   uploadInfo: FileUploadInfo,
                                                   uploadType: String,
                                                   idx: Int,
                                                   context: UploadContext) {
    val oriName = mediaResult.name
    // An empty name is replaced by the last segment of the local path; for example,
    // "/cache/abc.pdf" gives "abc.pdf". Later logging and tracking use this name.
    if (mediaResult.name.isEmpty()) {
        mediaResult.name = File(mediaResult.localPath).name
    }
    mediaResult.printLog("begin uploadFile, fix name from $oriName to ${mediaResult.name}")
    val uploadCallback = object : FileUploadCallback<Attachment> {
        override fun onStarted() {
            // isActive belongs to the enclosing scope, so events that arrive after cancellation
            // are dropped.
            if (!isActive) {
                return
            }
            Log.d("FileUploader", "Upload Started")

            wrap.onStatusChanged(uploadInfo, FileUploadInfo.Uploading(0))
        }

        override fun onProgress(percent: Int) {
            if (!isActive) {
                return
            }
            // Zero progress is skipped because onStarted has already posted Uploading(0).
            if (percent == 0) {
                return
            }
            wrap.onStatusChanged(uploadInfo, FileUploadInfo.Uploading(percent))
        }

        override fun onFailure(message: String) {
            if (!isActive) {
                return
            }
            // The failed media result is stored on the info, with whatever id and path the upload
            // left on it.
            uploadInfo.mediaResult.value = mediaResult
            Log.d("FileUploader", "Upload Failure: $message")
            wrap.onStatusChanged(uploadInfo, FileUploadInfo.UploadFailure(message))
            // Only image uploads report an index and id; a non-image upload reports index -1 and
            // an empty id.
            val index = if (uploadType == "image") idx else -1
            val imageid = if (uploadType == "image") mediaResult.id else ""
            ChatTracker.uploadFileFinish(mediaResult.name,
                mediaResult.size,
                false,
                message,
                mediaResult.from,
                mediaResult.action,
                imageindex = index,
                imageid = imageid
            )
        }

        override fun onSuccess(attachment: Attachment) {
            if (!isActive) {
                return
            }
            Log.d("FileUploader", "Upload Success: $attachment")
            // These values are set before UploadSuccess is posted, so observers of that status
            // find them already filled in.
            uploadInfo.attachment.value = attachment
            uploadInfo.mediaResult.value = mediaResult
            uploadInfo.path.value = mediaResult.localPath

            wrap.onStatusChanged(uploadInfo, FileUploadInfo.UploadSuccess)

            // Images skip server parsing, while other types start parseFileProcess with the upload
            // context.
            if (uploadType == "image") {
                uploadInfo.attachment.value?.status = "parsed"
                wrap.onStatusChanged(uploadInfo, FileUploadInfo.ParseSuccess)
            } else {
                FileUploader.parseFileProcess(context, wrap, uploadInfo)
            }
            val index = if (uploadType == "image") idx else -1
            val imageid = if (uploadType == "image") mediaResult.id else ""
            // Success tracking also reports the original-quality choice, the upload's originId and
            // the attachment id as the token.
            ChatTracker.uploadFileFinish(mediaResult.name,
                mediaResult.size,
                true,
                from = mediaResult.from,
                action = mediaResult.action,
                original = if (mediaResult.isOriginal) "on" else "off",
                imageindex = index,
                imageid = imageid,
                uploadId = uploadInfo.originId,
                token = attachment.id)
        }
    }

    // The upload's results arrive only through uploadCallback; withOriginalOption is passed on as
    // uploadOriginal.
    FileUploader.uploadFile(mediaResult = mediaResult, uploadOriginal = withOriginalOption, callback = uploadCallback)
}
