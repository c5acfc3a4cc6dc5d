/*
 * Marks the upload as failed to parse with the failure response's message, then reports it, so the
 * callback sees the ParseFailure status.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.network.KimiFailureResponse

class FileUploaderParseFileFailure(
    private val callback: FileCallback,
    private val fileUploadInfo: FileUploadInfo
) {

    suspend fun invoke(it: KimiFailureResponse) {
        //给出解析文档失败的回调
        fileUploadInfo.status = FileUploadInfo.ParseFailure(it.message)
        callback.onStatusChanged(fileUploadInfo)
    }

}
