/*
 * Copies the stream service's output file tree and task messages into model.okcState, and reacts
 * to stream events by opening the tool detail panel, following a sub-agent task or asking once for
 * notification permission. The registered events handle several actions: downloading a single file
 * (saved to the album or exported or previewed), downloading all session outputs as a zip, and
 * switching detail, file-detail and multi-agent preview state. Entering tool detail clears file
 * detail and entering file detail resets tool detail, so at most one of them holds content.
 * selectAgentTask is shared by the block stream events, the SelectAgentTask event and
 * EnterToolDetail for a block inside a task group.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.extensions.isCompleted
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.MultiAgentPreviewMode
import com.garnolio.kimichat.chat.viewmodel.state.OKCDetailState
import com.garnolio.kimichat.chat.viewmodel.state.OKCFileDetailState
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.downloadFile
import com.garnolio.kimichat.common.gotoAppNotificationSetting
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.isNotificationEnabled
import com.garnolio.kimichat.common.previewFileWithSystem
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.data.config.getType
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo

import io.ktor.http.HttpMethod

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.downloading
import kimi.shared.generated.resources.file_download_failure
import kimi.shared.generated.resources.goto_open
import kimi.shared.generated.resources.maybe_later
import kimi.shared.generated.resources.open_notification_settings
import kimi.shared.generated.resources.open_notification_settings_description

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Screen-level sub view model that writes its results into model.okcState and model.chatTasksState
 * and forwards follow-up events through delegate.handleDelegateEvents.
 */
@Immutable
class OKCViewModel(val delegate: ChatScreenViewModelDelegate) :
    ChatSubViewModel(delegate), ChatScreenViewModelListener {

    /**
     * Each collector overwrites its model field with the latest emission, so the model always
     * holds the newest value and never a merge of values.
     */
    override fun onStreamServiceBind(coroutineScope: CoroutineScope, service: StreamService) {
        super.onStreamServiceBind(coroutineScope, service)
        // Each flow gets its own child coroutine because collect suspends while the flow is
        // active; collecting them in sequence would keep later flows from ever being read.
        coroutineScope.launch {
            launch {
                service.outputFiles.collect {
                    model.okcState.outputFileTree = it
                }
            }

            launch {
                service.taskMessages.collect {
                    model.okcState.taskMessages = it
                }
            }

            launch {
                service.streamEvent.collect {
                    when (it) {
                        is StreamEvent.StreamOpt.MessageEvent -> {
                            val streamMessage = it.streamMessage
                            // Only assistant messages from the OKC agent can open the detail panel
                            // here.
                            if (streamMessage != null && streamMessage.isAssistant() && streamMessage.isOkcAgent()) {
                                // A generating message with no blocks yet is the start of a reply,
                                // so the panel opens with autoUpdate true; the NewBlock branch
                                // below depends on that flag to keep following the reply. During
                                // agent replay this is skipped.
                                if (streamMessage.isGenerating()
                                    && streamMessage.data.blocks.isEmpty()
                                    && !delegate.chatModel.isAgentReplay()
                                ) {
                                    delegate.handleDelegateEvents(
                                        ChatEvents.OKCEvents.EnterToolDetail(
                                            autoUpdate = true
                                        )
                                    )
                                }
                            }
                        }

                        is StreamEvent.StreamOpt.BlockEvent -> {
                            // The task is selected only when the task id arrives after the agent
                            // block was already selected. Example: the state holds messageId "m1",
                            // currentAgentBlockId "b2" and taskMessageId "". A block event for
                            // m1/b2 whose merged block carries task msgId "t9" calls
                            // selectAgentTask, which records "t9" and subscribes to it.
                            val mutilAgentState = model.okcState.multiAgentState
                            val agentModeId = it.streamMessage.data.id
                            val currentModeBlockId = it.blockData.id
                            if (mutilAgentState.messageId == agentModeId
                                && mutilAgentState.currentAgentBlockId == currentModeBlockId
                                && mutilAgentState.taskMessageId.isEmpty()
                                && it.mergedBlock.tool.task.msgId.isNotEmpty()
                            ) {
                                selectAgentTask(
                                    message = it.streamMessage,
                                    block = it.mergedBlock
                                )
                            }
                        }

                        is StreamEvent.StreamOpt.NewBlock -> {
                            // The notification check runs before the early returns below, so it
                            // does not depend on whether the detail panel is open.
                            if (!isDesktop()) {
                                checkNotificationPermission(it)
                            }
                            val messageId = it.streamMessage.data.id
                            val blockId = it.newBlock.id
                            val currentEditBlockId = model.okcState.detailState.blockId
                            // The panel only follows new blocks while it is in autoUpdate mode and
                            // shows this same message. return@collect skips just this event and
                            // does not stop collection.
                            if (messageId.isBlank() || blockId.isBlank() || !model.okcState.detailState.autoUpdate) return@collect
                            if (messageId != model.okcState.detailState.messageId) {
                                return@collect
                            }

                            // This is the most recent earlier tool block, with the new block
                            // itself excluded.
                            val lastToolBlock =
                                it.streamMessage.data.blocks.lastOrNull { it.id != blockId && it.hasTool }
                            val newBlockTool = ToolDefine.fromToolName(it.newBlock.tool.name)
                            // The new tool block is chosen if its tool needs streaming args or no
                            // earlier tool block exists; otherwise the last earlier tool block is
                            // chosen unless it is already shown. Example: a text block arrives
                            // after tool block "b3" while the panel shows "b2", so the panel
                            // switches to b3. If it already shows b3, the result is null and
                            // nothing happens.
                            val needTaskEvent =
                                if (it.newBlock.hasTool && (newBlockTool.needStreamingArgs() || lastToolBlock == null)) {
                                    ChatEvents.OKCEvents.EnterToolDetail(
                                        it.streamMessage,
                                        it.newBlock,
                                        true
                                    )
                                } else if (lastToolBlock != null && lastToolBlock.id.isNotEmpty()
                                    && lastToolBlock.id != currentEditBlockId
                                ) {
                                    ChatEvents.OKCEvents.EnterToolDetail(
                                        it.streamMessage,
                                        lastToolBlock,
                                        true
                                    )
                                } else {
                                    null
                                }
                            needTaskEvent?.run {
                                delegate.handleDelegateEvents(this)
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }


    override fun onActivityCreate() {
        super.onActivityCreate()
    }

    /**
     * This KV flag makes the permission dialog appear at most once; once it is set, later calls
     * return without showing it.
     */
    private val KEY_OKC_PUSH_DIALOG_SHOW = "KEY_OKC_PUSH_DIALOG_SHOW"
    /**
     * The dialog appears only when all of these hold: the message is OKC agent or deep research,
     * the event is the first text-or-think block, notifications are off, and the flag is unset.
     */
    internal fun checkNotificationPermission(it: StreamEvent.StreamOpt.NewBlock) {
        if (!(it.streamMessage.isOkcAgent() || it.streamMessage.isDeepResearch())) return
        if (!it.firstTextOrThink) return
        val notificationEnabled = isNotificationEnabled()
        if (notificationEnabled) return
        val hasShow = KimiKV.default.getBoolean(KEY_OKC_PUSH_DIALOG_SHOW, false)
        // This label is reported only by the left-button click; the show event and the
        // right-button click pass "custom". A message matching neither check yields "".
        val agent = if (it.streamMessage.isOkc()) {
            "OKC"
        } else if (it.streamMessage.isDeepResearch()) {
            "Researcher"
        } else {
            ""
        }
        if (!hasShow) {
            showDialog {
                title(getStringResource(Res.string.open_notification_settings))
                content(getStringResource(Res.string.open_notification_settings_description))
                scene("open_notification")
                leftButtonText(getStringResource(Res.string.maybe_later))
                rightButtonText(getStringResource(Res.string.goto_open))
                onRightButtonClick {
                    ChatTracker.onEducationDialogClickNew(
                        scene = "open_notification",
                        from = "custom",
                        buttonText = getStringResource(Res.string.goto_open)
                    )
                    gotoAppNotificationSetting()
                }
                onLeftButtonClick {
                    ChatTracker.onEducationDialogClickNew(
                        scene = "open_notification",
                        from = agent,
                        buttonText = getStringResource(Res.string.maybe_later)
                    )
                }
            }
            ChatTracker.onEducationDialogShowNew("open_notification", "custom")
            // The flag is stored right after showDialog is called, whichever button is pressed
            // later or if the dialog is dismissed.
            KimiKV.default.putBoolean(KEY_OKC_PUSH_DIALOG_SHOW, true)
        }
    }

    override fun onRegisterAllEvents() {
        register<ChatEvents.OKCEvents.DownloadFile> {
            val file = it.fileTreeNode

            // The extension is the text after the last dot, in lowercase. A name with no dot gives
            // the whole name in lowercase. Example: "Report.PDF" gives "pdf".
            val file_extension = it.fileTreeNode.name.substringAfterLast('.').lowercase()
            // 预览文件单独统计
            if (it.shouldPreview) {
                ChatTracker.okcPreviewFile(model.currentSession.id, file_extension)
            } else {
                onDownloadEvent("msh_file_artifacts_download_click", file_extension)
            }
            showLoading(getStringResource(Res.string.downloading))
            // On non-Harmony platforms, supported images are not downloaded here; the URL is saved
            // to the album through the share service, and its callback hides the loading. On
            // Harmony, images take the generic download path below.
            if (FileTypeUtils.isKimiSupportImageType(file_extension)) {
                if (!isHarmony()) {
                    val share = getAppService().createShareImpl()
                    share.shareByType(
                        this,
                        IShare.ShareData.Image(file.url),
                        ShareChannelType.SaveToAlbum,
                        { _, _, _ ->
                            hideLoading()
                        }
                    )
                    return@register
                }
            }
            // downloadFile returns a local path, and an empty string means failure. Loading is
            // hidden before the check, so both the failure and success branches start with it
            // closed.
            val downloadFile =
                downloadFile(url = file.url, name = file.name, cacheKey = it.cacheKey).run {
                    hideLoading()
                    this
                }
            if (downloadFile.isEmpty()) {
                showToast(Res.string.file_download_failure)
            } else {
                // A preview opens the file in the system viewer and records no success event. Only
                // a plain download records success and then exports the file.
                if (it.shouldPreview) {
                    previewFileWithSystem(downloadFile)
                } else {
                    onDownloadEvent("msh_file_artifacts_download_success", file_extension)
                    val share = getAppService().createShareImpl()
                    share.shareByType(
                        this,
                        IShare.ShareData.ExportFile(
                            info = ExportFileInfo(filePath = downloadFile)),
                        ShareChannelType.ExportFile,
                        { _, _, _ ->
                            hideLoading()
                        }
                    )
                }
            }
        }

        // All of the session's outputs are fetched as one zip through a POST request with an empty
        // cacheKey, then exported the same way as a single file.
        register<ChatEvents.OKCEvents.DownloadFiles> {
            ChatTracker.okcDownloadAllFile(
                sessionId = model.currentSession.id,
                fileCount = it.fileCount,
                agentMode = getType(model.chatTasksState.agentMode),
                from = model.chatTasksState.selectedTask.scenario.name,
                kimiPlusId = model.currentSession.kimiPlus.id,
            )
            val sessionId = model.sessionId
            // Example: for session "abc", the path ends in "/apiv2/okc/abc/download-output" and
            // the file is named "abc.zip".
            val url = KimiNet2.apiBaseUrl(Host.Kimi) + "/apiv2/okc/${sessionId}/download-output"
            val name = "${sessionId}.zip"
            showLoading(getStringResource(Res.string.downloading))
            Log.i("downloadFile") { "name: $name url: $url" }
            val path = downloadFile(method = HttpMethod.Post, url = url, name = name, cacheKey = "")
                .run {
                    hideLoading()
                    this
                }
            if (path.isEmpty()) {
                showToast(Res.string.file_download_failure)
            } else {
                val share = getAppService().createShareImpl()
                share.shareByType(
                    this,
                    IShare.ShareData.ExportFile(
                        info = ExportFileInfo(filePath = path)),
                    ShareChannelType.ExportFile,
                    { _, _, _ ->
                        hideLoading()
                    }
                )
            }
        }

        // Opening file detail replaces detailState with a default OKCDetailState, which closes the
        // tool detail.
        register<ChatEvents.OKCEvents.EnterFileDetail> {
            enterOKCFileDetail()
            ChatTracker.okcOpenFile(model.currentSession.id, it.enterMethod)
        }

        register<ChatEvents.OKCEvents.EnterToolDetail> {
            enterOKCDetail(it)
        }

        // An unknown message id is ignored.
        register<ChatEvents.OKCEvents.SelectAgentTask> {
            val message = model.getMessage(it.messageId)
            message?.run {
                selectAgentTask(
                    message = message,
                    block = it.block
                )
            }
        }
        // Changing the preview mode clears previewBlockId, so no block stays selected from the
        // previous mode.
        register<ChatEvents.OKCEvents.ChangeMultiAgentPreviewMode> {
            model.okcState.multiAgentState = model.okcState.multiAgentState.copy(
                previewMode = it.previewMode,
                previewBlockId = ""
            )
        }
        // Only EnterToolDetail events change state in onMunEnterOKCDetail; all other events are
        // dropped.
        register<ChatEvents.OKCEvents.OnMultiTaskEvent> {
            onMunEnterOKCDetail(it.event)
        }
        // Selecting the mode programmatically also sets autoAgentModeOptions to true.
        register<ChatEvents.OKCEvents.AutoAgentMode> {
            model.chatTasksState.selectAgentMode(it.agentModeType)
            model.chatTasksState.autoAgentModeOptions = true
        }
    }

    /**
     * The multi-agent preview switches to Tool mode on the event's block, or to "" when the event
     * has no block. The rest of multiAgentState is kept.
     */
    private fun onMunEnterOKCDetail(event: Event) {
        if (event is ChatEvents.OKCEvents.EnterToolDetail) {
            model.okcState.multiAgentState =
                model.okcState.multiAgentState.copy(
                    previewMode = MultiAgentPreviewMode.Tool,
                    previewBlockId = event.block?.id ?: ""
                )
        }
    }

    /**
     * Tracking shared by download clicks and download successes, with session, agent mode,
     * scenario and kimiPlus fields read from the current model.
     */
    private fun onDownloadEvent(eventName: String, fileExtension: String) {
        ChatTracker.okcDownloadFile(
            event = eventName,
            sessionId = model.currentSession.id,
            fileExtension = fileExtension,
            agentMode = getType(model.chatTasksState.agentMode),
            from = model.chatTasksState.selectedTask.scenario.name,
            kimiPlusId = model.currentSession.kimiPlus.id
        )
    }

    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
    }

    override fun onDrawerVisibleChange(drawerVisible: Boolean) {
        super.onDrawerVisibleChange(drawerVisible)
    }

    /**
     * Nothing changes when both the block id and the task message id match the current state.
     * Otherwise the selection is recorded, the preview is reset to Message mode with no block, and
     * the task's messages are subscribed. If the block has no task id yet, "" is stored, and the
     * BlockEvent branch selects the task again once the id streams in.
     */
    internal fun selectAgentTask(
        message: MessageItem,
        block: Block
    ) {
        val mutilAgentState = model.okcState.multiAgentState
        val agentModeId = message.data.id
        val currentModeBlockId = block.id
        val taskMessageId = block.tool.task.msgId
        if (currentModeBlockId != mutilAgentState.currentAgentBlockId
            || (mutilAgentState.taskMessageId != taskMessageId)
        ) {
            model.okcState.multiAgentState = model.okcState.multiAgentState.copy(
                messageId = agentModeId,
                currentAgentBlockId = currentModeBlockId,
                previewMode = MultiAgentPreviewMode.Message,
                previewBlockId = "",
                taskMessageId = taskMessageId
            )
            // The task counts as ended when its tool is completed or when the parent message is no
            // longer streaming or canceling.
            val isEndAgentMode =
                block.tool.isCompleted() || !message.isStreamingOrCancelingMessage()
            delegate.currentStreamService
                .subscribeMessage(
                    messageId = block.tool.task.msgId,
                    isEndModule = isEndAgentMode
                )
        }
    }

    /**
     * The output tree is taken as it is at entry. Later assignments to outputFileTree from the
     * collector do not reach fileDetailState until file detail is entered again.
     */
    private fun enterOKCFileDetail() {
        model.okcState.fileDetailState =
            model.okcState.fileDetailState.copy(fileTreeNode = model.okcState.outputFileTree)
        model.okcState.detailState = OKCDetailState()
    }

    /**
     * If the event has no message, the last OKC assistant message in the chat is used, and with
     * none the call returns without changing state. If the event has no block, the message's last
     * tool block is used, or "". Example: an event with neither opens the newest OKC reply at its
     * latest tool block.
     */
    private fun enterOKCDetail(event: ChatEvents.OKCEvents.EnterToolDetail) {
        val blockId = event.block?.id ?: ""
        val message = event.message
            ?: (model.chatMessages.list.lastOrNull { it.isOkcAgent() && it.isAssistant() })
            ?: return
        val resolvedBlockId = blockId.ifEmpty { message.data.blocks.lastOrNull { it.hasTool }?.id ?: "" }
        model.okcState.detailState = model.okcState.detailState.copy(
            messageId = message.data.id,
            blockId = resolvedBlockId,
            autoUpdate = event.autoUpdate,
            showOutline = event.showOutline
        )
        // Entering tool detail clears file detail, the mirror of enterOKCFileDetail.
        model.okcState.fileDetailState = OKCFileDetailState(null)
        // The sub-agent task is selected only for events marked as in a task group that carry an
        // explicit block.
        if (event.inTaskGroup && event.block != null) {
            selectAgentTask(
                message = message,
                block = event.block
            )
        }
    }
}
