/*
 * Wraps another FileCallback so that each selected file is tracked until every one is done.
 * Accepted files are added to the shared list, and parse results are reported to ChatTracker with
 * the media metadata. After each status change, the wrapper checks the whole list. Once every file
 * reports fileHandleEnd, it fires onAllFileFinish and starts the original-image upload.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult

class FileUploaderUploadFileWrapper(
    private val fileCallback: FileCallback,
    private val fileInfoList: MutableList<FileUploadInfo>,
    private val mediaResult: MediaResult
) : FileCallback {
    override fun onFileSelected(fileInfo: FileUploadInfo): Boolean {
        fileInfo.updateDisplayDescription()
        // Only files the wrapped callback accepts join the list, so rejected files never hold back
        // the completion check.
        val pass = fileCallback.onFileSelected(fileInfo)
        if (pass) {
            fileInfoList.add(fileInfo)
        }
        return pass
    }

    override fun onStatusChanged(fileInfo: FileUploadInfo, status: FileUploadInfo.Status) {
        // The new status is stored before the description refresh and the forwarded callback.
        fileInfo.status.value = status
        fileInfo.updateDisplayDescription()
        fileCallback.onStatusChanged(fileInfo, status)

        when (status) {
            is FileUploadInfo.ParseSuccess -> {
                ChatTracker.parseFileFinish(
                    name = mediaResult.name,
                    size = mediaResult.size,
                    success = true,
                    from = mediaResult.from,
                    action = mediaResult.action
                )
            }

            is FileUploadInfo.ParseFailure -> {
                ChatTracker.parseFileFinish(
                    name = mediaResult.name,
                    size = mediaResult.size,
                    success = false,
                    reason = status.errorMessage,
                    from = mediaResult.from,
                    action = mediaResult.action
                )
            }

            is FileUploadInfo.UploadFailure -> {
                // Upload failures only show a toast and are not reported to ChatTracker.
                showToast(status.errorMessage)
            }

            else -> {}
        }

        // This check runs after every status change, and an empty list counts as finished.
        if (fileInfoList.all { it.fileHandleEnd() }) {
            Log.i("FileUploader", "所有文件处理完毕")
            fileCallback.onAllFileFinish()
            FileUploader.uploadOriginalImages()
        }
    }
}
