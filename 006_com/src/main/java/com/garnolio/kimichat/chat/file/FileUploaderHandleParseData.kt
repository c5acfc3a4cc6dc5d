/*
 * Forwards the upload's attachment id, which may be null, and its local path to onFileParsed.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.onFileParsed

class FileUploaderHandleParseData(
    private val fileUploadInfo: FileUploadInfo
) {
    suspend fun invoke() {
        onFileParsed(fileUploadInfo.attachment?.id, fileUploadInfo.path)
    }
}
