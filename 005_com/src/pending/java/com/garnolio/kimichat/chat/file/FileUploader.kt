/*
 * Uploads media picked in chat and turns each network stage into status updates on a
 * FileUploadInfo. The first uploadFile rejects oversized media and builds the FileUploadInfo. It
 * then asks the FileCallback through onFileSelected whether to go on, and launches a coroutine on
 * mainScope that hands an UploadInput to UploadManager. The anonymous UploadCallback writes each
 * stage into fileUploadInfo.status and pushes it back through onStatusChanged, gated by the job
 * stored in currentJob. The two doUploadFileRequest functions send a file with Ktor and map sent
 * bytes to a percentage, and filterFile screens picked files before upload.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.FileUploadResult
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.bodyFromFile
import com.garnolio.kimichat.common.getMediaResultName
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.readByteArrayFromFile
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.utils.MB
import com.garnolio.kimichat.media.MediaResult
import io.ktor.client.call.body
import io.ktor.client.content.ProgressListener
import io.ktor.client.plugins.onUpload
import io.ktor.client.plugins.timeout
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.request
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.size_limited_toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FileUploader {

    /**
     * Size cap checked with a strict greater-than, so a file of exactly 100 MB is still accepted.
     */
    val KIMI_MAX_FILE_SIZE: Long = 100.MB()
    const val UPLOAD_MAX_FILE_COUNT = 20

    /**
     * Stops with only a toast when the file is too large, so the callback receives nothing at all
     * in that case.
     */
    fun uploadFile(uploadContext: UploadContext, media: MediaResult, callback: FileCallback) {
        if (media.size > KIMI_MAX_FILE_SIZE) {
            showToast(getStringResource(Res.string.size_limited_toast))
            return
        }
        // mediaResult is kept on the info object because reportUploadStatus reads it back later to
        // find the media for tracking.
        val fileUploadInfo = FileUploadInfo().apply {
            uri = media.uri
            name = getMediaResultName(media)
            size = media.size
            type = RemoteFileType.getFileType(media.type)
            isFromAdd = media.isFromAdd
            shootPattern = media.shootPattern
            id = media.id
            this.mediaResult = media
        }

        // onFileSelected 返回false，则不继续后续上传步骤
        val uploadFile = callback.onFileSelected(fileUploadInfo)
        if (!uploadFile) {
            media.printLog("onFileSelected return false, not upload")
            return
        }

        uploadFile(fileUploadInfo, uploadContext, media, callback)
    }

    /**
     * This overload skips both the size check and onFileSelected, and takes an already built
     * FileUploadInfo.
     */
    fun uploadFile(fileUploadInfo: FileUploadInfo, uploadContext: UploadContext, media: MediaResult, fileCallback: FileCallback) {
        // 如果本地文件路径不一致，保留下来
        if (media.localPath != media.uri) {
            fileUploadInfo.path = media.localPath
        }
        val input = UploadInput(
            media,
            object : UploadCallback<UploadResult> {
                // True only when a job exists and is no longer active, for example after it is
                // cancelled. While currentJob is still null this is false, so callbacks pass
                // through.
                val isInactive: Boolean
                    get() {
                        return fileUploadInfo.currentJob?.isActive?.not() ?: false
                    }

                override fun onUploadStarted() {
                    if (isInactive) return
                    Log.d("upload_file") {
                        "onUploadStarted: ${media.uri}"
                    }
                    // Progress restarts at 0 here, whatever status the info object held before.
                    fileUploadInfo.status = FileUploadInfo.Uploading(0)
                    fileCallback.onStatusChanged(fileUploadInfo)
                }

                override fun onUploadProgress(progress: Int) {
                    if (isInactive) return
                    fileUploadInfo.status = FileUploadInfo.Uploading(progress)
                    fileCallback.onStatusChanged(fileUploadInfo)
                }

                override fun onUploadSuccess(result: UploadResult?) {
                    if (isInactive) return
                    Log.d("upload_file") {
                        "onUploadSuccess: ${media.uri}"
                    }
                    // Unlike the earlier check, path is set here even when localPath equals the
                    // uri.
                    fileUploadInfo.path = media.localPath
                    // Two notifications go out back to back on the same mutable object, so
                    // listeners see UploadSuccess and then Parsing. Anyone reading status
                    // afterwards finds Parsing.
                    fileUploadInfo.status = FileUploadInfo.UploadSuccess
                    fileCallback.onStatusChanged(fileUploadInfo)
                    fileUploadInfo.status = FileUploadInfo.Parsing
                    fileCallback.onStatusChanged(fileUploadInfo)
                }

                override fun onUploadFailure(errorMessage: String) {
                    if (isInactive) return
                    Log.d("upload_file") {
                        "onUploadFailure: errorMessage=$errorMessage , uri=${media.uri}"
                    }
                    fileUploadInfo.status = FileUploadInfo.UploadFailure(errorMessage)
                    fileCallback.onStatusChanged(fileUploadInfo)
                }

                override fun onParseSuccess(result: UploadResult) {
                    if (isInactive) return
                    Log.d("upload_file") {
                        "onParseSuccess: ${media.uri}"
                    }
                    // The attachment is stored before the status changes, so a listener reacting
                    // to ParseSuccess can already read it.
                    fileUploadInfo.attachment = result.attachment
                    fileUploadInfo.status = FileUploadInfo.ParseSuccess
                    fileCallback.onStatusChanged(fileUploadInfo)
                }

                override fun onParseFailure(errorMessage: String) {
                    if (isInactive) return
                    Log.d("upload_file") {
                        "onParseFailure: errorMessage=$errorMessage , uri=${media.uri}"
                    }
                    fileUploadInfo.status = FileUploadInfo.ParseFailure(errorMessage)
                    fileCallback.onStatusChanged(fileUploadInfo)
                }
            },
        )
        // The job is kept so isInactive can drop late callbacks. preSignType selects the community
        // upload path or the default one.
        fileUploadInfo.currentJob = mainScope.launch {
            if (uploadContext.preSignType == UploadContext.PRE_SIGN_TYPE_COMMUNITY) {
                UploadManager.uploadCommunityFile(input)
            } else {
                UploadManager.uploadFile(input)
            }
        }
    }

    /**
     * Reports only terminal states to ChatTracker. Uploading, Parsing and other states are
     * ignored, and nothing happens when mediaResult is null.
     */
    fun reportUploadStatus(fileUploadInfo: FileUploadInfo, progress: Int) {
        val media = fileUploadInfo.mediaResult ?: return
        when (val status = fileUploadInfo.status) {
            is FileUploadInfo.ParseSuccess -> {
                ChatTracker.parseFileFinish(media, true)
            }
            is FileUploadInfo.ParseFailure -> {
                showToast(status.errorMessage)
                ChatTracker.parseFileFinish(media, false, status.errorMessage)
            }
            is FileUploadInfo.UploadFailure -> {
                showToast(status.errorMessage)
                val isImage = RemoteFileType.isImageType(media.type)
                // The progress argument is forwarded as the time value only for images; other
                // types send -1. For example, an image reported with 1234 sends 1234, while a PDF
                // sends -1.
                ChatTracker.uploadFileFinish(media, false, status.errorMessage, if (isImage) progress else -1)
            }
            is FileUploadInfo.UploadSuccess -> {
                val isImage = RemoteFileType.isImageType(media.type)
                ChatTracker.uploadFileFinish(media, true, uploadTimeConsuming = if (isImage) progress else -1, originId = fileUploadInfo.originId)
            }
            else -> {}
        }
    }

    /**
     * Sends the raw file with PUT and returns null on any thrown error. Progress is 100 * sent /
     * fileSize, and the size is raised to at least 1 so an empty file cannot divide by zero. For
     * example, 512 of 2048 bytes gives 25. The value is not capped at 100.
     */
    suspend fun doUploadFileRequestOld(remoteUrl: String, filePath: String, fileSize: Long, callback: (status: Int) -> Unit): SimpleHttpResponseOld? {
        return try {
            val client = KimiNet2.kimiKtor
            val response = client.put(remoteUrl) {
                headers(KimiNet2.addHeader(false))

                setBody(bodyFromFile(filePath))

                onUpload(object : ProgressListener {
                    override suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?) {
                        // The callback always runs on the Main dispatcher, so the caller can touch
                        // UI from it.
                        withContext(Dispatchers.Main) {
                            callback(
                                (100f * bytesSentTotal / fileSize.coerceAtLeast(1)).toInt()
                            )
                        }
                    }
                })
                method = HttpMethod.Put
            }
            SimpleHttpResponseOld(
                status = response.status,
                url = response.request.url.toString()
            )
        } catch (e: Throwable) {
            // Errors are logged only in debug builds; callers see just the null result.
            if (AppEnv.isDebug) {
                Log.i("upload_file") { "putFileInternal, error: ${e.toString()}" }
                e.printStackTrace()
            }
            null
        }
    }

    /**
     * Posts the file as multipart form data to the Kimi API base URL plus remoteUrl, with a 60
     * second socket timeout. The request runs on Dispatchers.Default, and any failure returns
     * null.
     */
    suspend fun doUploadFileRequest(remoteUrl: String, fileType: String, fileName: String, filePath: String, fileSize: Long, useCommonHeader: Boolean, callback: (status: Int) -> Unit): SimpleHttpResponse? {
        // The whole file is read into memory before the try block, so a failure while reading
        // propagates to the caller instead of becoming null.
        val byteArray = readByteArrayFromFile(filePath)
        return try {
            withContext(Dispatchers.Default) {
                val client = KimiNet2.kimiKtor
                val response = client.post("${KimiNet2.apiBaseUrl(Host.Kimi)}$remoteUrl") {
                    headers(KimiNet2.addHeader(useCommonHeader))
                    timeout {
                        socketTimeoutMillis = 60_000L
                    }
                    val formData = formData {
                        append(
                            "file",
                            byteArray,
                            Headers.build {
                                append(HttpHeaders.ContentType, fileType)
                                // The file name is passed through appendQuotedString before it
                                // goes into the Content-Disposition header.
                                append(HttpHeaders.ContentDisposition, "filename=${KimiNet2.appendQuotedString(fileName)}")
                            },
                        )
                    }
                    setBody(MultiPartFormDataContent(formData))

                    onUpload(object : ProgressListener {
                        override suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?) {
                            withContext(Dispatchers.Main) {
                                // The multipart body adds boundaries and part headers to the file
                                // bytes, so bytesSentTotal can exceed fileSize. For example, 1200
                                // bytes sent for a 1000-byte file gives 120, which is capped to
                                // 100.
                                callback(
                                    (100f * bytesSentTotal / fileSize.coerceAtLeast(1)).coerceAtMost(100f).toInt(),
                                )
                            }
                        }
                    })
                    method = HttpMethod.Post
                }
                SimpleHttpResponse(
                    status = response.status,
                    url = response.request.url.toString(),
                    body = response.body<FileUploadResult>(),
                )
            }
        } catch (e: Throwable) {
            if (AppEnv.isDebug) {
                Log.i("upload_file") { "putFileInternal, error: ${e.toString()}" }
                e.printStackTrace()
            }
            null
        }
    }

    /**
     * When applyInterceptor is set, files first pass through MediaNumberInterceptor with maxSize
     * 0. The default filter always runs afterwards on whatever remains.
     */
    fun filterFile(mediaResults: Array<MediaResult>, applyInterceptor: Boolean): FileResponse {
        var toast = ""
        var filesResult: List<MediaResult> = mediaResults.toList()
        if (applyInterceptor) {
            val response = FileFilter()
                .add(MediaNumberInterceptor(maxSize = 0))
                .filter(FileRequest(filesResult))
            toast = response.toast
            filesResult = response.files
        }

        val response = defaultFileFilter.filter(FileRequest(filesResult))
        // The default filter's message wins. The interceptor's toast is used only when the default
        // filter leaves its toast empty, for example when the interceptor dropped files but the
        // default filter raised nothing.
        val mergeToast = response.toast.ifEmpty {
            toast
        }
        val mergeFiles = response.files

        return FileResponse(files = mergeFiles).apply {
            this.toast = mergeToast
        }
    }
}
