/*
 * Saves an image, given either as a local path or as an HTTP URL, into the Downloads folder of the
 * user's home directory and reports the outcome through the callback. Local files are copied with
 * Files.copy, while URLs are streamed chunk by chunk into the target through KimiNet2.download.
 * Any exception thrown along the way becomes a false callback.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.utils.isHttpUrl
import io.ktor.http.HttpMethod
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption

internal suspend fun saveImageToAlbumIo(image: String,callback: (Boolean) -> Unit) {
    try {
        val homeDir = System.getProperty("user.home")
        val downloadsDir = File(homeDir, "Downloads")
        // The result of mkdirs is ignored; if the folder still can't be made, the copy or stream
        // below throws and the catch reports false.
        if (!downloadsDir.exists()) downloadsDir.mkdirs()
        // The name comes from the current millis, for example kimi_123.png, so two saves in the
        // same millisecond target the same file.
        val targetFile = File(downloadsDir, "kimi_${currentTimeMillis()}.png")
        if (!image.isHttpUrl()) { // 本地文件
            val path = File(image).toPath()
            val targetPath = targetFile.toPath()
            val copy = Files.copy(path, targetPath, StandardCopyOption.REPLACE_EXISTING)
            callback.invoke(Files.exists(copy))
        } else {
            var exist = targetFile.exists()
            if (exist) return
            FileOutputStream(targetFile).use { fos ->
                var totalReadLength = 0L
                var failed = false
                // The callback fires with true once the download ends and with false when the
                // download fails.
                KimiNet2.download(
                    url = image,
                    configure = {
                        method = HttpMethod.Get
                    },
                    onData = { byteArray, totalLength, _ ->
                        fos.write(byteArray)
                        totalReadLength += byteArray.size
                        Log.e("downloadFile") { "receiveLength: $totalReadLength，totalLength: $totalLength" }
                    },
                    onError = { _ ->
                        failed = true
                        callback.invoke(false)
                    }
                )
                // Checked only after download has returned, so a failure already reported by
                // onError is not followed by a true callback.
                if (!failed) callback.invoke(true)
            }
        }
    } catch (e: Exception) {
        callback.invoke(false)
    }
}
