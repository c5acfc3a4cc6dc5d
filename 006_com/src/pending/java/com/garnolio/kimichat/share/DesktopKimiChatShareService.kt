/*
 * Handles chat sharing on desktop by keeping the current share selection in a ShareStore and
 * turning a share request into a clipboard link. Each start call swaps in a fresh ShareStore, and
 * the toggle methods then edit its selected messages and clear any cached server reply.
 * shareByType runs in kimiScope. For CopyLink it asks the store to create or reuse a server share,
 * builds a link from the KimiPlusInfo id or the share id, copies it to the system clipboard and
 * reports through the ResultCallback. Selection changes must come before shareByType, because
 * outside reward and KimiPlusInfo shares the store calls the server only when it holds no cached
 * reply.
 */
package com.garnolio.kimichat.share

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.api.ShareApiService
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.share.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.share.lib.BaseKimiChatShareService
import com.garnolio.kimichat.share.model.CreateShare
import com.garnolio.kimichat.share.model.ShareScreenShot
import com.garnolio.kimichat.share.model.ShareServerError
import com.garnolio.kimichat.showToast
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.share_title_prefix
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString

class DesktopKimiChatShareService : BaseKimiChatShareService() {
    /**
     * Each start call replaces this store entirely, so nothing from an earlier share session
     * carries into the next one.
     */
    private var shareStore = ShareStore()

    private fun setShareStore(shareStore: ShareStore) {
        this.shareStore = shareStore
        Log.e("KimiChatListShare", "set shareStore")
    }

    override fun supportShare(): Boolean {
        return true
    }

    /**
     * Only kimiPlusInfo is set here and the session and selection keep their defaults; a set
     * kimiPlusInfo makes checkCreateShare succeed without a server call.
     */
    override fun start(kimiPlusInfo: KimiPlusInfo) {
        setShareStore(ShareStore())
        shareStore.kimiPlusInfo = kimiPlusInfo
    }

    override fun start(chatSession: ChatSession, messageItems: List<MessageItem>, isReward: Boolean) {
        setShareStore(ShareStore())
        shareStore.chatSession = chatSession
        // The items are copied into a new mutable list, so later toggles change the store's copy
        // and not the caller's list.
        shareStore.selectedItems = messageItems.toMutableList()
        shareStore.isRewardShare = isReward
        Log.e("KimiChatListShare", "start")
    }

    override fun toggleAllSelected(messageItems: List<MessageItem>) {
        shareStore.toggleAllSelected(messageItems)
    }

    override fun toggleSelected(item: MessageItem, checked: Boolean) {
        shareStore.toggleSelected(item, checked)
    }

    override fun getKimiPlusInfo(): KimiPlusInfo? {
        return shareStore.kimiPlusInfo
    }

    /**
     * The returned Job covers the check and the callbacks in this launch, but the CopyLink
     * clipboard work runs in a second kimiScope launch that is not its child. When the check fails
     * the job returns early, so onShareReady is not called.
     */
    override fun shareByType(model: ChatModel, shareType: ChatShareType, generateImage: Boolean, callback: ResultCallback): Job {
        // GenerateImage and CopyLink get a failure callback; for any other type the failure ends
        // the job with no callback.
        fun onFailure(shareType: ChatShareType, callback: ResultCallback, message: String) {
            when (shareType) {
                ChatShareType.GenerateImage -> {
                    callback.onImageGenerateResult(message, null)
                }

                ChatShareType.CopyLink -> {
                    callback.onShareResult(shareType, message, false, "")
                }

                else -> {}
            }
        }

        return kimiScope.launch {
            when (shareType) {
                ChatShareType.CopyLink -> {
                    // Reward and KimiPlusInfo shares pass at once; other shares may trigger a
                    // server request to create the share.
                    val checkResult = shareStore.checkCreateShare()
                    if (!checkResult.isSuccess) {
                        onFailure(shareType, callback, checkResult.message)
                        return@launch
                    }
                }

                else -> {}
            }
            // This is empty when the store holds no create reply, for example when a reward share
            // skipped the server call.
            val shareId = shareStore.createShareResp?.id ?: ""
            val kimiPlusInfo = shareStore.kimiPlusInfo
            when (shareType) {
                ChatShareType.CopyLink -> {
                    kimiScope.launch {
                        // The KimiPlusInfo id is used when one is set, else the share id; for
                        // example, share id abc gives the localized prefix followed by a link
                        // ending in /share/abc.
                        val shareUrl = getString(Res.string.share_title_prefix) + " https://kimi.moonshot.cn" + if (kimiPlusInfo != null) {
                            "/kimiplus/${kimiPlusInfo.id}"
                        } else {
                            "/share/$shareId"
                        }
                        copyToClipboard(shareUrl)
                        callback.onShareResult(shareType, "", true, shareId)
                    }
                }

                else -> {}
            }
            // The CopyLink work runs in its own launch, so this call can come before the link
            // reaches the clipboard and before onShareResult.
            callback.onShareReady()
        }
    }

    /**
     * Puts the text on the AWT system clipboard with no clipboard owner, then shows a toast.
     */
    fun copyToClipboard(text: String) {
        val selection = StringSelection(text)
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        clipboard.setContents(selection, null)
        showToast("已复制")
    }

    /**
     * This is the result of checkCreateShare; message holds the decoded server error text and is
     * empty when there is none.
     */
    data class ShareResult(val message: String, val isSuccess: Boolean)
    class ShareStore {
        var kimiPlusInfo: KimiPlusInfo? = null
        var chatSession: ChatSession = ChatSession(id = "co54t4mcp7f7ir2inbvg")
        var selectedItems: MutableList<MessageItem> = mutableListOf(
            MessageItem(id = "co54t4hhmfre81pa47i0"),
            MessageItem(id = "co54t4hhmfre81pa47ig")
        )
        /**
         * This holds the cached create-share reply; null means the next checkCreateShare asks the
         * server again.
         */
        var createShareResp: CreateShare.Resp? = null
        var shareScreenShotResp: ShareScreenShot.Resp? = null
        var screenShotBitmap: ImageBitmap? = null
        var errorMessage: String = ""
        var isRewardShare = false

        // 按创建时间排序；时间相同时用户消息靠后
        private var messageItemComparator = Comparator<MessageItem> { item, item2 ->
            if (item.createdAt == item2.createdAt) {
                return@Comparator if (item.role == "user") 1 else 0
            }
            item.createdAt.compareTo(item2.createdAt)
        }

        /**
         * Replaces the whole selection, so passing three items leaves exactly those three
         * selected. It also drops the cached share so that a new one is created.
         */
        fun toggleAllSelected(messageItems: List<MessageItem>) {
            selectedItems.clear()
            selectedItems.addAll(messageItems)
            clearCache()
        }

        fun toggleSelected(item: MessageItem, checked: Boolean) {
            if (checked) {
                // A duplicate check returns here before clearCache, so the cached share stays in
                // place when the selection did not change.
                val findItem = selectedItems.find { it.id == item.id }
                if (findItem != null) {
                    return
                }
                selectedItems.add(item)
            } else {
                // Removes every item with this id; the cache is cleared even when nothing matched.
                selectedItems.removeAll { it.id == item.id }
            }
            clearCache()
        }

        private fun clearCache() {
            createShareResp = null
            shareScreenShotResp = null
            errorMessage = ""
        }

        fun isShareKimiPlus(): Boolean = kimiPlusInfo != null

        /**
         * Success requires the created share to report valid. A null reply counts as failure and
         * leaves the cache empty, so the next call retries.
         */
        suspend fun checkCreateShare(): ShareResult {
            if (isRewardShare || isShareKimiPlus()) {
                return ShareResult("", true)
            }
            if (createShareResp == null) {
                val messages = selectedItems.map { it.id }
                // Sends the session id, the selected message ids in selection order, and an empty
                // string.
                val resp = ShareApiService.createShare(CreateShare.Req(chatSession.id, messages, ""))
                createShareResp = resp.data
                // resp.message is parsed as JSON for a ShareServerError, and only its message text
                // is kept.
                errorMessage = if (resp.message.isNullOrEmpty()) {
                    ""
                } else {
                    KimiJson.decodeFromString<ShareServerError?>(resp.message)?.message ?: ""
                }
            }
            // When a reply is already cached, this returns the stored errorMessage and validity
            // without making another request.
            return ShareResult(errorMessage, createShareResp?.valid() ?: false)
        }
    }
}
