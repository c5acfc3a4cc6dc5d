/*
 * Exports a file described by an ExportFileInfo and then shows where it is. When info.filePath is
 * empty, export POSTs to info.url and streams the response into the user's Downloads folder. The
 * file is named by info.fileName, or by the current time in milliseconds when that is empty.
 * Otherwise the given path is used as it is, with no download. downloadFilePost creates missing
 * parent folders and does the request and writing on Dispatchers.IO. It reports failures through
 * onError and returns null instead of throwing.
 */
package com.garnolio.kimichat.chat.share

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.openFileInDesktop
import com.garnolio.kimichat.share.model.ExportFileInfo
import com.garnolio.kimichat.showToast

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable

import java.io.File

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.create_folder_failed
import kimi.shared.generated.resources.downloaded_to
import kimi.shared.generated.resources.file_download_failure
import kimi.shared.generated.resources.file_download_failure_network

import kotlin.io.resolve

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ExportFileUtil {
    private const val TAG = "ExportFileUtil"

    suspend fun export(info: ExportFileInfo): Boolean {
        // This File is kept only when filePath is non-empty; the empty-path branch replaces it
        // with the downloaded file.
        var file = File(info.filePath)

        if (info.filePath.isEmpty()) {
            val downloadDir = File(System.getProperty("user.home"), "Downloads")
            val fileName = if (info.fileName.isEmpty()) {
                currentTimeMillis().toString()
            } else {
                info.fileName
            }
            val outputFile = downloadDir.resolve(fileName)
            // onError is a no-op here, so a failed download only shows up as export returning
            // false, with no toast and no opened file.
            file = downloadFilePost(
                info.url,
                {
                    info.requestBlock(this)
                },
                file = outputFile,
                onError = {},
                onProgress = { cur, total ->
                    Log.i(TAG) { "downloadSize:$cur" }
                },
            ) ?: return false
        }
        showToast(
            getStringResource(Res.string.downloaded_to) + " " + file.absolutePath
        )
        openFileInDesktop(file)
        return true
    }

    suspend fun downloadFilePost(
        url: String,
        requestBlock: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.Post
        },
        file: File,
        onError: (String) -> Unit,
        onProgress: (Long, Long) -> Unit,
    ): File? {
        // Any exception thrown while creating folders, sending the request or writing the file is
        // logged and passed to onError, and null is returned.
        return try {
            val parentDir = file.parentFile
            val fileName = ""
            val outputFile = file
            if (parentDir != null && !parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    onError(getStringResource(Res.string.create_folder_failed))
                    return null
                }
            }

            withContext(Dispatchers.IO) {
                val response = ChatHttp.httpClientFile.post(url, requestBlock)
                if (!response.status.isSuccess()) {
                    onError("${Res.string.file_download_failure_network} ${response.status.value}")
                    // Returning null from withContext makes downloadFilePost itself return null,
                    // and no file is written.
                    return@withContext null
                }

                val channel = response.bodyAsChannel()
                // The total is -1 when the Content-Length header is missing or not a number.
                val totalSize = response.headers["Content-Length"]?.toLongOrNull() ?: -1L
                var downloaded = 0L
                var lastProgressTime = 0L

                outputFile.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    // The loop ends once readAvailable returns 0 or a negative count, meaning the
                    // channel has no more data.
                    while (channel.readAvailable(buffer).also { bytesRead = it } > 0) {
                        output.write(buffer, 0, bytesRead)
                        downloaded += bytesRead

                        val now = currentTimeMillis()
                        // Progress is reported only after more than 100 KB have arrived. After
                        // that it fires at most once every 100 ms, unless the byte count has just
                        // reached the total. With full 8192-byte reads, the first report comes on
                        // the 13th chunk: 106,496 bytes is more than 102,400, while 12 chunks give
                        // 98,304.
                        if (downloaded > 100 * 1024 &&
                            (now - lastProgressTime > 100 || downloaded == totalSize)
                        ) {
                            lastProgressTime = now
                            onProgress(downloaded, totalSize)
                        }
                    }
                }
                // With an unknown size, one final report passes downloaded as both values, so the
                // caller still gets a completed total.
                if (totalSize < 0) {
                    onProgress(downloaded, downloaded)
                }

                outputFile
            }
        } catch (e: Throwable) {
            Log.e("downloadFile") { e.message ?: "未知错误" }
            onError(e.message ?: getStringResource(Res.string.file_download_failure))
            null
        }
    }
}
