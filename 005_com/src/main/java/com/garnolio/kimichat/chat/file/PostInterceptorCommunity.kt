/*
 * Uploads the chain input's local media file to the input's own uploadUrl through
 * putFileRequestOld, using the same 429 retry and outcome rules as PostInterceptor. Unlike that
 * interceptor, it sets no attachment from the response and catches no exception, so anything
 * thrown by the request leaves intercept. Success is reported to the callback and the chain
 * proceeds; failure is reported and tracked, and the chain stops.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.putFileRequestOld
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO
import com.garnolio.kimichat.track.Tracker
import io.ktor.http.isSuccess
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.network_error_1
import kotlinx.coroutines.delay
import kotlin.math.pow

@TODO(
    user = Coder.HUANGHAIHUA,
    message = "这个暂时是为了兜底社区的create file 接口不支持V2，等支持了，就可以revert 这个提交了"
)
class PostInterceptorCommunity : UploadInterceptor {

    override suspend fun intercept(chain: UploadInterceptor.Chain) {
        Log.d("upload_file") { "PostInterceptor" }
        var resp: SimpleHttpResponseOld? = null
        var retries = 0
        val media = chain.input.media
        // Up to four requests: waits of 2000, 4000 and 8000 ms follow the first three 429s, and a
        // fourth 429 exits without waiting.
        while (retries <= maxRetryFor429Code) {
            resp =
                putFileRequestOld(
                    putUrl = chain.input.uploadUrl,
                    localPath = media.localPath,
                    size = media.size,
                    onUploadProgress = {
                        chain.input.callback.onUploadProgress(it)
                    },
                )
            Log.d("upload_file") { "PostInterceptor resp: $resp" }
            // Any status other than 429, or a null response, breaks out immediately.
            when (resp?.status?.value) {
                429 -> {
                    val delayTime = 1000 * 2.0.pow(retries + 1).toLong()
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
        val callback = chain.input.callback
        // Success needs a non-null response with a 2xx status, so a 429 that exhausted its retries
        // falls into the else branch.
        if (resp != null && resp.status.isSuccess()) {
            callback.onUploadSuccess(UploadResult(isCached = true))
            // The input is passed on unchanged, so later interceptors get no attachment from this
            // step.
            chain.proceed(chain.input)
        } else {
            val statusCode = resp?.status
            if (statusCode?.value == 400) {
                callback.onUploadFailure(
                    statusCode.description.ifEmpty {
                        getStringResource(Res.string.network_error_1)
                    }
                )
            } else {
                callback.onUploadFailure(getStringResource(Res.string.network_error_1))
            }
            // Failures are tracked with the upload URL and local path, and a missing response is
            // recorded as status -1.
            Tracker("upload_file_failed")
                .with("upload_url", chain.input.uploadUrl)
                .with("local_path", media.localPath)
                .with("status_value", statusCode?.value ?: -1)
                .with("status_description", statusCode?.description ?: "null")
                .track()
        }
    }
}
