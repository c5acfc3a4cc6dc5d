/*
 * Downloads an attachment into a temp file under the cache directory and reports progress as a
 * fraction. downloadFileWithCache checks the name, reuses an existing temp file, and otherwise
 * calls downloadFile. downloadFile streams chunks from FileApiService into the file on the IO
 * dispatcher, and its onFailure callback marks the download as failed.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.common.cacheDirectory
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.platform.getRealImageType
import java.io.File
import java.io.FileOutputStream
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.create_folder_failed
import kimi.shared.generated.resources.file_download_failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString

/**
 * Returns null on a blank URL, an escaping name or a reported failure; otherwise it returns the
 * downloaded file, possibly renamed.
 */
suspend fun downloadFileWithCache(attachment: Attachment, onProgress: (progress: Float) -> Unit): File? {
    val fileUrl = attachment.url
    val fileName = attachment.name
    if (fileUrl.isBlank()) return null
    val tempDir = cacheDirectory + "/temp/"
    val tempFile = File(tempDir, "$fileName.tmp")
    // Canonical paths resolve segments like "../", so a name that would land outside the temp
    // directory is rejected.
    if (!tempFile.canonicalFile.toPath().startsWith(File(tempDir).canonicalFile.toPath())) {
        Log.e("downloadFileWithCache") { "invalid file name: $fileName" }
        return null
    }
    // An existing temp file is returned as is, with no download and no progress reported.
    if (tempFile.exists()) {
        return tempFile
    }
    val path: String = tempFile.path
    var failed = false
    // Progress is bytes so far over the total, e.g. 512 of 2048 gives 0.25.
    downloadFile(
        url = fileUrl,
        path = path,
        onFailure = {
            failed = true
            tempFile.delete()
        },
        onProgress = { bytesDownloaded, bytesTotal ->
            onProgress(1f * bytesDownloaded / bytesTotal)
        },
    )

    if (failed) return null

    // 下载完成后根据实际类型重新命名文件
    if (File(fileName).extension.isEmpty()) {
        // Only a name without an extension gets the detected type appended, so "photo.tmp" becomes
        // "photo.tmp.<type>".
        val realType = tempFile.getRealImageType()
        if (realType != null) {
            val newFile = File(tempFile.parent, "${tempFile.name}.${realType}")
            Log.i("FileUploader") { "rename new file: ${newFile} from file: ${path}" }
            tempFile.renameTo(newFile)
            return newFile
        }
    }
    return path?.let { File(it) }
}

suspend fun downloadFile(
    url: String,
    path: String,
    onFailure: (String) -> Unit,
    onProgress: (bytesDownloaded: Long, bytesTotal: Long) -> Unit,
) {
    try {
        val targetFile = File(path)
        val targetDir = targetFile.parentFile

        // 检查目录是否存在，不存在则创建
        if (targetDir != null && !targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                onFailure(getString(Res.string.create_folder_failed))
            }
        }

        // Clears any earlier file so writing starts from empty.
        targetFile.delete()

        withContext(Dispatchers.IO) {
            FileOutputStream(targetFile).use { fileOutputStream ->
                var downloadBytes = 0L

                // Each chunk is appended, and the running byte count goes to onProgress with the
                // service's total.
                FileApiService.downloadFile(
                    url = url,
                    onSuccess = { fileBytes, bytesTotal, _ ->
                        fileOutputStream.write(fileBytes)
                        downloadBytes += fileBytes.size
                        onProgress(downloadBytes, bytesTotal)
                    },
                    onFailure = { failureMsg ->
                        Log.e("downloadFile 失败") { failureMsg }
                        onFailure(failureMsg)
                    },
                )
            }
        }

    } catch (e: Throwable) {
        // Any thrown error is logged and reported through onFailure, with a localized message when
        // it has none.
        Log.e("downloadFile") { e.message }
        onFailure(e.message ?: getString(Res.string.file_download_failure))
    }
}
