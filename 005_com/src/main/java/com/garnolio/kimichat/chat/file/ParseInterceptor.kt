/*
 * Polls the file service for the attachment's parse progress until it reaches a final state, then
 * reports the outcome through the chain input's callback. Each poll writes the latest status back
 * into chain.input.attachment. On success it also fires a background notification with the file id
 * and local path.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileService
import com.garnolio.kimi.proto.kimi.gateway.file.v1.GetFileParseProgressRequest
import com.garnolio.kimi.proto.kimi.file.v1.ProcessStatus
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.onFileParsed

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.parse_failure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ParseInterceptor : UploadInterceptor {
    /**
     * One service instance per interceptor, reused for every poll.
     */
    val fileService = FileService()

    override suspend fun intercept(chain: UploadInterceptor.Chain) {
        val callback = chain.input.callback
        // 文件选中上传流程：ParseInterceptor
        Log.d("upload_file") { "ParseInterceptor" }
        // 轮询查询文件解析进度
        while (true) {
            // An attachment is required; the !! throws if it is null.
            val fileInfo = chain.input.attachment!!
            val request = GetFileParseProgressRequest(fileIds = mutableListOf(fileInfo.id))
            val response = fileService.getFileParseProgress(request)
            // A missing response payload, or no entry for this file id, counts as a parse failure
            // with the default message and ends intercept.
            val result = response
                .data
                ?.progresses
                ?.firstOrNull { it.fileId == chain.input.attachment!!.id }
                ?: run {
                    // 文件解析失败
                    callback.onParseFailure(getStringResource(Res.string.parse_failure))
                    return
                }
            val copyFileInfo = chain.input.attachment!!.newBuilder()
                .apply { this.status = result.status }
                .build()
            chain.input.attachment = copyFileInfo
            if (result.status == ProcessStatus.PROCESS_STATUS_SUCCESS) {
                callback.onParseSuccess(UploadResult(true, attachment = chain.input.attachment))
                // 通知文件解析完成
                mainScope.launch(Dispatchers.Default) {
                    val copyFileId = chain.input.attachment?.id
                    val copyMedia = chain.input.media
                    onFileParsed(copyFileId, copyMedia.localPath)
                }
                break
            } else if (result.status == ProcessStatus.PROCESS_STATUS_FAILED) {
                // 文件解析失败
                callback.onParseFailure(result.error.localizedMessage.message.ifEmpty {
                    getStringResource(Res.string.parse_failure) // 文件解析失败
                })
                break
            } else {
                // Any other status waits 500 ms and polls again; the loop ends only on success,
                // failure or a missing entry.
                delay(500)
            }
        }
    }
}
