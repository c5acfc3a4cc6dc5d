/*
 * Runs the desktop share flow for a chat or a Kimi+ entry. A start call puts a fresh ShareStore in
 * place, holding the chat, the CoT flag and the selected messages, and the toggle methods then
 * edit that selection. For link copy and Word export, shareByType first has the store create or
 * reuse a server-side share. It then either copies a share text to the system clipboard or fetches
 * a docx URL and streams the file into the user's Downloads folder through downloadFilePost.
 * Outcomes go back through the ResultCallback, and because every start replaces the store, start
 * must come before any toggle or share call.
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
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareDocxRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ShareChatToCommunityRequest
import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.MultiEncodingTransferable
import com.garnolio.kimichat.openFileInDesktop
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.share.BaseKimiChatShareService
import com.garnolio.kimichat.share.model.ShareScreenShot
import com.garnolio.kimichat.share.model.ShareServerError
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_failed
import kimi.shared.generated.resources.copy_failed_clipboard
import kimi.shared.generated.resources.create_folder_failed
import kimi.shared.generated.resources.downloaded_again
import kimi.shared.generated.resources.file_download_failure
import kimi.shared.generated.resources.ppt_copied
import kimi.shared.generated.resources.share_title_prefix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString

/**
 * Desktop share service whose state lives in a single replaceable ShareStore; every share reads
 * whatever store the last start call installed.
 */
class DesktopKimiChatShareService : BaseKimiChatShareService() {
    companion object {
        private const val TAG = "DesktopKimiChatShareService"
    }

    private val chatShareService = ChatShareService()

    /**
     * Replaced on each start call, so a previous share, screenshot or error never carries over to
     * a new session.
     */
    private var shareStore = ShareStore()
        set(value) {
            field = value
            Log.e("KimiChatListShare") { "set shareStore" }
        }

    override fun supportShare(): Boolean {
        return true
    }

    /**
     * A Kimi+ session stores only the Kimi+ info, which makes checkCreateShareV2 succeed without
     * any network call.
     */
    override fun start(kimiPlus: KimiPlus) {
        shareStore = ShareStore()
        shareStore.kimiPlusInfo = kimiPlus
    }

    override fun start(chat: Chat, showCot: Boolean, selectedItems: List<MessageItem>) {
        shareStore = ShareStore()
        shareStore.showCot = showCot
        shareStore.chat = chat
        // Copied into a new mutable list so later toggles change the store's list and not the
        // caller's.
        shareStore.selectedItems = selectedItems.toMutableList()
        Log.e("KimiChatListShare") { "start" }

    }

    override fun toggleAllSelected(items: List<MessageItem>) {
        shareStore.toggleAllSelected(items)
    }

    override fun toggleSelected(item: MessageItem, selected: Boolean) {
        shareStore.toggleSelected(item, selected)
    }

    override fun getKimiPlusInfo(): KimiPlus? {
        return shareStore.kimiPlusInfo
    }


    override fun shareByType(
        type: ChatShareType, isCheckedCot: Boolean,
        resultCallback: ResultCallback,
    ) = mainScope.launch {
        // Only these two types need a server share, and it is always created with toCommunity
        // false; a failed or empty share ends the coroutine before any clipboard or download work.
        if (ChatShareType.CopyLink == type || ChatShareType.ExportWord == type) {
            val result = shareStore.checkCreateShareV2(false)
            if (!result.isSuccess) {
                reportShareFailure(
                    resultCallback,
                    type,
                    result.message,
                    ""
                )
                return@launch
            }
        }
        // Falls back to an empty id when no share exists, which is the case for Kimi+, where the
        // link uses the Kimi+ id instead.
        val chatShareId = shareStore.chatShare?.id ?: ""
        val kimiPlusInfo = shareStore.kimiPlusInfo
        when (type) {
            ChatShareType.CopyLink -> {
                // The copy runs in its own coroutine, so onShareReady below is called without
                // waiting for the clipboard write or the success callback.
                mainScope.launch {
                    val appLink = kotlin.run {
                        val kimiPlusInfo = kimiPlusInfo
                        val prefix = getString(Res.string.share_title_prefix)
                        // Picks the share path when no Kimi+ info is set, and the Kimi+ path
                        // otherwise.
                        if (kimiPlusInfo == null) {
                            "$prefix https://www.kimi.com/share/$chatShareId"
                        } else {
                            "$prefix https://www.kimi.com/kimiplus/${kimiPlusInfo.id}"
                        }
                    }
                    copyToClipboard(appLink)
                    resultCallback.onShareResult(
                        type = type,
                        errorMessage = "",
                        isSuccess = true,
                        chatShareId = chatShareId
                    )
                }
                resultCallback.onShareReady()
            }

            ChatShareType.ExportWord -> {
                resultCallback.onShareStartLoading()
                // The temporary file is named after the share id and is later renamed to the name
                // the server sends in the download header.
                val downloadPath = File(System.getProperty("user.home"), "Downloads")
                val downloadFile = downloadPath.resolve("kimi_share_$chatShareId.docx")
                val response =
                    chatShareService.getChatShareDocx(GetChatShareDocxRequest(id = chatShareId))
                val downloadUrl = response.data?.docxUrl
                // A missing or empty docx URL is reported as a failure with the server message,
                // and nothing is written to disk.
                if (downloadUrl.isNullOrEmpty()) {
                    reportShareFailure(
                        resultCallback,
                        type,
                        response.message,
                        chatShareId
                    )
                    println("下载文件失效：" + response.errorV2)
                    return@launch
                }

                // Relies on the default request builder, which issues a GET despite the method's
                // name.
                val result = downloadFilePost(
                    url = downloadUrl,
                    file = downloadFile,
                    onFailure = {
                        resultCallback.onShareStopLoading()
                        resultCallback.onShareResult(type, it, false, chatShareId)
                    },
                    onProgress = { downloadSize, totalSize ->
                        Log.i(TAG) { "downloadSize:$downloadSize" }
                    }
                )
                resultCallback.onShareStopLoading()
                // A non-null result is the renamed file, which is then opened with the desktop's
                // default handler.
                if (result != null) {
                    resultCallback.onShareResult(type, "", true, chatShareId)
                    openFileInDesktop(result)
                    Log.i(TAG) { "文件不为空:$result" }
                } else {
                    resultCallback.onShareResult(type, "下载文件为空", false, chatShareId)
                }
                resultCallback.onShareReady()
            }

            else -> {
                // Other share types do no work here and only signal that the share is ready.
                resultCallback.onShareReady()
            }
        }

    }

    /**
     * Streams url into file, then renames it inside the same folder to the URL-decoded header file
     * name. It returns the final file, or null when the folder cannot be made, the download fails,
     * the name is missing or escapes the folder, or the rename fails; each of these paths calls
     * onFailure.
     */
    suspend fun downloadFilePost(
        url: String,
        requestBuilder: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.Get
        },
        file: File,
        onFailure: (String) -> Unit,
        onProgress: (Long, Long) -> Unit
    ): File? {
        var fileName = ""
        return try {
            val parentDir = file.parentFile
            // A missing parent folder is created first; if creation fails, the method stops before
            // opening any stream.
            if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                onFailure(getStringResource(Res.string.create_folder_failed))
                return null
            }

            // Blocking file writes run on the IO dispatcher.
            withContext(Dispatchers.IO) {
                FileOutputStream(file).use { outputStream ->
                    var downloadSize = 0L
                    // Called once per received chunk with the running total, for example 4096 then
                    // 8192 bytes of a 10000-byte file. The header name is decoded again on every
                    // chunk.
                    FileApiService.downloadFile(url, requestBuilder, { bytes, totalSize, headerFileName ->
                        outputStream.write(bytes)
                        downloadSize += bytes.size
                        onProgress(downloadSize, totalSize)
                        fileName = java.net.URLDecoder.decode(headerFileName, StandardCharsets.UTF_8.name())
                    }, { error ->
                        Log.e("downloadFile 失败") { error }
                        // On error the partial file is deleted and the name cleared, so the rename
                        // branch below is skipped and null is returned.
                        onFailure(error)
                        file.delete() // 下载失败时删除临时文件
                        fileName = ""
                    })
                }

                // 下载完成后重命名文件
                if (fileName.isNotEmpty() && isInsideDir(parentDir, File(parentDir, fileName))) {
                    // Only names resolving to a strict descendant of parentDir reach this branch,
                    // so a header name such as ../x.docx ends in the failure branch.
                    var newFile = File(parentDir, fileName)
                    // 如果目标文件已存在，先删除
                    if (newFile.exists()) {
                        // A locked existing file is kept, and the download goes to a
                        // timestamp-prefixed name such as <millis>_report.docx; an unlocked one is
                        // deleted so the rename can take its place.
                        if (DesktopFileManager.isFileLocked(newFile)) {
                            val newFileName = "${currentTimeMillis()}_$fileName"
                            File(parentDir, newFileName).also {
                                newFile = it
                            }
                            showToast(Res.string.downloaded_again)
                        } else {
                            newFile.delete()
                        }
                        Log.e("downloadFile") { "旧文件已删除: ${newFile.absolutePath}" }
                    }
                    // Containment is checked again because newFile may have been swapped for the
                    // timestamped name; renameTo returning false also counts as failure.
                    if (isInsideDir(parentDir, newFile) && file.renameTo(newFile)) {
                        Log.d("downloadFile") { "文件重命名为: ${newFile.absolutePath}" }
                        newFile
                    } else {
                        Log.e("downloadFile") { "文件重命名失败" }
                        onFailure(getStringResource(Res.string.file_download_failure))
                        null
                    }
                } else {
                    onFailure(getStringResource(Res.string.file_download_failure))
                    null
                }
            }
        } catch (e: Throwable) {
            // Any throwable, including IO errors, ends in null, with its message passed to
            // onFailure when one exists.
            Log.e("downloadFile") { e.message ?: "未知错误" }
            onFailure(e.message ?: getStringResource(Res.string.file_download_failure))
            null
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The check is true only for
     * paths strictly below the base, never for the base itself; a null dir uses the current
     * working directory.
     */
    private fun isInsideDir(dir: File?, target: File): Boolean {
        val base = (dir ?: File("")).canonicalFile.toPath()
        val resolved = target.canonicalFile.toPath()
        return resolved != base && resolved.startsWith(base)
    }

    /**
     * 复制文本到剪贴板
     * @param text 要复制的文本
     */
    private fun copyToClipboard(text: String) {
        // AWT throws IllegalStateException when the clipboard is unavailable, and that case gets
        // its own toast; every other exception shows the generic copy failure.
        try {
            java.awt.Toolkit.getDefaultToolkit()
                .systemClipboard
                .setContents(
                    MultiEncodingTransferable(text),
                    null
                )
            showToast(Res.string.ppt_copied)
        } catch (e: IllegalStateException) {
            Log.e(TAG) { "Cannot access system clipboard: ${e.message}" }
            showToast(Res.string.copy_failed_clipboard)
        } catch (e: Exception) {
            Log.e(TAG) { "Error copying to clipboard: ${e.message}" }
            showToast(Res.string.copy_failed)
        }
    }

    /**
     * Result of checkCreateShareV2: the server error message, if any, and whether a usable share
     * id exists.
     */
    data class ShareResult(
        val message: String,
        val isSuccess: Boolean
    )

    /**
     * Selection and cached share data for one share session; any change to the selection
     * invalidates the cached share.
     */
    class ShareStore {
        val chatService = ChatService()

        var chatShare: ChatShare? = null
        var chat = Chat("")
        var showCot = false
        var kimiPlusInfo: KimiPlus? = null
        /**
         * Placeholder selection, replaced by the chat start call; a Kimi+ session keeps these
         * placeholders.
         */
        var selectedItems = mutableListOf(MessageItem(ChatMessage()), MessageItem(ChatMessage()))

        var shareScreenShotResp: ShareScreenShot.Resp? = null
        var screenShotBitmap: ImageBitmap? = null

        var errorMessage: String = ""

        /**
         * Replaces the whole selection rather than flipping it; an empty list clears it.
         */
        fun toggleAllSelected(items: List<MessageItem>) {
            selectedItems.clear()
            selectedItems.addAll(items)
            clearCache()
        }

        fun toggleSelected(item: MessageItem, selected: Boolean) {
            if (selected) {
                // Items are matched by message id, so adding an already selected message leaves
                // the list and the cache unchanged.
                if (selectedItems.any { it.data.id == item.data.id }) return
                selectedItems.add(item)
            } else {
                // Removes every entry with the same message id, not just the first.
                selectedItems.removeAll { it.data.id == item.data.id }
            }
            clearCache()
        }

        /**
         * Changing the selection drops the screenshot, the error message and chatShare, so a share
         * is never reused for a different selection.
         */
        private fun clearCache() {
            chatShare = null
            shareScreenShotResp = null
            errorMessage = ""
        }

        fun isShareKimiPlus(): Boolean {
            return kimiPlusInfo != null
        }

        /**
         * The share is created at most once per selection; later calls reuse chatShare and return
         * the last error message.
         */
        suspend fun checkCreateShareV2(toCommunity: Boolean): ShareResult {
            // 分享 Kimi+ 不需要调用分享接口
            if (isShareKimiPlus()) {
                return ShareResult("", isSuccess = true)
            }
            // Both branches send the same chat id and selected message ids and differ only in the
            // endpoint called.
            if (chatShare == null) {
                if (toCommunity) {
                    val response = chatService.shareChatToCommunity(
                        ShareChatToCommunityRequest(
                            chat_id = chat.id,
                            msg_ids = selectedItems.map {
                                it.data.id
                            }
                        )
                    )
                    this.chatShare = response.data?.share

                    // The response message is decoded as a JSON server error; when it decodes to
                    // null, the stored message becomes empty.
                    val shareServerError = KimiJson.decode<ShareServerError?>(response.message)
                    errorMessage = shareServerError?.message ?: ""
                } else {
                    val response = chatService.createChatShare(
                        CreateChatShareRequest(
                            chat_id = chat.id,
                            msg_ids = selectedItems.map {
                                it.data.id
                            }
                        )
                    )
                    this.chatShare = response.data?.share

                    val shareServerError = KimiJson.decode<ShareServerError?>(response.message)
                    errorMessage = shareServerError?.message ?: ""
                }
            }

            // Success means a share with a non-empty id exists; a null share gives false together
            // with the stored error message.
            val isSuccess = chatShare?.id?.isNotEmpty() ?: false
            return ShareResult(errorMessage, isSuccess)
        }
    }


    /**
     * Always reports the given type as failed, passing the message and share id through unchanged.
     */
    private fun reportShareFailure(
        resultCallback: ResultCallback, type: ChatShareType, message: String, chatShareId: String
    ) {
        resultCallback.onShareResult(type, message, false, chatShareId)
    }
}
