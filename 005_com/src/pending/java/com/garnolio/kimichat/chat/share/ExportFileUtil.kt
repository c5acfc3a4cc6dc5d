/*
 * Exports a file for desktop use: `export` either takes an existing local path or downloads the
 * file into the user's Downloads folder, then shows a toast and opens the result.
 * `downloadFilePost` streams the response into a provisional file on the IO dispatcher. It then
 * renames that file to the server-supplied name, but only if that name stays inside the same
 * folder. `isInsideDir` is that containment check.
 */
package com.garnolio.kimichat.chat.share

import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.openFileInDesktop
import com.garnolio.kimichat.share.model.ExportFileInfo
import com.garnolio.kimichat.showToast
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.create_folder_failed
import kimi.shared.generated.resources.downloaded_to
import kimi.shared.generated.resources.file_download_failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ExportFileUtil {

    private val TAG = "ExportFileUtil"
    suspend fun export(info: ExportFileInfo): Boolean {

        // An empty filePath means there is no local copy; the download fallback names the file
        // after fileName, or after the current millis when fileName is empty.
        val file = File(info.filePath).takeIf { !info.filePath.isEmpty() } ?: run {
            // 没有本地路径时，下载到用户的 Downloads 目录
            val desFile = File(System.getProperty("user.home"), "Downloads").resolve(
                info.fileName.ifEmpty { currentTimeMillis().toString() })
            // This lambda replaces the default POST builder, so the request is configured only by
            // info.requestBlock; a null result aborts the export with false.
            downloadFilePost(info.url, {
                info.requestBlock.invoke(this)
            }, desFile, onFailure = { }, onProgress = { total, fileSize ->
                Log.i(TAG) { "downloadSize:$total" }
            }) ?: return false
        }

        // Reached both for an existing local path and for a completed download.
        showToast("${getStringResource(Res.string.downloaded_to)} ${file.absolutePath}")
        openFileInDesktop(file)
        return true
    }

    suspend fun downloadFilePost(
        url: String,
        requestBuilder: HttpRequestBuilder.() -> Unit = { method = HttpMethod.Post },
        file: File,
        onFailure: (err: String) -> Unit,
        onProgress: (downSize: Long, fileSize: Long) -> Unit
    ): File? {
        try {
            // 确保父目录存在
            val parentDir = file.parentFile
            // mkdirs fails only when the folder is still missing, so the mkdirs check runs only
            // when the folder is absent.
            if (parentDir != null && !parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    onFailure(getStringResource(Res.string.create_folder_failed))
                    return null
                }
            }

            return withContext(Dispatchers.IO) {
                // The running total is passed to onProgress after each chunk, together with the
                // fileSize reported for that chunk.
                var downSize = 0L
                // 首先下载文件到原始文件
                var fileName = ""
                // onSuccess may fire per chunk: each one appends bytes and overwrites fileName
                // with the decoded name, so the last chunk's name wins. onFailure clears fileName
                // so the branch below returns null.
                FileOutputStream(file).use { outputStream ->
                    FileApiService.downloadFile(
                        url,
                        requestBuilder,
                        onSuccess = { byteArray, fileSize, cname ->
                            outputStream.write(byteArray)
                            downSize += byteArray.size
                            onProgress(downSize, fileSize)
                            fileName = URLDecoder.decode(cname, StandardCharsets.UTF_8.name())
                        }, onFailure = { err ->
                            Log.e("downloadFile 失败") { err }
                            onFailure(err)
                            file.delete()
                            fileName = ""
                        })
                }

                // 下载完成后，尝试重命名文件
                if (fileName.isNotEmpty()) {
                    var newFile = File(parentDir, fileName)
                    // A name like "../a.txt" escapes the folder, so the provisionally named file
                    // is kept under its own name instead of being renamed.
                    if (!isInsideDir(parentDir, newFile)) {
                        Log.e("downloadFile") { "文件名无效，保留原文件: ${file.absolutePath}" }
                        file
                    } else if (newFile.absolutePath == file.absolutePath) {
                        Log.d("downloadFile") { "文件名相同，无需重命名: ${file.absolutePath}" }
                        file
                    } else {
                        // 如果目标文件已存在，先处理
                        if (newFile.exists()) {
                            println("文件已存在: ${newFile.absolutePath}")
                            // 检查是否被锁定
                            if (DesktopFileManager.isFileLocked(newFile)) {
                                println("文件被锁定，重命名文件名: ${currentTimeMillis()}_$fileName")
                                newFile =
                                    File(
                                        parentDir,
                                        "${currentTimeMillis()}_$fileName"
                                    )
                            } else {
                                // 文件存在但没被锁定，可以删除
                                println("删除旧文件: ${newFile.absolutePath}")
                                newFile.delete()
                            }
                        }

                        // 重命名
                        val success = file.renameTo(newFile)
                        // On failure the downloaded data remains under the provisional name, but
                        // the caller receives null.
                        if (success) {
                            Log.d("downloadFile") { "文件重命名为: ${newFile.absolutePath}" }
                            newFile
                        } else {
                            Log.e("downloadFile") { "文件重命名失败" }
                            onFailure(getStringResource(Res.string.file_download_failure))
                            null
                        }
                    }
                } else {
                    // 没有拿到文件名，视为下载失败
                    onFailure(getStringResource(Res.string.file_download_failure))
                    null
                }
            }

        } catch (e: Throwable) {
            // Any exception, including IO and cancellation, ends as a null result with the
            // message, or the generic failure text when there is none.
            Log.e("downloadFile") { e.message ?: "未知错误" }
            onFailure(
                e.message ?: getStringResource(Res.string.file_download_failure)
            )
            return null
        }
    }

    /**
     * Works on canonical paths, so ".." and symlinks are resolved first; a null dir falls back to
     * the current working directory. Containment must be strict: a name of "." resolves to the
     * folder itself and fails.
     */
    private fun isInsideDir(dir: File?, target: File): Boolean {
        val base = (dir ?: File("")).canonicalFile.toPath()
        val resolved = target.canonicalFile.toPath()
        return resolved != base && resolved.startsWith(base)
    }

}
