/*
 * Lets a desktop user pick files in an AWT dialog, uploads each one as a multipart POST, and then
 * asks the server how far parsing of the uploaded file has got. uploadFileFromInternal creates one
 * FileUploadInfo per chosen file, plus a wrapping FileCallback that writes every status change
 * onto that info before forwarding it. uploadFile reports through a KimiUploadCallback whose
 * success path calls parseFileProcess, and handleParseData turns the parse reply into ParseSuccess
 * or ParseFailure. A file normally moves through Uploading(0), Uploading(n), UploadSuccess,
 * Parsing and then a parse result, or stops at an upload failure.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.file.model.GetFileParseProcess
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.optJsonObject
import com.garnolio.kimichat.common.json.optString
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.common.network.KimiUploadCallback
import com.garnolio.kimichat.common.utils.jsonObject

import io.ktor.client.call.body
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

import java.awt.FileDialog
import java.awt.Frame
import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okio.buffer
import okio.source

/**
 * Holds no state of its own; each upload's state lives in its FileUploadInfo and in the callbacks
 * created for that call.
 */
object DesktopFileManager {

    /**
     * Returns once the dialog closes and every upload coroutine has been launched; the results
     * arrive later through callback.
     */
    fun uploadFileFromInternal(callback: FileCallback) {
        try {
            val fileDialog = FileDialog(Frame(), "Select File").apply {
                mode = FileDialog.LOAD
                isMultipleMode = true

                // Only names that FileTypeUtils.isKimiSupportType accepts are offered in the
                // dialog.
                setFilenameFilter { _, name ->
                    FileTypeUtils.isKimiSupportType(name)
                }
            }
            // An AWT FileDialog is modal, so this call blocks until the user confirms or cancels;
            // after a cancel, files is empty and nothing is uploaded.
            fileDialog.isVisible = true
            // One list for the whole selection, so onAllFileFinish waits for every selected file.
            val infoList = mutableListOf<FileUploadInfo>()
            fileDialog.files.forEach { file ->
                // 处理选中的文件
                if (file != null) {
                    // 包装 callback，在所有文件处理完毕后回调 onAllFileFinish
                    val wrapperCallback = object : FileCallback {
                        // The info goes into infoList only after the outer callback has seen it,
                        // so the completion check in onStatusChanged counts only files that were
                        // reported as selected.
                        override fun onFileSelected(info: FileUploadInfo) {
                            info.updateDisplayDescription()
                            callback.onFileSelected(info)
                            infoList.add(info)
                        }

                        override fun onStatusChanged(
                            info: FileUploadInfo,
                            status: FileUploadInfo.Status
                        ) {
                            // The status is written onto the info before forwarding, so
                            // fileHandleEnd() in the check below already sees the new state.
                            info.status.value = status
                            info.updateDisplayDescription()
                            callback.onStatusChanged(info, status)
                            // 判断是否所有文件均处理完成
                            if (infoList.all { it.fileHandleEnd() }) {
                                callback.onAllFileFinish()
                            }
                        }
                    }

                    // uri, name and type must all be set here, because uploadFile dereferences
                    // them with !!.
                    val fileUploadInfo = FileUploadInfo().apply {
                        this.uri.value = file.path
                        this.name.value = file.name
                        this.size.value = file.length()
                        // The MIME type comes from the file name alone, and uploadFile sends it as
                        // the part's Content-Type.
                        this.type.value = FileTypeUtils.getFileMine(file.name)
                    }

                    // Reporting the selection before the upload is launched puts the file in
                    // infoList before any status change for it can arrive.
                    wrapperCallback.onFileSelected(fileUploadInfo)

                    // Each file gets its own coroutine, so the selected files upload concurrently
                    // rather than one after another.
                    val job = kimiScope.launch {
                        Log.e("kimi-upload", "开始上传文件: ${fileUploadInfo}")
                        uploadFile(
                            fileUploadInfo,
                            object : KimiUploadCallback<Attachment> {
                                override fun onProgress(progress: Int) {
                                    Log.d("kimi-upload", "Upload Progress: $progress%, file: ${fileUploadInfo.name}")
                                    // Progress 0 is skipped because onStarted already reports
                                    // Uploading(0), which avoids a duplicate status.
                                    if (progress == 0) return
                                    wrapperCallback.onStatusChanged(
                                        fileUploadInfo,
                                        FileUploadInfo.Uploading(progress)
                                    )
                                }

                                override fun onSuccess(data: Attachment) {
                                    Log.d("kimi-upload", "Upload Success: $data")
                                    // The attachment has to be stored before parseFileProcess
                                    // runs, because that method reads its id with !!.
                                    fileUploadInfo.attachment.value = data
                                    wrapperCallback.onStatusChanged(
                                        fileUploadInfo,
                                        FileUploadInfo.UploadSuccess
                                    )
                                    // Parsing starts only after a successful upload; an upload
                                    // failure ends that file's handling at UploadFailure.
                                    parseFileProcess(wrapperCallback, fileUploadInfo)
                                }

                                override fun onFailure(message: String) {
                                    Log.d("kimi-upload", "Upload Failure: $message")
                                    wrapperCallback.onStatusChanged(
                                        fileUploadInfo,
                                        FileUploadInfo.UploadFailure(message)
                                    )
                                }

                                override fun onStarted() {
                                    Log.d("kimi-upload", "Upload Started")
                                    wrapperCallback.onStatusChanged(
                                        fileUploadInfo,
                                        FileUploadInfo.Uploading(0)
                                    )
                                }
                            }
                        )
                    }
                    // Storing the job makes the coroutine reachable from the FileUploadInfo
                    // through currentJob.
                    fileUploadInfo.currentJob.value = job
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown while showing the dialog or launching uploads end up here;
            // failures inside the coroutines are reported through the callbacks.
            e.printStackTrace()
            Log.e("kimi-desktop-upload", "Upload Failure: ${e.message}")
        }
    }

    /**
     * 请求文件解析进度。
     */
    fun parseFileProcess(
        callback: FileCallback,
        fileUploadInfo: FileUploadInfo
    ) {
        // Parsing is reported first, so the UI shows the state while the request is still in
        // flight.
        callback.onStatusChanged(fileUploadInfo, FileUploadInfo.Parsing)

        // The request asks about exactly one attachment id, the one returned by the upload.
        val req = GetFileParseProcess.Req(
            mutableListOf(fileUploadInfo.attachment.value!!.id)
        )
        // A failed request becomes ParseFailure carrying the error's message; a successful one
        // passes its raw string data on for decoding.
        FileApiService.getFileParseProcess(
            req = req,
            onSuccess = { result -> handleParseData(callback, fileUploadInfo, result.data) },
            onFailure = { error -> callback.onStatusChanged(fileUploadInfo, FileUploadInfo.ParseFailure(error.message)) }
        )
    }

    /**
     * 处理文件解析进度的响应数据。
     */
    private fun handleParseData(
        callback: FileCallback,
        fileUploadInfo: FileUploadInfo,
        data: String
    ) {
        // The data is expected to be one server-sent-event line with a JSON payload after a "data:
        // " prefix; anything else is treated as a parse failure.
        Log.d("kimi-upload", "Parse APi Request Success: $data")
        // 解析处理：该方法处理流式解析数据响应，更新解析进度并分发解析回调
        if (!data.startsWith("data: ")) {
            callback.onStatusChanged(
                fileUploadInfo,
                FileUploadInfo.ParseFailure("parse failure")
            )
            return
        }
        // Everything after the first "data: " is taken as one JSON object, so for "data: {...}\n"
        // the message is just "{...}" once trimmed.
        val message = data.substringAfter("data: ").trim()
        val obj = message.jsonObject()
        val event = obj.optString("event", "")
        // A missing event field defaults to an empty string, which falls through to the else
        // branch unless StreamEventType.parse maps it elsewhere.
        when (StreamEventType.parse(event)) {
            StreamEventType.Resp -> {
                // If decoding fails, progress is null; the attachment update still receives null,
                // and the status check fails, so the result is ParseFailure.
                val progress =
                    KimiJson.decodeOrNull<Attachment.FileParseProgress>(message)
                // 更新附件解析进度
                fileUploadInfo.attachment.value?.updateWithParse(progress)
                // Only the status "parsed" counts as success; any other value in this single
                // reply, such as an in-progress status, is reported as a failure and not polled
                // again.
                if (progress?.status == "parsed") {
                    // 解析完成
                    callback.onStatusChanged(fileUploadInfo, FileUploadInfo.ParseSuccess)
                } else {
                    callback.onStatusChanged(
                        fileUploadInfo,
                        FileUploadInfo.ParseFailure("parse failure")
                    )
                }
            }

            // The message is taken from error.message in the payload, and "parse failure" is used
            // when the error object or its message is missing.
            StreamEventType.Error -> {
                val errMsg =
                    obj.optJsonObject("error")?.optString("message", "parse failure")
                        ?: "parse failure"
                callback.onStatusChanged(
                    fileUploadInfo,
                    FileUploadInfo.ParseFailure(errMsg)
                )
            }

            else -> {
                callback.onStatusChanged(
                    fileUploadInfo,
                    FileUploadInfo.ParseFailure("parse failure")
                )
            }
        }
    }

    suspend fun uploadFile(
        fileUploadInfo: FileUploadInfo,
        callback: KimiUploadCallback<Attachment>
    ) {
        // The file is opened and read completely before the try block, so a missing or unreadable
        // file throws out of uploadFile instead of reaching callback.onFailure.
        val source = File(fileUploadInfo.uri.value!!).source().buffer()
        val fileName = fileUploadInfo.name.value
        val fileType = fileUploadInfo.type.value
        val host = Host.Kimi
        val url = "/api/file/upload"
        val params = emptyMap<String, String>()
        // The whole file is held in memory as one byte array for the multipart body.
        val fileByteArray = source.readByteArray()
        try {
            val response = withContext(Dispatchers.IO) {
                val kimiKtor = KimiNet2.kimiKtor
                val request = HttpRequestBuilder()
                request.url(KimiNet2.apiBaseUrl(host) + url)
                request.headers {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                request.setBody(
                    MultiPartFormDataContent(
                        formData {
                            // params is empty, so only the file part is sent; the loop is where
                            // any extra form fields would be added.
                            params.forEach { (key, value) -> append(key, value) }
                            append(
                                "file",
                                fileByteArray,
                                Headers.build {
                                    // fileType and fileName must be non-null here;
                                    // uploadFileFromInternal sets both before launching the
                                    // upload.
                                    append(HttpHeaders.ContentType, fileType!!)
                                    append(
                                        HttpHeaders.ContentDisposition,
                                        "filename=" + KimiNet2.appendQuotedString(fileName!!)
                                    )
                                }
                            )
                        }
                    )
                )
                // The percentage is 100 times bytes sent divided by total length, truncated; for
                // example, 512 of 2048 bytes gives 25.
                request.onUpload { bytesSentTotal, contentLength ->
                    Log.i("KimiNet2", "Sent $bytesSentTotal bytes from $contentLength")
                    withContext(Dispatchers.Main) {
                        val length = contentLength ?: 0
                        Log.e("kimi-upload", "uploadTotal: $bytesSentTotal, length: $length")
                        kimiScope.launch {
                            callback.onProgress((100.0f * bytesSentTotal / length).toInt())
                        }
                    }
                }
                request.method = HttpMethod.Post
                HttpStatement(request, kimiKtor).execute()
            }
            // Any 2xx status is decoded as an Attachment and passed to onSuccess.
            if (response.status.isSuccess()) {
                Log.e("KimiNet2", "onResponse: 200")
                val result = KimiSuccessResponse(response.status.value, response.body<Attachment>())
                Log.e("kimi-upload", "Upload Success: ${result.data}")
                kimiScope.launch {
                    callback.onSuccess(result.data)
                }
            } else if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2", "onResponse: ${response.status.value}, errorBody : $response")
                // For 400 and 401 the body is read as an ErrorResponse, and its message is used
                // when it is not empty.
                val errorBody = response.body<ErrorResponse>()
                val result =
                    KimiFailureResponse(response.status.value, errorBody.message.ifEmpty { "请求失败" }, errorBody)
                Log.e("kimi-upload", "Upload Failure: ${result.message}")
                kimiScope.launch {
                    callback.onFailure(result.message)
                }
            } else {
                // Other non-success statuses carry no body details, only a generic message.
                val result = KimiFailureResponse(response.status.value, "请求失败", null)
                Log.e("kimi-upload", "Upload Failure: ${result.message}")
                kimiScope.launch {
                    callback.onFailure(result.message)
                }
            }
        } catch (error: Throwable) {
            // Network errors and body decoding errors both end up here and are reported with
            // status -1 and a fixed network-error message.
            error.printStackTrace()
            val result = KimiFailureResponse(-1, "网络连接错误，请稍后重试")
            Log.e("kimi-upload", "Upload Failure: ${result.message}")
            kimiScope.launch {
                callback.onFailure(result.message)
            }
        }
        // The file source is closed only on this path, after the request has finished or its error
        // has been caught.
        source.close()
    }
}
