/*
 * Downloads a URL into a local file, either a reusable cache copy under the temp cache folder or a
 * copy in a "kimiOKC" folder inside the user's Downloads directory. Both entry points build a
 * ".tmp" target, reject any path that `isInsideDirectory` places outside its base folder, then
 * call `downloadFile`, which streams the response body to disk on the IO dispatcher. Failure comes
 * back only through the `onFailure` callback, so each entry point sets a local flag there and
 * checks it after `downloadFile` returns.
 */
package com.garnolio.kimichat.common

import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.platform.getRealImageType
import io.ktor.http.HttpMethod
import java.io.File
import java.io.FileOutputStream
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.create_folder_failed
import kimi.shared.generated.resources.file_download_failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString

suspend fun downloadFileWithCache(url: String, fileName: String, onProgress: (Float) -> Unit): File? {
    if (url.isBlank()) return null
    val cacheDirectory = File(getCacheDirectory() + "/temp/")
    val targetFile = File(cacheDirectory, "$fileName.tmp")
    // Canonical paths resolve ".." in `fileName`, so a name that climbs out of the temp folder is
    // rejected here.
    if (!isInsideDirectory(cacheDirectory, targetFile)) return null
    // A finished earlier download under this name is returned as a cache hit, without any network
    // call.
    if (targetFile.exists()) return targetFile
    var failed = false
    // Progress is the fraction `current / total` as a float; a `total` of 0 yields Infinity or
    // NaN.
    downloadFile(url, targetFile.path, onFailure = { _ ->
        failed = true
        targetFile.delete()
    }) { current: Long, total: Long ->
        onProgress(current.toFloat() / total)
    }
    if (failed) return null
    val resultPath: String? = targetFile.path
    // Files without an extension get one from their detected image type
    if (targetFile.extension.isEmpty()) {
        getRealImageType(targetFile)?.let { fileType ->
            val newFile = File(targetFile.parent, "${targetFile.name}.$fileType")
            Log.i("FileUploader") { "rename new file: $newFile from file: $resultPath" }
            targetFile.renameTo(newFile)
            return newFile
        }
    }
    return resultPath?.let { File(it) }
}

suspend fun downloadFileCommon(
    url: String,
    fileName: String,
    method: HttpMethod,
    onProgress: (Float) -> Unit
): File? {
    if (url.isBlank()) return null
    Log.d("hzd") { "okc 下载的链接: $url,$fileName" }
    val downloadsDirectory = File(System.getProperty("user.home"), "Downloads")
    val isCreatedDirectorySuccessfully =
        if (!downloadsDirectory.exists()) downloadsDirectory.mkdirs() else true
    if (!isCreatedDirectorySuccessfully) return null // 如果目录创建失败，直接返回
    val okcDirectory = File(downloadsDirectory, "kimiOKC")
    val targetFile = File(downloadsDirectory, "kimiOKC" + File.separator + "$fileName.tmp")
    if (!isInsideDirectory(okcDirectory, targetFile)) return null
    // The final name without ".tmp" is checked too, because the rename below moves the file to
    // that path.
    if (!isInsideDirectory(okcDirectory, File(targetFile.parent, fileName))) return null
    var failed = false
    downloadFile(url, targetFile.path, method, onFailure = { _ ->
        failed = true
        targetFile.delete()
    }) { current: Long, total: Long ->
        onProgress(current.toFloat() / total)
    }
    if (failed) return null
    val resultPath = targetFile.path
    val resultFile = File(targetFile.parent, fileName)
    Log.i("downloadFileCommon") { "rename new file: $resultFile from file: $resultPath" }
    // The ".tmp" file is renamed to the plain name only after the download call returns
    // successfully.
    if (!targetFile.renameTo(resultFile)) return null
    return resultFile
}

private fun isInsideDirectory(base: File, file: File): Boolean {
    val basePath = base.canonicalFile.toPath()
    val filePath = file.canonicalFile.toPath()
    // The base folder itself is not accepted. `Path.startsWith` compares whole name elements, so
    // "/a/bc" does not count as inside "/a/b".
    return filePath != basePath && filePath.startsWith(basePath)
}

suspend fun downloadFile(
    url: String,
    path: String,
    method: HttpMethod = HttpMethod.Get,
    onFailure: (String) -> Unit,
    onProgress: (Long, Long) -> Unit
) {
    try {
        val file = File(path)
        val dir = file.parentFile
        // Creates a missing parent folder and reports a localized message through `onFailure` if
        // that fails.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            onFailure(getString(Res.string.create_folder_failed))
        }
        // Removes any file left at this path before a new stream is opened on it.
        file.delete()
        withContext(Dispatchers.IO) {
            var written = 0L
            FileOutputStream(file).use { out ->
                FileApiService.downloadFile(url, {
                    this.method = method
                }, { bytes, total, index ->
                    out.write(bytes)
                    // The byte count is cumulative, so chunks of 100 and 50 bytes with a total of
                    // 300 report (100, 300) and then (150, 300).
                    written += bytes.size
                    onProgress(written, total)
                }, { error ->
                    Log.e("downloadFile 失败") { error }
                    onFailure(error)
                })
            }
        }
    } catch (e: Throwable) {
        // Any throwable raised here becomes an `onFailure` call carrying its message, or the
        // localized download-failure text when the message is null.
        Log.e("downloadFile") { e.message }
        onFailure(e.message ?: getString(Res.string.file_download_failure))
    }
}
