/*
 * Saves an image, given as a local path or an HTTP URL, into a timestamped PNG file under the
 * user's Downloads folder. It reports the outcome through a Boolean callback. Local sources are
 * copied with NIO, and remote ones are streamed into the file by KimiNet2.download before the
 * callback fires.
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

import kotlinx.coroutines.CoroutineScope

private class SaveImageToAlbumBlock(val image: String, val callback: (Boolean) -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
            try {
                val userHome = System.getProperty("user.home")
                val downloadDir = File(userHome, "Downloads")

                if (!downloadDir.exists()) {
                    downloadDir.mkdirs()
                }

                // The millisecond timestamp keeps the names of separate saves apart, and the file
                // is named .png whatever the source format is.
                val destFile = File(downloadDir, "kimi_${currentTimeMillis()}.png")

                if (!image.isHttpUrl()) {
                    val sourcePath = File(image).toPath()
                    // REPLACE_EXISTING lets the copy overwrite a file with the same timestamped
                    // name, and the callback then reports whether the copied file exists.
                    val copiedPath = Files.copy(sourcePath, destFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
                    callback.invoke(Files.exists(copiedPath))
                    return
                }

                // If a file with this name already exists, the download path returns without
                // invoking the callback at all.
                if (destFile.exists()) return

                // Remote images are streamed chunk by chunk into the target file
                FileOutputStream(destFile).use { fos ->
                    var receiveLength = 0L
                    var failed = false
                    // The callback fires once, after the download finishes: true unless it failed.
                    KimiNet2.download(image, {
                        method = HttpMethod.Get
                    }, { bytes, totalLength, contentType ->
                        fos.write(bytes)
                        receiveLength += bytes.size
                        Log.e("downloadFile"){"receiveLength: $receiveLength，totalLength: $totalLength"}
                    }, {
                        failed = true
                    })
                    callback.invoke(!failed)
                }
            } catch (e: Exception) {
                // Any exception, such as a missing source file or a failed write, is reported to
                // the callback as false.
                callback.invoke(false)
            }
        }
    }
