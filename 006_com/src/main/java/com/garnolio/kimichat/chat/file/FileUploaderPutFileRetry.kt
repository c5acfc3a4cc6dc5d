/*
 * Uploads a local file with an HTTP PUT and retries while the server answers 429 Too Many
 * Requests. The retry count lives in a shared IntRef, so the caller can see how many retries were
 * used. Progress is posted to the callback on the main dispatcher, and the last response, or null,
 * is returned.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.common.bodyFromFile
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class FileUploaderPutFileRetry(
    private val retryTimes: Ref.IntRef,
    private val remoteUrl: String,
    private val uploadFilePath: String,
    private val useCommonHeader: Boolean,
    private val callback: FileUploadCallback<Attachment>?,
    private val imageSize: Long
) {
    suspend fun invoke(): HttpResponse? {
        var httpResp: HttpResponse? = null
        while (true) {
            // If the counter is already above 3 on entry, this returns null without sending
            // anything.
            if (retryTimes.element > 3) return httpResp
            // Any exception thrown while building or sending the request becomes a null response.
            httpResp = kotlin.runCatching {
                val url = remoteUrl
                // The body is built before the request block, which cannot suspend.
                val fileBody = bodyFromFile(uploadFilePath)
                return@runCatching KimiNet2.kimiKtor.request {
                    this.url(url)
                    headers {
                        if (useCommonHeader) {
                            appendAll(KimiNet2.commonHeaderParameters())
                        }
                    }
                    setBody(fileBody)
                    onUpload { bytesSentTotal, _ ->
                        withContext(Dispatchers.Main) {
                            // Reports the percent of imageSize sent; for example, 512 of 2048
                            // bytes reports 25.
                            callback?.onProgress((100f * bytesSentTotal / imageSize).toInt())
                        }
                    }
                    method = HttpMethod.Put
                }
            }.getOrNull()
            Log.e("FileUploader") { "putFileInternal, code : ${httpResp?.status?.value}, resp: $httpResp" }
            // Any other outcome, including null, ends the loop and is returned.
            if (httpResp?.status?.value != HttpStatusCode.TooManyRequests.value) {
                break
            } //如果访问太频繁则延迟重连
            // The wait doubles with the count: starting at 0 it waits 2000, 4000, then 8000 ms,
            // and a fourth 429 raises the count to 4 and returns that response.
            val delay = (2.0.pow(retryTimes.element + 1) * 1000).toLong()
            val tryTimes = ++retryTimes.element
            if (tryTimes > 3) break
            Log.e("FileUploader") { "putFileInternal 重连 delay 时间：$delay" }
            delay(delay)
        }
        return httpResp
    }
}
