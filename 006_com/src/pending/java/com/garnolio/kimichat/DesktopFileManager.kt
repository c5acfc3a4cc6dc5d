/*
 * Downloads an attachment into a temp folder under the cache directory, reporting progress and
 * failures through callbacks. downloadFileWithCache builds and checks the target path, reuses an
 * existing temp file, and otherwise calls downloadFile. downloadFile streams chunks from
 * FileApiService into the file on the IO dispatcher. Errors reach callers only through onFailure,
 * which downloadFileWithCache turns into a null result.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.common.getCacheDirectory
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.platformCommon.getRealImageType

import java.io.File
import java.io.FileOutputStream

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.create_folder_failed
import kimi.composeapp.generated.resources.file_download_failure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.getString

suspend fun downloadFileWithCache(
    attachment: Attachment,
    onProgress: (Float) -> Unit
): File? {
    val url = attachment.url
    val name = attachment.name
    if (url.isBlank()) {
        return null
    }
    val tempDir = File(getCacheDirectory() + "/temp/")
    val tmpFilePath = File(tempDir, "$name.tmp")
    // Comparing canonical paths rejects names with parent-directory segments, so a name of "../x"
    // resolves outside tempDir and yields null.
    if (!tmpFilePath.canonicalFile.startsWith(tempDir.canonicalFile)) {
        return null
    }
    // An existing temp file is returned as it is, with no new download and no onProgress call.
    if (tmpFilePath.exists()) {
        return tmpFilePath
    }
    val path = tmpFilePath.path
    var failed = false
    // The failure callback sets the flag and deletes the partial file, so a failed download
    // returns null.
    downloadFile(url, path, { failed = true; tmpFilePath.delete() }) { cur, total ->
        onProgress(cur.toFloat() / total) // 通知外部下载进度
    }
    if (failed) return null

    return if (tmpFilePath.extension.isEmpty()) { // 下载完成，判断后缀名
        getRealImageType(tmpFilePath)?.let { extension ->
            val newFile = File(tmpFilePath.parent, "${tmpFilePath.name}.$extension")
            Log.i("FileUploader", "rename new file: $newFile from file: $path")
            tmpFilePath.renameTo(newFile)
            newFile
        } ?: File(path)
    } else {
        File(path)
    }
}

suspend fun downloadFile(
    url: String,
    path: String,
    onFailure: (String) -> Unit,
    onProgress: (Long, Long) -> Unit
) {
    try {
        val file = File(path)
        file.parentFile?.apply {
            if (!exists() && !mkdirs()) {
                onFailure(getString(Res.string.create_folder_failed))
            }
        }
        file.delete() // 如果存在旧文件，先删除
        withContext(Dispatchers.IO) {
            var totalRead = 0L
            val fos = FileOutputStream(file)
            // use closes the stream even when the download call throws, and the catch below then
            // reports the error.
            fos.use {
                FileApiService.downloadFile(url, { byteArray, fileSize ->
                    fos.write(byteArray)
                    // totalRead sums the chunk sizes, so chunks of 4096 and 1000 bytes report 5096
                    // against the fileSize passed with each chunk.
                    totalRead += byteArray.size
                    onProgress(totalRead, fileSize)
                }, {
                    Log.e("downloadFile 失败", it)
                    onFailure(it)
                })
            }
        }
    } catch (e: Throwable) {
        Log.e("downloadFile", e.message)
        // A throwable with no message falls back to the localized download-failure string.
        e.message?.let {
            onFailure(it)
        } ?: onFailure(getString(Res.string.file_download_failure))
    }
}
