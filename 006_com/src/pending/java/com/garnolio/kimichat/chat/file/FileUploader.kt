/*
 * Uploads chat attachments and follows their server-side parsing. A file is size-checked, labelled
 * as image or file, wrapped in a FileUploadInfo and handed to a background job. createFile
 * registers the file with the server. When an original image must also be sent, it keeps the
 * presigned URL in needToUpload, and the original-image tasks later drain that map with PUT
 * requests. Parse progress arrives as "data: "-prefixed stream lines that handleParseData turns
 * into Parsing, ParseSuccess or ParseFailure callbacks on the same FileUploadInfo.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.CreateFile
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.GetFileParseProcess
import com.garnolio.kimichat.chat.model.PreSignUrl
import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.optJsonObject
import com.garnolio.kimichat.common.json.optString
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.MB
import com.garnolio.kimichat.common.utils.jsonObject
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.getImageWH
import com.garnolio.kimichat.screenHeight
import com.garnolio.kimichat.screenWidth
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.uriToLocalFile

import io.ktor.client.statement.HttpResponse

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.parse_failure
import kimi.composeapp.generated.resources.toast_not_support_large_file

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString

object FileUploader {
    const val TAG = "FileUploader"
    /**
     * Filled by createFile and emptied one entry at a time by uploadFileInternal, so its size is
     * the number of original images still waiting.
     */
    private val needToUpload = mutableMapOf<String, MediaResult>() // map<presignUrl, media>
    const val UPLOAD_MAX_FILE_COUNT = 20
    const val CHAT_MAX_FILE_COUNT = 100
    private const val STREAM_HEADER = "data: "
    /**
     * The check below uses a strict greater-than, so a file of exactly this size is still
     * accepted.
     */
    private val KIMI_MAX_FILE_SIZE = MB(100) // Kimi 100M

    suspend fun uploadFile(
        context: UploadContext, opIndex: Int, file: MediaResult, callback: FileCallback, original: Boolean
    ) {
        if (file.size > KIMI_MAX_FILE_SIZE) {
            showToast(
                getString(Res.string.toast_not_support_large_file)
            )
            return
        }
        val attachments = ArrayList<Attachment>()
        // Results and statuses from here on go through this wrapper rather than straight to
        // callback.
        val wrapper = uploadFileWrapper(callback, attachments, file)
        val type = if (CommonFileUtils.isImageType(file.type)) "image" else "file"
        // Overwrites the caller's MediaResult type with the coarse "image"/"file" label, so later
        // steps see only these two values.
        file.type = type
        val info = FileUploadInfo().apply {
            uri.value = file.uri
            name.value = file.name
            size.value = file.size
            this.type.value = file.type
            this.fromAdd = file.isFromAdd
            this.shootPattern = file.shootPattern
            this.id = file.id
        }
        // The wrapper may refuse the selection. In that case nothing is tracked and no job starts.
        val continueUpload = wrapper.onFileSelected(info)
        if (!continueUpload) {
            return
        }

        ChatTracker.startUploadFile(file.name, from = file.from, enterFrom = file.enterFrom)
        // The job handle is stored on info, so whoever holds the FileUploadInfo can reach the
        // running upload.
        info.currentJob.value = kimiScope.launch(Dispatchers.IO) {
            uploadFileJob(
                file = file,
                original = original,
                wrapper = wrapper,
                info = info,
                type = type,
                opIndex = opIndex,
                context = context
            )
        }
    }

    /**
     * 上传文件（直接通过callback 抛出结果）
     */
    suspend fun uploadFile(
        path: String = "",
        file: MediaResult,
        fromAdd: Boolean = false,
        original: Boolean,
        callback: FileUploadCallback<Attachment>
    ) {
        // The body runs on the main dispatcher, so callback calls made directly from it arrive on
        // the main thread.
        withContext(Dispatchers.Main) {
            uploadFileBody(callback, file, path, fromAdd, original)
        }
    }

    private suspend fun putFileInternal(
        url: String,
        original: Boolean,
        localPath: String,
        progress: Long = 1L,
        callback: FileUploadCallback<Attachment>?
    ): HttpResponse {
        // The blocking transfer runs on the IO dispatcher; progress defaults to 1 when the caller
        // gives none.
        return withContext(Dispatchers.IO) {
            putFileResult(callback, url, localPath, original, progress)
        }
    }

    /**
     * @param uploadOriginal 是否支持上传原文件
     * @return 文件附件信息
     * */
    private suspend fun createFile(
        file: MediaResult, type: String, extra: String?, uploadOriginal: Boolean
    ): Attachment {
        // originalImage on the request and the later presign step both depend on this negated
        // flag.
        val original = !file.isOriginal
        // For images, extra is sent as the thumbnail together with measured metadata. For other
        // files, extra is sent as the object name with an empty metadata map.
        val req = if (type == "image") {
            CreateFile.Req(
                name = file.name,
                thumbnail = extra,
                extra = buildMetaData(file),
                type = type,
                originalImage = original
            )
        } else {
            CreateFile.Req(
                name = file.name, objectName = extra, extra = emptyMap(), type = type, originalImage = false
            )
        }
        // A presigned URL is fetched only when all three conditions hold. If the server returns no
        // data, the request goes out without originFileId and nothing is queued.
        if (uploadOriginal && original && type == "image") {
            Log.i(TAG, "uploadOriginalImages: $file")
            val preSignUrl = FileApiService.getPreSignUrl(
                PreSignUrl.Req(
                    type = "image", name = req.name
                )
            ).data
            preSignUrl?.let {
                req.originFileId = it.fileId
                // Queued under its URL so the deferred original-image upload can find the media
                // and drop the entry once it is sent.
                needToUpload[it.url] = file
            }
        }
        // The server must first accept the original image's file id before the attachment record
        // is created.
        return FileApiService.createFile(req).data
    }

    fun uploadOriginalImages() {
        kimiScope.launch(Dispatchers.IO) {
            uploadOriginalImagesTask()
        }
    }

    private suspend fun uploadFilesConcurrently(maxCon: Int) {
        // At most maxCon uploads hold a permit at once. coroutineScope only returns after every
        // child launched inside has finished.
        val semaphore = Semaphore(maxCon)
        coroutineScope {
            uploadFilesTask(semaphore)
        }
    }

    private suspend fun uploadFileInternal(url: String, file: MediaResult): String {
        val localPath = uriToLocalFile(file.originalLocalPath)
        // With no local copy the entry is left in needToUpload, so a later run can retry it.
        if (localPath.isEmpty()) {
            return "uploadOriginalImages: $localPath, response: empty"
        }
        // Original images are sent with the non-original flag and no progress callback.
        val response = putFileInternal(url, false, localPath, callback = null)
        // The entry is removed after the PUT returns, whatever the response was.
        needToUpload.remove(url)
        return "uploadOriginalImages[${needToUpload.size} left]: $localPath, response: $response"
    }

    private fun buildMetaData(file: MediaResult): MutableMap<String, String> {
        val meta = mutableMapOf<String, String>()
        meta["file_path"] = file.localPath
        // The screen size is recorded, e.g. "1080x2400", separately from the image's own size.
        meta["resolution"] = "${screenWidth}x${screenHeight}"
        val (width, height) = file.localPath.getImageWH()
        // Dimensions are truncated to whole numbers, e.g. 1023.7 becomes "1023".
        meta["width"] = width.toInt().toString()
        meta["height"] = height.toInt().toString()
        Log.i(TAG, "buildMetaData: $meta")
        return meta
    }

    fun parseFileProcess(context: UploadContext, callback: FileCallback, info: FileUploadInfo) {
        // Parsing is reported before the request, so the UI shows it even if the request fails at
        // once.
        callback.onStatusChanged(info, FileUploadInfo.Parsing)
        Log.i(TAG, "filePrompt: ${context.kimiPlusInfo.filePrompt}")
        // The attachment must already be set on info, or the !! throws. An empty kimiPlus id is
        // sent as null.
        FileApiService.getFileParseProcess(
            request = GetFileParseProcess.Req(
                mutableListOf(info.attachment.value!!.id),
                context.kimiPlusInfo.id.takeIf { it.isNotEmpty() }
            ),
            onSuccess = {
                handleParseData(callback, info, it)
            },
            onError = {
                handleFileParseProcessFail(callback, info)
            }
        )
    }

    private suspend fun handleParseData(callback: FileCallback, info: FileUploadInfo, str: String) {
        Log.d(TAG, "Parse APi Request Success: $str")
        // Only lines with the stream prefix are read; any other payload counts as a parse failure.
        if (str.startsWith(STREAM_HEADER)) {
            // Takes the JSON after the "data: " prefix, trimmed, e.g. "data: {...}" gives "{...}".
            // That text is used both for the event lookup and for decoding the progress.
            val sdsdData = str.substringAfter(STREAM_HEADER).trim()
            val json = sdsdData.jsonObject()
            when (StreamEventType.parse(json.optString("event", ""))) {
                StreamEventType.Resp -> {
                    val data = KimiJson.decode<Attachment.FileParseProgress?>(sdsdData)
                    val cachedAttachment = info.attachment.value
                    // The cached attachment is updated with the progress even when the status is
                    // not "parsed".
                    cachedAttachment?.updateWithParse(data)
                    if (data?.status == "parsed") {
                        callback.onStatusChanged(info, FileUploadInfo.ParseSuccess)
                        // The success follow-up runs on a separate IO coroutine, so this handler
                        // returns without waiting for it.
                        kimiScope.launch(Dispatchers.IO) {
                            handleParseDataSuccess(info)
                        }
                    } else {
                        callback.onStatusChanged(
                            info, FileUploadInfo.ParseFailure(getString(Res.string.parse_failure))
                        )
                    }
                }

                StreamEventType.Error -> {
                    val errorJson = json.optJsonObject("error")
                    // The server's error message is used when present; otherwise the localized
                    // generic failure text is shown.
                    val msg = errorJson.optString(
                        "message", getString(Res.string.parse_failure)
                    ) ?: getString(Res.string.parse_failure)
                    callback.onStatusChanged(info, FileUploadInfo.ParseFailure(msg))
                }

                else -> {
                    // Any other event type is treated as a failure and not ignored.
                    callback.onStatusChanged(
                        info, FileUploadInfo.ParseFailure(getString(Res.string.parse_failure))
                    )
                }
            }
        } else {
            callback.onStatusChanged(info, FileUploadInfo.ParseFailure(getString(Res.string.parse_failure)))
        }
    }
}
