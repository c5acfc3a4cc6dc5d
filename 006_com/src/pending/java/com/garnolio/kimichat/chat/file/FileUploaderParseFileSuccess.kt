/*
 * On a successful parse, passes the callback, the upload and the response's string data to
 * FileUploader.handleParseData.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.network.KimiSuccessResponse

class FileUploaderParseFileSuccess(
    private val callback: FileCallback,
    private val fileUploadInfo: FileUploadInfo
) {
    suspend fun invoke(it: KimiSuccessResponse<String>) {
        //给出解析文档成功的回调
        FileUploader.handleParseData(callback, fileUploadInfo, it.data)
    }
}
