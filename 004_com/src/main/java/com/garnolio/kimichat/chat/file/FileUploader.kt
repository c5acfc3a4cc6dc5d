/*
 * Checks picked media against a size limit, wraps it in a FileUploadInfo and starts an upload
 * pipeline whose progress reaches the caller through a FileCallback. The first uploadFile
 * validates the media and asks the callback whether to go on; the second uploadFile wraps the
 * callback in FileUploadCallback and launches UploadManager on mainScope. FileUploadCallback
 * updates the one FileUploadInfo shared with the caller and calls onStatusChanged after each
 * change. reportUploadStatus later sends the status to ChatTracker. The two doUploadFileRequest
 * functions do the raw PUT or multipart POST, and filterFile runs the media through the file
 * filters.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimi.proto.kimi.file.v1.FileType
import com.garnolio.kimi.proto.kimi.file.v1.ProcessStatus
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBlob
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileMeta
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.FileUploadResult
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.bodyFromFile
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.getMediaResultName
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.readByteArrayFromFile
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.utils.MB
import com.garnolio.kimichat.media.MediaResult
import io.ktor.client.call.body
import io.ktor.client.plugins.onUpload
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.statement.HttpResponse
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
     * Both entry points compare MediaResult.size with this limit, built from 100.MB(). Larger
     * media get a toast, and no FileUploadInfo is ever created for them.
     */
    val KIMI_MAX_FILE_SIZE = 100.MB()
    const val UPLOAD_MAX_FILE_COUNT = 20

    fun uploadFile(
        context: UploadContext,
        mediaResult: MediaResult,
        callback: FileCallback,
    ) {
        // Returning here happens before onFileSelected, so the caller never learns that this media
        // was picked.
        if (mediaResult.size > KIMI_MAX_FILE_SIZE) {
            showToast(
                getStringResource(Res.string.size_limited_toast)
            )
            return
        }
        val uploadInfo = FileUploadInfo()
        uploadInfo.uri = mediaResult.uri
        uploadInfo.name = getMediaResultName(mediaResult)
        uploadInfo.size = mediaResult.size
        uploadInfo.type = RemoteFileType.getFileType(mediaResult.type)
        uploadInfo.isFromAdd = mediaResult.isFromAdd
        uploadInfo.shootPattern = mediaResult.shootPattern
        uploadInfo.id = mediaResult.id
        uploadInfo.mediaResult = mediaResult
        // onFileSelected works as a veto: when it returns false, the selection is logged and no
        // upload job is launched.
        if (!callback.onFileSelected(uploadInfo)) {
            mediaResult.printLog("onFileSelected return false, not upload")
            return
        }
        uploadFile(uploadInfo, context, mediaResult, callback)
    }

    /**
     * Builds a FileUploadInfo that is already parsed, with no network call. The default attachment
     * is an image File marked as processed successfully, and its preview URL falls back to uri
     * when previewUri is empty. Passing null leaves the attachment null. Unlike uploadFile, this
     * ignores what onFileSelected returns.
     */
    fun mockUploadMediaFile(
        mediaResult: MediaResult,
        callback: FileCallback,
        fileInfo: File? = File(
            id = mediaResult.id,
            _meta = FileMeta(type = FileType.FILE_TYPE_IMAGE),
            _blob = FileBlob(
                _signUrl = mediaResult.uri,
                _previewUrl = mediaResult.previewUri.ifEmpty { mediaResult.uri }),
            status = ProcessStatus.PROCESS_STATUS_SUCCESS
        )
    ) {
        if (mediaResult.size > KIMI_MAX_FILE_SIZE) {
            showToast(
                getStringResource(Res.string.size_limited_toast)
            )
            return
        }
        val uploadInfo = FileUploadInfo()
        // The status is set before either callback runs, so onFileSelected and onStatusChanged
        // both see a finished file.
        uploadInfo.status = FileUploadInfo.ParseSuccess
        uploadInfo.name = mediaResult.name
        uploadInfo.uri = mediaResult.uri
        uploadInfo.id = mediaResult.id
        uploadInfo.type = RemoteFileType.getFileType(mediaResult.type)
        uploadInfo.attachment = fileInfo
        uploadInfo.mediaResult = mediaResult
        callback.onFileSelected(uploadInfo)
        callback.onStatusChanged(uploadInfo)
    }

    fun uploadFile(
        uploadInfo: FileUploadInfo,
        context: UploadContext,
        mediaResult: MediaResult,
        callback: FileCallback,
    ) {
        val uploadCallback = FileUploadCallback(uploadInfo, callback, mediaResult)
        // The local path is copied only when it differs from the URI and the platform is not
        // Harmony. Otherwise uploadInfo.path keeps whatever value it had.
        if (mediaResult.localPath != mediaResult.uri && !isHarmony()) {
            uploadInfo.path = mediaResult.localPath
        }
        val input = UploadInput(mediaResult, uploadCallback)
        // The callback reads the attachment that interceptors store on the input, so this link
        // must be set before the job starts.
        uploadCallback.input = input
        // The job is stored on uploadInfo so that anyone holding the info can cancel the upload.
        uploadInfo.currentJob = mainScope.launch { uploadFileTask(context, input) }
    }

    /**
     * Runs the upload pipeline that fits the context: the community flow signs and attaches the
     * file differently from the chat flow.
     */
    private suspend fun uploadFileTask(context: UploadContext, input: UploadInput) {
        if (context.preSignType == UploadContext.PRE_SIGN_TYPE_COMMUNITY) {
            UploadManager.uploadCommunityFile(input)
        } else {
            UploadManager.uploadFile(input)
        }
    }

    /**
     * Turns pipeline events into FileUploadInfo status changes and passes each one to the
     * caller's FileCallback.
     */
    private class FileUploadCallback(
        private val uploadInfo: FileUploadInfo,
        private val callback: FileCallback,
        private val mediaResult: MediaResult,
    ) : UploadCallback<UploadResult> {

        /** The pipeline input; interceptors store the uploaded file on it. */
        var input: UploadInput? = null

        /**
         * The caller receives the same mutable object each time, so it sees only the latest status
         * and not a snapshot.
         */
        private fun update(status: FileUploadInfo.Status) {
            uploadInfo.status = status
            callback.onStatusChanged(uploadInfo)
        }

        override fun onUploadStarted() {
            update(FileUploadInfo.Uploading(0))
        }

        override fun onUploadProgress(progress: Int) {
            // The request reports bytes sent so far; the status shows a percentage. Zero is
            // skipped because onUploadStarted already reported Uploading(0).
            if (progress <= 0) return
            // Worked example: 5,000,000 bytes sent of 20,000,000 gives 5,000,000 × 100L /
            // 20,000,000 = 25. Multiplying by a Long keeps progress × 100 from overflowing Int
            // once more than about 21 million bytes have been sent.
            val total = mediaResult.size
            val percent = if (total > 0) (progress * 100L / total).toInt() else 0
            // Small early progress rounds down and is dropped, for example 100 bytes of 1,000,000
            // gives 0. A size of zero also gives 0. A count above the size is capped at 100.
            if (percent <= 0) return
            update(FileUploadInfo.Uploading(percent.coerceAtMost(100)))
        }

        /**
         * The attachment from the result wins over the one on the input. If both are null, the
         * attachment set earlier is kept.
         */
        override fun onUploadSuccess(result: UploadResult?) {
            (result?.attachment ?: input?.attachment)?.let { uploadInfo.attachment = it }
            uploadInfo.mediaResult = mediaResult
            update(FileUploadInfo.UploadSuccess)
            // Parsing follows in the pipeline; show it as running until it reports.
            if (uploadInfo.status !is FileUploadInfo.ParseSuccess) {
                update(FileUploadInfo.Parsing)
            }
        }

        override fun onUploadFailure(message: String) {
            // mediaResult is set again because reportUploadStatus reports nothing when it is null.
            uploadInfo.mediaResult = mediaResult
            update(FileUploadInfo.UploadFailure(message))
        }

        override fun onParseSuccess(result: UploadResult) {
            (result.attachment ?: input?.attachment)?.let { uploadInfo.attachment = it }
            update(FileUploadInfo.ParseSuccess)
        }

        override fun onParseFailure(message: String) {
            update(FileUploadInfo.ParseFailure(message))
        }
    }

    /**
     * Only the four final statuses are reported; Uploading, Parsing and any other status fall into
     * the empty else branch. For upload events, picRank gets remainImgNumber only for image types
     * and -1 for all others.
     */
    fun reportUploadStatus(uploadInfo: FileUploadInfo, remainImgNumber: Int) {
        val mediaResult = uploadInfo.mediaResult ?: return
        when (val status = uploadInfo.status) {
            is FileUploadInfo.ParseSuccess -> {
                ChatTracker.parseFileFinish(mediaResult, isSuccess = true)
            }

            is FileUploadInfo.ParseFailure -> {
                // Both failure kinds show their message to the user and also send it to the
                // tracker as failReason.
                showToast(status.errorMessage)
                ChatTracker.parseFileFinish(mediaResult, isSuccess = false, failReason = status.errorMessage)
            }

            is FileUploadInfo.UploadFailure -> {
                showToast(status.errorMessage)
                val remainFileNumber =
                    if (RemoteFileType.isImageType(mediaResult.type)) remainImgNumber else -1
                ChatTracker.uploadFileFinish(
                    mediaResult, isSuccess = false, failReason = status.errorMessage, picRank = remainFileNumber
                )
            }

            is FileUploadInfo.UploadSuccess -> {
                val remainFileNumber =
                    if (RemoteFileType.isImageType(mediaResult.type)) remainImgNumber else -1
                // originFileId is sent only on upload success, taken from uploadInfo.originId.
                ChatTracker.uploadFileFinish(
                    mediaResult, isSuccess = true, picRank = remainFileNumber, originFileId = uploadInfo.originId
                )
            }

            else -> {}
        }
    }

    /**
     * Sends the file as the raw PUT body to a full URL, with headers from addHeader(false).
     * Progress reaches the callback as the running total of bytes sent, converted to Int. Any
     * Throwable gives null; an HTTP error status is not treated as a failure here and comes back
     * inside SimpleHttpResponseOld with the final request URL.
     */
    @Suppress("SameParameterValue")
    suspend fun doUploadFileRequestOld(
        url: String,
        filePath: String,
        fileSize: Long,
        callback: (bytesSentTotal: Int) -> Unit,
    ): SimpleHttpResponseOld? {
        return try {
            val response = KimiNet2.kimiKtor.put {
                method = HttpMethod.Put
                url(url)
                headers(KimiNet2.addHeader(false))
                setBody(bodyFromFile(filePath))
                onUpload { bytesSentTotal, _ ->
                    if (AppEnv.isDebug()) {
                        // The percentage is computed only for the debug log; the callback gets raw
                        // bytes.
                        val progress = bytesSentTotal * 1.0 / fileSize
                        Log.i("upload_file") {
                            "uploadFile, progress: ${bytesSentTotal}, total: $fileSize, percent: ${"%.1f%%".format(progress * 100)}"
                        }
                    }
                    callback(bytesSentTotal.toInt())
                }
            }
            SimpleHttpResponseOld(response.status, response.request.url.toString())
        } catch (throwable: Throwable) {
            if (AppEnv.isDebug()) {
                Log.i("upload_file") { "putFileInternal, error: $throwable" }
                throwable.printStackTrace()
            }
            null
        }
    }

    /**
     * Posts a multipart form with one "file" part to the Kimi API base URL plus remoteUrl, on
     * Dispatchers.Default. The whole file is read into memory first, outside the try, so a read
     * failure reaches the caller instead of becoming null. The socket timeout is 60000 ms, that is
     * 60 s.
     */
    @Suppress("SameParameterValue")
    suspend fun doUploadFileRequest(
        remoteUrl: String,
        fileType: String,
        fileName: String,
        filePath: String,
        fileSize: Long,
        useCommonHeader: Boolean,
        callback: (Int) -> Unit,
    ): SimpleHttpResponse? {

        val byteArray = readByteArrayFromFile(filePath)
        return try {
            withContext(Dispatchers.Default) {
                val response: HttpResponse = KimiNet2.kimiKtor.post {
                    method = HttpMethod.Post
                    val url = KimiNet2.apiBaseUrl(Host.Kimi) + remoteUrl
                    url(url)
                    headers(KimiNet2.addHeader(useCommonHeader))
                    timeout { socketTimeoutMillis = 60000 }
                    setBody(MultiPartFormDataContent(formData {
                        val header = Headers.build {
                            append(HttpHeaders.ContentType, fileType)
                            // The part carries the given content type and a Content-Disposition
                            // holding only the file name, passed through appendQuotedString.
                            append(HttpHeaders.ContentDisposition, "filename=${KimiNet2.appendQuotedString(fileName)}")
                        }
                        append("file", byteArray, header)
                    }))
                    onUpload { bytesSentTotal, _ ->
                        if (AppEnv.isDebug()) {
                            val progress = bytesSentTotal * 1.0 / fileSize
                            Log.i("upload_file") {
                                "uploadFile, progress: ${bytesSentTotal}, total: $fileSize, percent: ${
                                    "%.1f%%".format(progress * 100)
                                }"
                            }
                        }
                        // The callback gets the running total of bytes sent, not a percentage.
                        callback(bytesSentTotal.toInt())
                    }
                }
                // The body is decoded as FileUploadResult. A decoding failure is caught below and
                // returns null even if the server accepted the file.
                SimpleHttpResponse(response.status, response.request.url.toString(), response.body<FileUploadResult>())
            }
        } catch (throwable: Throwable) {
            if (AppEnv.isDebug()) {
                Log.i("upload_file") { "putFileInternal, error: $throwable" }
                throwable.printStackTrace()
            }
            null
        }
    }

    /**
     * Runs in two stages: when is18Plus is set, the files first pass through a filter holding only
     * MediaNumberInterceptor(0), and then what remains always passes through defaultFileFilter.
     */
    fun filterFile(mediaResults: Array<MediaResult>, is18Plus: Boolean): FileResponse {
        var toast = ""
        var files = mediaResults.toList()
        if (is18Plus) {
            val filter = FileFilter().add(MediaNumberInterceptor(0)).filter(FileRequest(files))
            files = filter.files
            toast = filter.toast
        }
        val filter = defaultFileFilter.filter(FileRequest(files))
        // The default filter's toast wins; the first stage's toast is kept only when the default
        // one is empty. For example, if the first stage gives "A" and the default gives "", the
        // result is "A".
        toast = filter.toast.ifEmpty { toast }
        return FileResponse(files = filter.files).apply {
            this.toast = toast
        }
    }
}
