/*
 * Supplies the desktop implementations of the shared platform functions. Many are empty or return
 * fixed values. Assets are read from the packaged resources folder, and internal uploads are
 * handed to DesktopFileManager. previewFile downloads an attachment into the user's Downloads
 * folder on the IO dispatcher, reporting progress as it goes, and then opens the file with the
 * system's default application.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.model.WXFilesFromKimiMiniPro
import java.awt.Desktop
import java.io.File
import java.io.FileNotFoundException
import java.nio.file.Paths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

/**
 * getString is suspending, so the resource is resolved in a coroutine on kimiScope and then passed
 * to the plain-string overload; this returns before the toast appears.
 */
fun showToast(msg: StringResource, fallbackToApplicationToast: Boolean = true, duration: ToastDuration = ToastDuration.Short) {
    kimiScope.launch {
        showToast(msg = getString(msg), fallbackToApplicationToast, duration)
    }
}

actual fun weChatLogin(weChatResult: (isCancel: Boolean) -> Unit) {

}

actual fun gotoAppDetailSetting() {

}

/**
 * Always reports "zh", whatever the system locale is.
 */
actual fun getOSLanguage(): String {
    return "zh"
}

/**
 * Looks in the lib subfolder of the directory named by the compose.application.resources.dir
 * property; a missing file is logged with its absolute path and an empty string is returned.
 */
actual fun getAssetsString(name: String): String {
    val resDir = File(System.getProperty("compose.application.resources.dir"))
    val resourceFile = resDir.resolve("lib").resolve(name)
    return if (resourceFile.exists()) {
        resourceFile.readText()
    } else {
        Log.e("getAssetsString", resourceFile.absolutePath)
        ""
    }
}

/**
 * Returns the input unchanged; the separator is ignored.
 */
actual fun getPinyin(msg: String, separator: String): String {
    return msg
}

actual fun enableBlur(): Boolean {
    return false
}

actual fun uploadFileFromInternal(uploadContext: UploadContext, callback: FileCallback) {
    DesktopFileManager.uploadFileFromInternal(uploadContext, callback)
}

actual fun selectImageFromAlbum(uploadContext: UploadContext, onPreview: (ImageBundle) -> Unit, callback: FileCallback) {
}

actual fun uploadImageFromCamera(uploadContext: UploadContext, onPreview: (ImageBundle) -> Unit, callback: FileCallback) {
}

actual fun uploadFileFromSystem(uploadContext: UploadContext, callback: FileCallback, files: List<String>, action: String) {

}

actual fun uploadFileFromKimiMiniPro(uploadContext: UploadContext, callback: FileCallback, fileInfo: WXFilesFromKimiMiniPro) {

}

/**
 * An empty attachment name skips the download and only calls resultBlock.
 */
actual suspend fun previewFile(attachment: Attachment, resultBlock: () -> Unit, startDownload: () -> Unit, progress: (Float) -> Unit) {
    if (attachment.name.isEmpty()) {
        resultBlock()
        return
    }
    withContext(Dispatchers.IO) {
        try {
            val userHome = System.getProperty("user.home")
            val downloadPath = Paths.get(userHome, "Downloads")
            if (!downloadPath.toFile().exists()) {

            }
            // Creates Downloads and any missing parents, and does nothing if it already exists.
            downloadPath.toFile().mkdirs()
            // The sanitized name is the cache key: if a file with that name already exists, it is
            // reused without downloading again.
            var file = downloadPath.resolve(attachment.name.sanitizeFileName()).toFile()
            // Only download when the file is not already in the downloads folder
            if (!file.exists()) {
                var failed = false
                try {
                    file.outputStream().use { fileOutputStream ->
                        var receiveLength = 0L
                        // Progress is the fraction received so far; for example, 512 of 2048 bytes
                        // reports 0.25.
                        KimiNet2.download(
                            attachment.url, onReceive = { data, totalLength ->
                                fileOutputStream.write(data)
                                receiveLength += data.size
                                Log.e("downloadFile", "receiveLength: $receiveLength，totalLength: $totalLength")
                                progress(receiveLength.toFloat() / totalLength.toFloat())
                            }, onError = {
                                failed = true
                                showToast("下载失败", false)
                                resultBlock()
                            })
                    }
                } catch (e: Exception) {
                    // Removes the partial file and rethrows to the outer catch, which only prints
                    // the stack trace.
                    file.delete()
                    throw e
                }
                // onError has already shown a toast and called resultBlock, so the partial file is
                // deleted and nothing is opened.
                if (failed) {
                    file.delete()
                    return@withContext
                }

                // previewDownloadedFile runs only after a fresh download, never for a file that
                // was already present.
                withContext(Dispatchers.Main) {
                    previewDownloadedFile(file)
                }
            }
            // Runs on Main whether the file was just downloaded or already cached.
            withContext(Dispatchers.Main) {
                resultBlock()
            }
            val localFile = File(file.absolutePath)
            // Opens the file only when Desktop is supported, the file exists and
            // DesktopFileManager.isFileLocked reports it unlocked; otherwise a toast is shown.
            if (Desktop.isDesktopSupported() && localFile.exists() && !DesktopFileManager.isFileLocked(localFile)) {
                try {
                    Desktop.getDesktop().open(localFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Only FileNotFoundException triggers a toast; other open failures are just
                    // printed.
                    if (e is FileNotFoundException) {
                        showToast("打开失败,请检查文件是否被其他应用打开", false)
                    }
                }
            } else {
                showToast("请检查文件是否被其他应用打开", false)
            }
        } catch (e: Exception) {
            // Errors are swallowed here, so the caller never sees them, and resultBlock may not
            // have run.
            e.printStackTrace()
        }
    }
}
