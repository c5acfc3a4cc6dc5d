/*
 * Uploads the chain input's local media file to the file upload endpoint as one upload step,
 * retrying only on HTTP 429 with exponential backoff. Progress from each attempt is forwarded to
 * the input's callback, and the last response then decides the outcome. On success the returned
 * file becomes the input's attachment, success is reported and the chain continues through
 * proceed. On any other result, failure is reported and tracked, and the chain stops here.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.putFileRequest
import com.garnolio.kimichat.track.Tracker
import io.ktor.http.isSuccess
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.network_error_1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.pow

//限流重试次数
internal const val maxRetryFor429Code = 3

class PostInterceptor : UploadInterceptor {

    override suspend fun intercept(chain: UploadInterceptor.Chain) {
        Log.d("upload_file") { "PostInterceptor" }
        var resp: SimpleHttpResponse? = null
        var retries = 0
        val media = chain.input.media
        try {
            // At most four requests are made, because each 429 increments retries and the fourth
            // one exits through the break below.
            while (retries <= maxRetryFor429Code) {
                resp =
                    putFileRequest(
                        url = "/apiv2-files/file/upload",
                        mediaType = media.type,
                        filename = media.name,
                        localPath = media.localPath,
                        size = media.size,
                        onUploadProgress = {
                            chain.input.callback.onUploadProgress(it)
                        },
                    )
                Log.d("upload_file") { "PostInterceptor resp: $resp" }
                // Only 429 retries; any other status, or a null response, ends the loop at once.
                when (resp?.status?.value) {
                    429 -> {
                        // Computed before the increment, so retries 0, 1 and 2 give waits of 2000,
                        // 4000 and 8000 ms.
                        val delayTime = 1000 * 2.0.pow(retries + 1).toLong()
                        // A value above the limit here means four 429s in a row, so the loop exits
                        // without waiting and that 429 response reaches the failure branch.
                        retries++
                        if (retries > maxRetryFor429Code) {
                            break
                        } else {
                            Log.w("upload_file") { "PostInterceptor 重连 delay 时间：$delayTime" }
                            delay(delayTime)
                        }
                    }

                    else -> break
                }
            }
        } catch (e: ReadByteArrayFromFileException) {
            // 出现文件读取异常，直接fail
            withContext(Dispatchers.Main) {
                // This path returns before the outcome handling, so no failure is tracked, and the
                // callback runs on the main dispatcher.
                chain.input.callback.onUploadFailure("File not found")
            }
            return
        }

        val callback = chain.input.callback
        if (resp != null && resp.status.isSuccess()) {
            // Set before proceed so later interceptors see the uploaded file; it is null when the
            // response carried no result.
            chain.input.attachment = resp.fileUploadResult?.file
            callback.onUploadSuccess(UploadResult(isCached = true))
            chain.proceed(chain.input)
        } else {
            val statusCode = resp?.status
            // For a 400, the server's status description is shown, falling back to the generic
            // network message when it is empty.
            if (statusCode?.value == 400) {
                callback.onUploadFailure(
                    statusCode.description.ifEmpty {
                        getStringResource(Res.string.network_error_1)
                    },
                )
            } else {
                callback.onUploadFailure(getStringResource(Res.string.network_error_1))
            }
            // A missing response is tracked as status -1 with the description "null".
            Tracker("upload_file_failed")
                .with("upload_url", chain.input.uploadUrl)
                .with("local_path", media.localPath)
                .with("status_value", statusCode?.value ?: -1)
                .with("status_description", statusCode?.description ?: "null")
                .track()
        }
    }
}
