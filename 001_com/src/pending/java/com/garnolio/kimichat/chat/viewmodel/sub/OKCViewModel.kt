/*
 * Keeps an OKC detail panel pointed at the right tool block while an assistant message streams,
 * and handles the panel's file download, preview, export and navigation events. Binding a stream
 * service starts two child coroutines: one hands this view model to the service as a collector,
 * the other turns stream events into EnterToolDetail events. Those events come back through the
 * delegate to enterOKCDetail, which writes model.okcState.detailState. Tool detail and file detail
 * share okcState, and entering either one resets the other's state. Download handlers show a
 * loading message, await downloadFile, then preview, export or show a failure toast.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable

import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.OKCDetailState
import com.garnolio.kimichat.chat.viewmodel.state.OKCFileDetailState
import com.garnolio.kimichat.common.downloadFile
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.previewFileWithSystem
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo

import io.ktor.http.HttpMethod

import kimi.shared.generated.resources.downloading
import kimi.shared.generated.resources.file_download_failure

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Immutable
class OKCViewModel(val delegate: ChatScreenViewModelDelegate) :
    ChatSubViewModel(delegate), ChatScreenViewModelListener {

    /**
     * Holds the coroutine tree for the current stream binding, so a later bind can cancel it
     * before starting a new one.
     */
    var streamBindJob: Job? = null

    override fun onStreamServiceBind(streamService: StreamService) {
        super<ChatScreenViewModelListener>.onStreamServiceBind(streamService)

        // Cancelling first keeps at most one pair of collectors per view model; otherwise each
        // rebind would add duplicate EnterToolDetail events.
        streamBindJob?.cancel()
        streamBindJob = kimiViewModelScope.launch {
            // Both collectors run as children of one job, so they run side by side and one cancel
            // stops both.
            launch {
                streamService.collectStreamService(this@OKCViewModel)
            }
            launch {
                streamService.streamEvent.collect {
                    when (it) {
                        is StreamEvent.StreamOpt.MessageEvent -> {
                            val target = it.streamMessage
                            // Opens detail as soon as a generating OKC assistant message has no
                            // blocks yet; with no message or block given, enterOKCDetail falls
                            // back to the latest OKC assistant message.
                            if (target?.isAssistant == true && target.isOkc && target.isGenerating && target.data.blocks.isEmpty()) {
                                delegate.handleDelegateEvents(
                                    ChatEvents.OKCEvents.EnterToolDetail(
                                        autoUpdate = true
                                    )
                                )
                            }
                        }

                        is StreamEvent.StreamOpt.NewBlock -> {
                            val assistantId = it.streamMessage?.data?.id
                            val newBlockId = it.newBlock?.id
                            val nowDetailBlockId = model.okcState.detailState.blockId
                            // Follows only the message already shown in detail while autoUpdate is
                            // on, so it won't override a manual choice or jump to another message.
                            if (assistantId.isNullOrBlank())
                                return@collect
                            if (newBlockId.isNullOrBlank() || !model.okcState.detailState.autoUpdate) {
                                return@collect
                            }
                            if (assistantId != model.okcState.detailState.messageId)
                                return@collect

                            val blocks = it.streamMessage.data.blocks
                            // The most recent tool block other than the one just added, used as
                            // the fallback target.
                            val doneBlock =
                                blocks.lastOrNull { block -> block.id != newBlockId && block.hasTool }

                            val toolName = ToolDefine.fromToolName(it.newBlock.tool.name)

                            // 新 block 带工具，且该工具需要流式显示或之前没有其他工具 block，则跳转到新 block
                            if (it.newBlock.hasTool && (toolName.needStreamingArgs() || doneBlock == null)) {
                                delegate.handleDelegateEvents(
                                    ChatEvents.OKCEvents.EnterToolDetail(
                                        it.streamMessage,
                                        it.newBlock,
                                        autoUpdate = true
                                    )
                                )
                            } else if (doneBlock != null && !doneBlock.id.isNullOrEmpty() && doneBlock.id != nowDetailBlockId) {
                                //否则跳转到最近一个其他的工具 block
                                delegate.handleDelegateEvents(
                                    ChatEvents.OKCEvents.EnterToolDetail(
                                        it.streamMessage,
                                        doneBlock,
                                        autoUpdate = true
                                    )
                                )
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    override fun onRegisterAllEvents() {
        register(ChatEvents.OKCEvents.DownloadFile::class) {
            val fileName = it.fileTreeNode.name
            // Used only for tracking: "Report.PDF" gives "pdf"; a name without a dot gives the
            // whole name in lowercase.
            val fileSuffix = fileName.substringAfterLast('.').lowercase()
            if (it.shouldPreview) {
                ChatTracker.okcPreviewFile(
                    conversationID = model.currentSession.id,
                    fileSuffix = fileSuffix,
                )
            } else {
                ChatTracker.okcDownloadFile(
                    conversationID = model.currentSession.id,
                    fileSuffix = fileSuffix,
                )
            }
            // Loading stays on screen while downloadFile suspends and is hidden once it returns,
            // whether it succeeded or not.
            this@OKCViewModel.showLoading(getStringResource(kimi.shared.generated.resources.Res.string.downloading))
            // Progress and info callbacks are ignored; the result is only checked for a usable
            // path.
            val filePath = downloadFile(
                url = it.fileTreeNode.url,
                fileName = it.fileTreeNode.name,
                savePath = "",
                onProgress = {},
                onInfo = { info, value -> }
            )
            hideLoading()
            // A null or empty path is the only failure signal and leads to a toast instead of
            // preview or export.
            if (filePath.isNullOrEmpty()) {
                showToast(kimi.shared.generated.resources.Res.string.file_download_failure)
            } else {
                if (it.shouldPreview) {
                    previewFileWithSystem(filePath)
                } else {
                    // Hands the saved file to the system export channel; the callback hides
                    // loading again once sharing reports back.
                    getAppService().createShareImpl().shareByType(
                        lifecycleOwner = this@OKCViewModel,
                        data = IShare.ShareData.ExportFile(
                            ExportFileInfo(
                                filePath = filePath,
                            )
                        ),
                        shareType = ShareChannelType.ExportFile,
                        callback = { _, _, _ -> hideLoading() }
                    )
                }
            }
        }

        register(ChatEvents.OKCEvents.DownloadFiles::class) {
            ChatTracker.okcDownloadAllFile(
                conversationID = model.currentSession.id,
                fileCount = it.fileCount,
            )
            // Example: session "abc" posts to <base>/apiv2/okc/abc/download-output and saves the
            // archive as "abc.zip".
            val kimiHost = KimiNet2.apiBaseUrl(Host.Kimi)
            val url = "${kimiHost}/apiv2/okc/${model.currentSession.id}/download-output"
            showLoading(getStringResource(kimi.shared.generated.resources.Res.string.downloading))
            Log.i("downloadFile") { "name: ${model.currentSession.id}.zip url: $url" }
            val filePath = downloadFile(
                method = HttpMethod.Post,
                url = url,
                fileName = "${model.currentSession.id}.zip",
                savePath = "",
                onProgress = {},
                onInfo = { info, value -> }
            )
            // Hidden before checking the result, so neither the failure toast nor the share sheet
            // appears over the loading message.
            this@OKCViewModel.hideLoading()
            if (filePath.isNullOrEmpty()) {
                showToast(kimi.shared.generated.resources.Res.string.file_download_failure)
            } else {
                getAppService().createShareImpl().shareByType(
                    lifecycleOwner = this@OKCViewModel,
                    data = IShare.ShareData.ExportFile(
                        ExportFileInfo(
                            filePath = filePath,
                        )
                    ),
                    shareType = ShareChannelType.ExportFile,
                    callback = { _, _, _ -> hideLoading() }
                )
            }
        }

        // Switches state first, then records how the user opened the file view.
        register(ChatEvents.OKCEvents.EnterFileDetail::class) {
            enterOKCFileDetail()
            ChatTracker.okcOpenFile(
                conversationID = model.currentSession.id,
                enterMethod = it.enterMethod
            )
        }

        register(ChatEvents.OKCEvents.EnterToolDetail::class) {
            enterOKCDetail(it)
        }
    }

    /**
     * Copies the current output file tree into file detail and resets detailState to its defaults,
     * closing tool detail.
     */
    private fun enterOKCFileDetail() {
        model.okcState.fileDetailState =
            model.okcState.fileDetailState.copy(outputFileTree = model.okcState.outputFileTree)
        model.okcState.detailState = OKCDetailState()
    }

    /**
     * Resolves which message and block to show, then stores them with the event's autoUpdate and
     * showOutline flags.
     */
    private fun enterOKCDetail(event: ChatEvents.OKCEvents.EnterToolDetail) {
        // An empty id means no block was chosen, so the latest tool block is picked below.
        val selectedBlockId = event.block?.id ?: ""
        // Without an explicit message, fall back to the latest OKC assistant message
        val streamMessage = event.message
            ?: model.chatMessages.list.lastOrNull { it.isOkc && it.isAssistant }
            ?: return
        // Example: blocks [A(tool), B(no tool), C(tool)] give C; with no tool blocks, blockId
        // becomes "".
        val newBlockId = if (selectedBlockId.isEmpty()) {
            streamMessage.data.blocks.lastOrNull { it.hasTool }?.id ?: ""
        } else {
            selectedBlockId
        }
        // copy keeps any detailState fields not listed here.
        model.okcState.detailState = model.okcState.detailState.copy(
            messageId = streamMessage.data.id,
            blockId = newBlockId,
            autoUpdate = event.autoUpdate,
            showOutline = event.showOutline
        )
        // Clears file detail so only tool detail is shown.
        model.okcState.fileDetailState = OKCFileDetailState(null)
    }

    /**
     * Each of these overrides only calls the listener's own implementation, picked by the
     * qualified super.
     */
    override fun onVisibleChange(visible: Boolean) {
        super<ChatScreenViewModelListener>.onVisibleChange(visible)
    }

    override fun onDrawerVisibleChange(isShow: Boolean) {
        super<ChatScreenViewModelListener>.onDrawerVisibleChange(isShow)
    }

    override fun onActivityCreate() {
        super<ChatScreenViewModelListener>.onActivityCreate()
    }
}
