/*
 * Handles desktop file picking, pasted-image uploads and downloads to local folders. Picked files
 * and pasted images become a FileUploadInfo paired with a MediaResult. The callback hears about
 * each entry through onFileSelected before FileUploader is given the upload. The file picker opens
 * in the last folder used, which is stored in KimiKV. The top-level download helpers stream into a
 * ".tmp" file through downloadFile, which reports progress and failure through callbacks, and each
 * caller then decides whether to keep, rename or discard the result.
 */
package com.garnolio.kimichat.common

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.platform.getRealImageType
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import io.ktor.http.HttpMethod
import java.awt.Image
import java.awt.image.BufferedImage
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.OverlappingFileLockException
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.create_folder_failed
import kimi.shared.generated.resources.file_download_failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString

object DesktopFileManager {

    const val TAG: String = "DesktopFileManager"

    private const val KEY_LAST_SELECT_FILE_PACKAGE = "key_last_select_file_package"

    val selectFileEvent = LiveEventKey<Boolean>("selectFileEvent")

    /**
     * Tries to take an exclusive lock through a read-write channel and releases it at once if
     * granted. A null lock, a lock already held inside this JVM (OverlappingFileLockException) or
     * any IOException, such as missing write permission, all count as locked.
     */
    fun isFileLocked(file: File): Boolean {
        return try {
            RandomAccessFile(file, "rw").use { raf ->
                val channel = raf.channel
                val lock = channel.tryLock() //如果文件被占用：这一步会返回 null 或者直接抛出异常。
                if (lock != null) {
                    lock.release() //未被占用：释放刚获取的锁
                    false
                } else {
                    //占用：锁被其他程序持有
                    true
                }
            }
        } catch (e: OverlappingFileLockException) {
            //程序内抛出的锁冲突
            true
        } catch (e: IOException) {
            //系统级别的异常
            e.printStackTrace()
            true
        }
    }

    /**
     * When video is not supported, any type listed in FileTypeUtils.videoTypes is removed from
     * kimiSupportTypes. The try only guards the start of the pick, because the dialog itself runs
     * later in a coroutine that has its own catch.
     */
    fun uploadFileFromInternal(isSupVideo: Boolean = true, context: UploadContext, callback: FileCallback) {
        try {
            // 不支持视频时，从可选类型中去掉视频类型
            val fileTypes = if (isSupVideo) {
                FileTypeUtils.kimiSupportTypes
            } else {
                FileTypeUtils.kimiSupportTypes.filter { it -> !FileTypeUtils.videoTypes.contains(it) }
            }
            pickFilesForUpload(context, callback, fileTypes.toList())
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("kimi-desktop-upload") { "Upload Failure: ${e.message}" }
        }
    }

    fun uploadImageFromInternal(context: UploadContext, callback: FileCallback) {
        try {
            pickFilesForUpload(context, callback, FileTypeUtils.mediaTypes.toList())
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("kimi-desktop-upload") { "Upload Failure: ${e.message}" }
        }
    }

    private fun pickFilesForUpload(context: UploadContext, callback: FileCallback, fileTypes: List<String>) {
        // Fires selectFileEvent before the coroutine starts, so listeners hear of it before the
        // dialog opens.
        KimiEventBusCore.emit(selectFileEvent, true)
        mainScope.launch {
            // The default start folder is the user's Downloads directory. A stored folder that no
            // longer exists is replaced by this default, both in KimiKV and for the current pick.
            val initialDirectory = File(System.getProperty("user.home"), "Downloads").path
            var cachedDirectory = KimiKV.default.getString(KEY_LAST_SELECT_FILE_PACKAGE, initialDirectory)
            if (!File(cachedDirectory).exists()) {
                KimiKV.default.putString(KEY_LAST_SELECT_FILE_PACKAGE, initialDirectory)
                cachedDirectory = initialDirectory
            }
            val fileType = FileKitType.File(fileTypes)
            val files = try {
                // Multiple selection is allowed. A null result, as the map guards against, and a
                // thrown error both turn into an empty list.
                FileKit.openFilePicker(
                    type = fileType,
                    mode = FileKitMode.Multiple(),
                    directory = PlatformFile(cachedDirectory)
                )?.map { it.file } ?: emptyList()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("文件选择失败，请重试")
                emptyList()
            }
            // The parent of the first chosen file becomes the start folder for the next pick.
            if (files.isNotEmpty()) {
                val newDirectory = files[0].parent
                KimiKV.default.putString(KEY_LAST_SELECT_FILE_PACKAGE, newDirectory)
            }
            // Runs even for an empty list, in which case nothing is uploaded and no callback
            // fires.
            uploadFileWithFile(context, files, callback)
        }
    }

    /**
     * Each file is tagged "image" or "file" by its name alone. The callback gets onFileSelected
     * before the upload begins, and the same FileUploadInfo object is later handed to
     * FileUploader.
     */
    fun uploadFileWithFile(context: UploadContext, files: List<File>, callback: FileCallback) {
        files.forEach { file: File ->
            val type = if (CommonFileUtils.isImageFileName(file.name)) {
                "image"
            } else {
                "file"
            }
            val fileUploadInfo = FileUploadInfo().apply {
                uri = file.path
                name = file.name
                size = file.length()
                this.type = type
            }
            callback.onFileSelected(fileUploadInfo)

            val media = MediaResult.fromFileUploadInfo(fileUploadInfo).apply {
                this.localPath = file.path
                this.type = type
            }

            println("开始上传文件: $fileUploadInfo")
            Log.e("kimi-upload") { "开始上传文件: $fileUploadInfo" }
            fileUploadCommon(media, callback, fileUploadInfo, context)
        }
    }


    private fun fileUploadCommon(
        mediaResult: MediaResult,
        callback: FileCallback,
        info: FileUploadInfo,
        context: UploadContext
    ) {
        // Links the media result to the info so that FileUploader receives both views of the same
        // upload.
        info.mediaResult = mediaResult
        FileUploader.uploadFile(info, context, mediaResult, callback)
    }

    /**
     * Draws the AWT image onto a new ARGB BufferedImage so that any Image implementation can be
     * turned into a Compose ImageBitmap before it follows the same path as a paste.
     */
    fun uploadImgWithFile(awtImg: Image, fileCallback: FileCallback) {
        mainScope.launch {
            val width = awtImg.getWidth(null)
            val height = awtImg.getHeight(null)
            val img = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
            val g2d = img.createGraphics()
            g2d.drawImage(awtImg, 0, 0, null)
            val composeImage = img.toComposeImageBitmap()
            processImageForUpload(composeImage, fileCallback)
        }
    }

    suspend fun uploadImageBitmapWithFile(imageBitmap: ImageBitmap, callback: FileCallback) {
        processImageForUpload(imageBitmap, callback)
    }

    private suspend fun processImageForUpload(
        imageBitmap: ImageBitmap,
        callback: FileCallback
    ) {
        val type = "image"
        val fileUploadInfo = FileUploadInfo().apply {
            // The PNG is written on the IO dispatcher. If saving returns null, the uri becomes an
            // empty string and the upload still goes ahead.
            uri = withContext(Dispatchers.IO) {
                saveImageToCache(imageBitmap) ?: ""
            }
            name = "粘贴图片_${currentTimeMillis()}.png"
            // Size is the pixel count, not a byte count: a 100x200 image gives 20000. Converting
            // height to Long first makes the multiplication run in Long.
            size = imageBitmap.width * imageBitmap.height.toLong()
            this.type = type
        }
        callback.onFileSelected(fileUploadInfo)

        val media = MediaResult.fromFileUploadInfo(fileUploadInfo).apply {
            localPath = fileUploadInfo.uri
            this.type = type
        }

        Log.e("kimi-upload") { "开始上传文件: $fileUploadInfo" }
        // Pasted images carry no caller context, so a fresh UploadContext is used.
        fileUploadCommon(media, callback, fileUploadInfo, UploadContext())
    }
}

/**
 * Downloads into "<cache>/temp/<fileName>.tmp". If that file already exists, it is returned as a
 * cache hit without any network call.
 */
suspend fun downloadFileWithCache(url: String, fileName: String, onProgress: (Float) -> Unit): File? {
    if (url.isBlank()) return null
    val cacheDirectory = File(getCacheDirectory() + "/temp/")
    val targetFile = File(cacheDirectory, "$fileName.tmp")
    // Rejects any fileName that would place the target outside the temp folder.
    if (!isInsideDirectory(cacheDirectory, targetFile)) return null
    if (targetFile.exists()) return targetFile
    // The failure callback sets this flag and deletes the partial file. downloadFile suspends
    // until it finishes, so the flag is final when checked below.
    var failed = false
    downloadFile(url, targetFile.path, onFailure = { _ ->
        failed = true
        targetFile.delete()
    }) { current: Long, total: Long ->
        onProgress(current.toFloat() / total)
    }
    if (failed) return null
    val resultPath: String? = targetFile.path
    // Files without an extension get one from their detected image type
    if (File(fileName).extension.isEmpty()) {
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
    // Saves into "~/Downloads/kimiOKC" under the plain fileName, downloading first to
    // "<fileName>.tmp" beside it.
    if (url.isBlank()) return null
    Log.d("hzd") { "okc 下载的链接: $url,$fileName" }
    val downloadsDirectory = File(System.getProperty("user.home"), "Downloads")
    val isCreatedDirectorySuccessfully =
        if (!downloadsDirectory.exists()) downloadsDirectory.mkdirs() else true
    if (!isCreatedDirectorySuccessfully) return null // 如果目录创建失败，直接返回
    val okcDirectory = File(downloadsDirectory, "kimiOKC")
    val targetFile = File(downloadsDirectory, "kimiOKC" + File.separator + "$fileName.tmp")
    if (!isInsideDirectory(okcDirectory, targetFile)) return null
    // Both the temporary name and the final name must stay inside kimiOKC, since fileName is
    // joined into both paths.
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
    targetFile.renameTo(resultFile)
    return resultFile
}

/**
 * Canonical paths resolve ".." and symlinks before the comparison. The base directory itself does
 * not count as inside. For example, with base "/c/temp" and a fileName of "../x", the target
 * "/c/temp/../x.tmp" resolves to "/c/x.tmp", which fails startsWith and returns false.
 */
private fun isInsideDirectory(base: File, file: File): Boolean {
    val basePath = base.canonicalFile.toPath()
    val filePath = file.canonicalFile.toPath()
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
        // A parent folder that cannot be created is reported through onFailure.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            onFailure(getString(Res.string.create_folder_failed))
        }
        // Removes any earlier file so the output stream starts from an empty file.
        file.delete()
        withContext(Dispatchers.IO) {
            var written = 0L
            FileOutputStream(file).use { out ->
                FileApiService.downloadFile(url, {
                    this.method = method
                }, { bytes, total, index ->
                    out.write(bytes)
                    // The total is cumulative, so onProgress receives the bytes written so far
                    // together with the total reported by FileApiService for each chunk.
                    written += bytes.size
                    onProgress(written, total)
                }, { error ->
                    Log.e("downloadFile 失败") { error }
                    onFailure(error)
                })
            }
        }
    } catch (e: Throwable) {
        Log.e("downloadFile") { e.message ?: "" }
        onFailure(e.message ?: getString(Res.string.file_download_failure))
    }
}
