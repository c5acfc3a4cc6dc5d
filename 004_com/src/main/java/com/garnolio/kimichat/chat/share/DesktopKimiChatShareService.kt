/*
 * Runs the desktop share flow for a chat or a Kimi+ entry. Each start call puts a fresh ShareStore
 * in place, which holds the selected messages and the server share they produce. shareByType asks
 * that store to create the share lazily (checkCreateShareV2), then copies a link or exports a Word
 * file and reports through the caller's callback. Changing the selection clears the cached share
 * so the next action creates a new one. downloadFilePost is a standalone helper that streams an
 * HTTP response into a file, with progress and error callbacks.
 */
package com.garnolio.kimichat.chat.share

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatShare
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatShareService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatShareRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatShareResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareDocxRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ShareChatToCommunityRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ShareChatToCommunityResponse
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.MultiEncodingTransferable
import com.garnolio.kimichat.share.BaseKimiChatShareService
import com.garnolio.kimichat.share.model.ExportFileInfo
import com.garnolio.kimichat.share.model.ShareScreenShot
import com.garnolio.kimichat.share.model.ShareServerError
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.prepareRequest
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.utils.io.jvm.javaio.toInputStream
import java.awt.Toolkit
import java.io.File
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_failed
import kimi.shared.generated.resources.copy_failed_clipboard
import kimi.shared.generated.resources.create_folder_failed
import kimi.shared.generated.resources.file_download_failure
import kimi.shared.generated.resources.ppt_copied
import kimi.shared.generated.resources.share_title_prefix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DesktopKimiChatShareService : BaseKimiChatShareService() {
    companion object {
        private const val TAG = "DesktopKimiChatShareService"
    }

    /**
     * Used only for the Word export request; share creation goes through the ChatService held by
     * the current ShareStore.
     */
    private val chatShareService: ChatShareService = ChatShareService()
    /**
     * Replaced on every start call, so no selection, share or error text carries over from an
     * earlier session; the setter only adds a log line.
     */
    private var shareStore: ShareStore = ShareStore()
        set(value) {
            field = value
            Log.e("KimiChatListShare") { "set shareStore" }
        }

    /**
     * isSuccess is true when a share id exists or the target is Kimi+; message carries the server
     * error text, which may be empty.
     */
    data class ShareResult(val message: String, val isSuccess: Boolean)

    /**
     * Per-session state: the chat, the selected messages and the share created from them;
     * chatShare, shareScreenShotResp and errorMessage act as a cache that every selection change
     * resets.
     */
    class ShareStore() {
        val chatService = ChatService()
        var chatShare: ChatShare? = null
        var chat = Chat(id = "")
        var showCot = false
        var kimiPlusInfo: KimiPlus? = null

        /**
         * Starts with two empty placeholder items; start(chat, …) replaces them, while
         * start(kimiPlus) leaves them in place.
         */
        var selectedItems: MutableList<MessageItem> =
            mutableListOf(MessageItem(ChatMessage()), MessageItem(ChatMessage()))
        var shareScreenShotResp: ShareScreenShot.Resp? = null
        var screenShotBitmap: ImageBitmap? = null
        var errorMessage: String = ""

        /**
         * Replaces the whole selection with the given list rather than flipping any item, so an
         * empty list clears it.
         */
        fun toggleAllSelected(messages: List<MessageItem>) {
            selectedItems.clear()
            selectedItems.addAll(messages)
            clearCache()
        }

        fun toggleSelected(
            message: MessageItem,
            selected: Boolean
        ) {
            // Items are matched by message id, not by object identity, so a different MessageItem
            // instance with the same id counts as already selected.
            if (selected) {
                // 已选中时不做任何处理
                if (selectedItems.any { it.data.id == message.data.id }) {
                    return
                }
                selectedItems.add(message)
            } else {
                // Removes every entry with that id, so duplicates added through toggleAllSelected
                // all go at once.
                selectedItems.removeAll { it.data.id == message.data.id }
            }
            // A change of selection drops the cached screenshot response and the error text, so
            // neither belongs to an older selection. chatShare is reset as well.
            clearCache()
        }

        private fun clearCache() {
            chatShare = null
            shareScreenShotResp = null
            errorMessage = ""
        }

        fun isShareKimiPlus(): Boolean {
            return kimiPlusInfo != null
        }

        /**
         * Returns success with an empty message for a Kimi+ share, since no server request is made
         * in that case. Otherwise a share is created only while chatShare is null, so repeated
         * calls reuse the share until the selection changes.
         */
        suspend fun checkCreateShareV2(isShareCommunityTab: Boolean): ShareResult {
            if (isShareKimiPlus()) {
                return ShareResult("", true)
            }
            if (chatShare == null) {
                if (isShareCommunityTab) {
                    val response = chatService.shareChatToCommunity(
                        ShareChatToCommunityRequest(
                            chatId = chat.id,
                            messageIds = selectedItems.map { it.data.id })
                    )
                    chatShare = response.data?.share
                    val errorJson = response.message
                    // The response message is read as JSON for a ShareServerError; if the decode
                    // yields null, errorMessage becomes empty.
                    val error = KimiJson.decode<ShareServerError?>(errorJson)
                    errorMessage = error?.message ?: ""
                } else {
                    val response = chatService.createChatShare(
                        CreateChatShareRequest(
                            chatId = chat.id,
                            messageIds = selectedItems.map { it.data.id })
                    )
                    chatShare = response.data?.share
                    val errorJson = response.message
                    val error = KimiJson.decode<ShareServerError?>(errorJson)
                    errorMessage = error?.message ?: ""
                }
            }
            // Success means a non-empty share id. When a share is already cached, no request is
            // made and the errorMessage stored earlier is returned again.
            return ShareResult(errorMessage, chatShare?.id.isNullOrEmpty().not())
        }
    }

    //是否支持分享
    override fun supportShare(): Boolean {
        return true
    }

    //开始分享
    override fun start(kimiPlus: KimiPlus) {
        // A new store drops any earlier chat selection and share, so this session shares only the
        // Kimi+ entry.
        shareStore = ShareStore()
        shareStore.kimiPlusInfo = kimiPlus
    }

    override fun start(
        chatInfo: Chat,
        showCot: Boolean,
        readyMessages: List<MessageItem>
    ) {
        shareStore = ShareStore()
        shareStore.showCot = showCot
        shareStore.chat = chatInfo
        // Copied into a new mutable list, so later toggles do not change the caller's list.
        shareStore.selectedItems = readyMessages.toMutableList()
        Log.e("KimiChatListShare") { "start" }
    }

    override fun toggleAllSelected(messages: List<MessageItem>) {
        shareStore.toggleAllSelected(messages)
    }

    override fun toggleSelected(message: MessageItem, selected: Boolean) {
        shareStore.toggleSelected(message, selected)
    }

    override val kimiPlusInfo: KimiPlus?
        get() = shareStore.kimiPlusInfo

    override fun shareByType(
        shareChatType: ChatShareType,
        isHome: Boolean,
        callback: BaseKimiChatShareService.ResultCallback
    ): Job {
        // Local helper so each failure path reports the same share type and success = false.
        fun onFailure(id: String, errorMessage: String) {
            callback.onShareResult(shareChatType, id, success = false, errorMessage = errorMessage)
        }
        return mainScope.launch {
            // Always passes false, so this path creates a normal share and never the community
            // one. For Kimi+ no request is made and shareId below stays empty.
            val result = shareStore.checkCreateShareV2(false)
            // Read after the create call so the id of a share made just now is used; it is empty
            // when no share exists.
            val shareId = shareStore.chatShare?.id ?: ""
            if (!result.isSuccess) {
                onFailure(shareId, result.message)
                return@launch
            }
            when (shareChatType) {
                // The link of the share (or of the Kimi+ being shared) goes to the clipboard.
                ChatShareType.CopyLink -> {
                    val kimiPlus = shareStore.kimiPlusInfo
                    // With Kimi+ the link uses the Kimi+ id; otherwise the share id. For example,
                    // share id abc gives the base URL followed by /share/abc.
                    val link = if (kimiPlus == null) "${AppEnv.appApiEnvUrl}/share/$shareId"
                    else "${AppEnv.appApiEnvUrl}/kimiplus/${kimiPlus.id}"
                    copyToClipboard(getStringResource(Res.string.share_title_prefix) + " " + link)
                    // Reported as success whether or not the clipboard write worked;
                    // copyToClipboard only shows its own toast on failure.
                    callback.onShareResult(shareChatType, shareId, true, "")
                }
                // The server makes a Word file of the shared messages; it is saved to the
                // downloads folder.
                ChatShareType.ExportWord -> {
                    // The loading indicator wraps both the docx request and the file save, and it
                    // is stopped before any result is reported.
                    callback.onShareStartLoading()
                    val response = chatShareService.getChatShareDocx(GetChatShareDocxRequest(shareId))
                    val docxUrl = response.data?.docxUrl
                    // The && short-circuits, so no export is tried when the server returns no URL.
                    val saved = !docxUrl.isNullOrEmpty() &&
                        ExportFileUtil.export(ExportFileInfo(url = docxUrl, fileName = "kimi_share_$shareId.docx"))
                    callback.onShareStopLoading()
                    if (saved) callback.onShareResult(shareChatType, shareId, true, "")
                    else onFailure(shareId, if (docxUrl.isNullOrEmpty()) response.message else getStringResource(Res.string.file_download_failure))
                }
                else -> callback.onShareResult(shareChatType, shareId, true, result.message)
            }
        }
    }

    /**
     * 下载指定URL的文件到指定位置（支持GET/POST方法）
     * @param url 文件下载地址
     * @param requestBuilder 请求构建器，用于配置HTTP方法和请求体（默认为GET方法）
     * @param file 目标文件
     * @param onError 错误回调
     * @param onProgress 进度回调
     * @return 下载后的文件
     */
    suspend fun downloadFilePost(
        url: String,
        requestBuilder: (HttpRequestBuilder.() -> Unit) = { method = HttpMethod.Get },
        file: File,
        onError: ((String) -> Unit),
        onProgress: ((current: Long, total: Long) -> Unit)
    ): File? {
        // Every failure path ends in a null return with onError called once, either here or in the
        // catch below.
        return try {
            val parentDir = file.parentFile
            var tempErrorMsg = ""
            // 确保目录存在
            if (parentDir?.exists() == false && !parentDir.mkdirs()) {
                onError.invoke(getStringResource(Res.string.create_folder_failed))
                return null
            }
            val result = withContext(Dispatchers.IO) {
                // A new client is made for each call and closed in finally, even when the status
                // check or the copy throws.
                val client = HttpClient()
                try {
                    client.prepareRequest(url) {
                        requestBuilder()
                    }.execute { response ->
                        // 非成功状态码时回调错误并返回 null
                        if (!response.status.isSuccess()) {
                            // The status text, such as "404 Not Found", becomes the error; the
                            // target file is not opened in this case.
                            tempErrorMsg = response.status.toString()
                            onError(tempErrorMsg)
                            return@execute null
                        }
                        // -1 when the server sends no Content-Length, so onProgress callers must
                        // handle an unknown total.
                        val total = response.contentLength() ?: -1L
                        response.bodyAsChannel().toInputStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                var current = 0L
                                // Copies in chunks of up to DEFAULT_BUFFER_SIZE bytes and reports
                                // a running total after each one; for 20000 bytes read as 8192,
                                // 8192 and 3616, progress reads 8192, 16384, then 20000 of 20000.
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read == -1) break
                                    output.write(buffer, 0, read)
                                    current += read
                                    onProgress(current, total)
                                }
                            }
                        }
                        file
                    }
                } finally {
                    client.close()
                }
            }
            // Returns the file on success or null after a bad status.
            return result

        } catch (e: Throwable) {
            Log.e("downloadFile") { e.message ?: "未知错误" }
            // Errors with no message fall back to the localized download-failure text for onError,
            // while the log line uses its own fallback.
            val error = e.message ?: getStringResource(Res.string.file_download_failure)
            onError(error)
            null
        }
    }




    /**
     * 将文本复制到系统剪贴板。
     *
     * 此方法处理各种可能的异常情况，包括无法访问系统剪贴板等。
     *
     * @param text 要复制到剪贴板的文本内容
     *
     */
    private fun copyToClipboard(text: String) {
        try {
            val clipboard = Toolkit.getDefaultToolkit().systemClipboard
            // The owner argument is null, so no callback is made when another program takes over
            // the clipboard.
            clipboard.setContents(MultiEncodingTransferable(text), null)

            showToast(Res.string.ppt_copied)
        } catch (e: IllegalStateException) {
            Log.e(TAG) { "Cannot access system clipboard: ${e.message}" }
            showToast(Res.string.copy_failed_clipboard)
        } catch (e: Exception) {
            Log.e(TAG) { "Error copying to clipboard: ${e.message}" }
            showToast(Res.string.copy_failed)
        }
    }

}
