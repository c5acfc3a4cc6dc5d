/*
 * Sub view model for the OKC agent part of the chat screen, keeping model.okcState in sync with
 * stream and user events: detail, file detail, multi-agent state and the output file tree.
 * onStreamServiceBind feeds stream events to OKCStreamEventCollector and mirrors the output file
 * tree. onRegisterAllEvents maps OKC chat events to handlers for downloading files, entering tool
 * or file detail, picking agent tasks and preview modes, and choosing an agent mode. Entering tool
 * detail resets the file detail state and entering file detail resets the tool detail state. A
 * notification-permission dialog is offered at most once per stored flag.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.base.Event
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
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.downloadFile
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.gotoAppNotificationSetting
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.isNotificationEnabled
import com.garnolio.kimichat.common.previewFileWithSystem
import com.garnolio.kimichat.common.showToast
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

@Immutable
class OKCViewModel(val delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate),
    ChatScreenViewModelListener {
    /**
     * Key-value flag that records that the notification dialog was shown. Once it is true,
     * checkNotificationPermission never shows the dialog again.
     */
    private val KEY_OKC_PUSH_DIALOG_SHOW = "KEY_OKC_PUSH_DIALOG_SHOW"

    override fun onStreamServiceBind(scope: CoroutineScope, streamService: StreamService) {
        super.onStreamServiceBind(scope, streamService)
        // Each collection runs in its own coroutine in the given scope, because collecting
        // suspends and would otherwise block the second collection from starting.
        scope.launch {
            streamService.observe(OKCStreamEventCollector(this@OKCViewModel))
        }
        // The chat's output file tree (OKCPlugin fetches it) feeds the file cards and the files panel.
        scope.launch {
            streamService.outputFiles.collect { model.okcState.outputFileTree = it }
        }
    }

    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)

    }

    override fun onDrawerVisibleChange(visible: Boolean) {
        super.onDrawerVisibleChange(visible)

    }

    override fun onRegisterAllEvents() {
        register<ChatEvents.OKCEvents.DownloadFile> { event ->
            val fileType = event.fileTreeNode.name.substringAfterLast('.').lowercase()
            if (event.shouldPreview) {
                ChatTracker.okcPreviewFile(model.currentSession.id, fileType)
            } else {
                onDownloadEvent("msh_file_artifacts_download_click", fileType)
            }
            // Loading is shown before branching. Each branch hides it, either in a share callback
            // or right after the download returns.
            showLoading(getStringResource(Res.string.downloading))
            // Supported image types are saved to the album through the share implementation
            // instead of being downloaded here, except on Harmony. Loading is hidden in the share
            // result callback.
            if (FileTypeUtils.isKimiSupportImageType(fileType) && !isHarmony()) {
                appService.createShareImpl()
                    .shareByType(
                        model = this@OKCViewModel,
                        data = IShare.ShareData.Image(event.fileTreeNode.url),
                        type = ShareChannelType.SaveToAlbum,
                        onResult = { _, _, _ -> hideLoading() }
                    )
            } else {
                // An empty or null path is treated as a failed download and shows the failure
                // toast.
                val localPath =
                    downloadFile(
                        url = event.fileTreeNode.url,
                        fileName = event.fileTreeNode.name,
                        cacheKey = event.cacheKey
                    )
                hideLoading()
                if (localPath.isNullOrEmpty()) {
                    showToast(Res.string.file_download_failure)
                } else {
                    // Preview opens the local file with the system viewer and records no success
                    // event. Otherwise a success is tracked and the file is handed to the export
                    // share channel.
                    if (event.shouldPreview) {
                        previewFileWithSystem(localPath)
                    } else {
                        onDownloadEvent("msh_file_artifacts_download_success", fileType)
                        appService.createShareImpl()
                            .shareByType(
                                model = this@OKCViewModel,
                                data = IShare.ShareData.ExportFile(
                                    exportFileInfo = ExportFileInfo(
                                        filePath = localPath
                                    )
                                ),
                                type = ShareChannelType.ExportFile,
                                onResult = { _, _, _ -> hideLoading() }
                            )
                    }
                }
            }
        }
        // Tracking for the download-all action reads the session, agent mode, selected task
        // scenario and bot id before anything is fetched.
        register<ChatEvents.OKCEvents.DownloadFiles> { event ->
            ChatTracker.okcDownloadAllFile(
                conversationId = model.currentSession.id,
                fileCount = event.fileCount,
                agentModeType = getType(model.chatTasksState.agentMode),
                requestScenario = model.chatTasksState.selectedTask.scenario.name,
                botId = model.currentSession.kimiPlus.id
            )
            val sessionId = model.currentSession.id
            // The archive of the session's output is requested with POST from this endpoint and
            // saved under the name "<sessionId>.zip". A null or empty local path shows the failure
            // toast.
            val url =
                "${KimiNet2.apiBaseUrl(Host.Kimi)}/apiv2/okc/${sessionId}/download-output"
            showLoading(getStringResource(Res.string.downloading))
            Log.i("downloadFile") { "name: ${sessionId}.zip url: $url" }
            val localPath =
                downloadFile(HttpMethod.Post, url, "${sessionId}.zip", "")
            hideLoading()
            if (localPath.isNullOrEmpty()) {
                showToast(Res.string.file_download_failure)
            } else {
                appService.createShareImpl()
                    .shareByType(
                        model = this@OKCViewModel,
                        data = IShare.ShareData.ExportFile(
                            exportFileInfo = ExportFileInfo(
                                filePath = localPath
                            )
                        ),
                        type = ShareChannelType.ExportFile,
                        onResult = { _, _, _ -> hideLoading() }
                    )
            }
        }
        // Opening file detail copies the current output file tree into the file panel and clears
        // the tool detail state.
        register<ChatEvents.OKCEvents.EnterFileDetail> { event ->
            enterOKCFileDetail()
            ChatTracker.okcOpenFile(
                conversationId = model.currentSession.id,
                enterMethod = event.enterMethod
            )
        }
        register<ChatEvents.OKCEvents.EnterToolDetail> { event ->
            enterOKCDetail(event)
        }
        // Events that name a message the model no longer holds are ignored.
        register<ChatEvents.OKCEvents.SelectAgentTask> { event ->
            model.getMessage(event.messageId)?.let {
                selectAgentTask(
                    message = it,
                    block = event.block
                )
            }
        }
        // Changing the preview mode also clears the previewed tool block id, so a previously
        // previewed tool does not carry over.
        register<ChatEvents.OKCEvents.ChangeMultiAgentPreviewMode> { event ->
            val state = model.okcState.multiAgentState
            model.okcState.multiAgentState = state.copy(
                previewMode = event.previewMode,
                previewToolBlockId = "",
            )
        }
        // The event wraps a nested event, which onMunEnterOKCDetail inspects.
        register<ChatEvents.OKCEvents.OnMultiTaskEvent> {
            onMunEnterOKCDetail(it.event)
        }
        // Picking an agent mode also sets autoAgentModeOptions to true.
        register<ChatEvents.OKCEvents.AutoAgentMode> {
            model.chatTasksState.selectAgentMode(it.agentModeType)
            model.chatTasksState.autoAgentModeOptions = true
        }
    }

    /**
     * Only a nested EnterToolDetail has an effect. It switches the multi-agent preview to Tool
     * mode for that block, or to "" when the event has no block. Other nested events are ignored.
     */
    private fun onMunEnterOKCDetail(event: Event) {
        if (event is ChatEvents.OKCEvents.EnterToolDetail) {
            val state = model.okcState.multiAgentState
            model.okcState.multiAgentState = state.copy(
                previewMode = MultiAgentPreviewMode.Tool,
                previewToolBlockId = event.block?.id ?: "",
            )
        }
    }

    /**
     * Does nothing when the same agent block and task message are already selected, so repeated
     * stream updates do not resubscribe. Otherwise it records the message, block and task message
     * ids, resets the preview to Message mode and subscribes to the task message.
     */
    internal fun selectAgentTask(message: MessageItem, block: Block) {
        val state = model.okcState.multiAgentState
        if (block.id != state.currentAgentBlockId || state.taskMessageId != block.tool.task.msgId) {
            model.okcState.multiAgentState = model.okcState.multiAgentState.copy(
                messageId = message.data.id,
                currentAgentBlockId = block.id,
                taskMessageId = block.tool.task.msgId,
                previewMode = MultiAgentPreviewMode.Message,
                previewToolBlockId = "",
            )
            // The subscription is marked finished when the tool block is completed or when the
            // parent message is neither streaming nor canceling. A task block in a reply that is
            // still streaming counts as unfinished until its tool completes.
            val isFinished = block.tool.isCompleted() || !message.isStreamingOrCancelingMessage()
            delegate.currentStreamService.subscribeMessage(block.tool.task.msgId, isFinished)
        }
    }

    /**
     * Opening the file panel replaces the tool detail with a default OKCDetailState, which
     * enterOKCDetail reverses.
     */
    private fun enterOKCFileDetail() {
        model.okcState.fileDetailState = model.okcState.fileDetailState.copy(
            root = model.okcState.outputFileTree
        )
        model.okcState.detailState = OKCDetailState()
    }

    private fun enterOKCDetail(event: ChatEvents.OKCEvents.EnterToolDetail) {
        val block = event.block
        var blkId = event.block?.id.orEmpty()
        // Without an explicit message, the latest OKC agent assistant message in the chat list is
        // used. If none exists, no state changes at all.
        val msg = event.message ?: model.chatMessages.list.findLast {
            it.isOkcAgent() && it.isAssistant()
        }
        msg ?: return
        // Without a block id, the last tool block of that message is shown. If the message has no
        // tool block, blockId stays empty.
        if (blkId.isEmpty()) {
            blkId = msg.data.blocks.findLast { it.hasTool }?.id.orEmpty()
        }
        model.okcState.detailState = model.okcState.detailState.copy(
            messageId = msg.data.id,
            blockId = blkId,
            autoUpdate = event.autoUpdate,
            showOutline = event.showOutline
        )
        // Clearing the file detail makes the tool detail take the place of the file panel.
        model.okcState.fileDetailState = OKCFileDetailState(null)
        // Entries opened from a task group also select that block's agent task, but only when a
        // concrete block was passed. The fallback block id alone does not trigger a selection.
        if (event.inTaskGroup && block != null) {
            selectAgentTask(msg, block)
        }
    }

    /**
     * Shared tracking for single-file download clicks and successes, tagged with the session,
     * agent mode, task scenario and bot id.
     */
    private fun onDownloadEvent(event: String, fileType: String) {
        ChatTracker.okcDownloadFile(
            eventName = event,
            conversationId = model.currentSession.id,
            fileType = fileType,
            agentModeType = getType(model.chatTasksState.agentMode),
            requestScenario = model.chatTasksState.selectedTask.scenario.name,
            botId = model.currentSession.kimiPlus.id
        )
    }

    // Asks once for notification permission when an agent reply starts streaming.
    internal fun checkNotificationPermission(opt: StreamEvent.StreamOpt.NewBlock) {
        // The dialog is considered only for OKC agent or deep research replies, only on the event
        // flagged as the first text or think block, and only while notifications are disabled.
        if ((opt.streamMessage.isOkcAgent() || opt.streamMessage.isDeepResearch()) && opt.firstTextOrThink && !isNotificationEnabled()) {
            val isShow = KimiKV.default.getBoolean(KEY_OKC_PUSH_DIALOG_SHOW, false)
            // Only the "maybe later" tracking uses this scene. The show event and the "go to
            // settings" click report "custom".
            val scene = if (opt.streamMessage.isOkc()) {
                "OKC"
            } else if (opt.streamMessage.isDeepResearch()) {
                "Researcher"
            } else ""
            if (!isShow) {
                showDialog {
                    title(getStringResource(Res.string.open_notification_settings))
                    content(getStringResource(Res.string.open_notification_settings_description))
                    scene("open_notification")
                    leftButtonText(getStringResource(Res.string.maybe_later))
                    rightButtonText(getStringResource(Res.string.goto_open))
                    onRightButtonClick(onClick = {
                        ChatTracker.onEducationDialogClickNew(
                            "open_notification",
                            "custom", getStringResource(Res.string.goto_open)
                        )
                        gotoAppNotificationSetting()
                    })
                    onLeftButtonClick(onClick = {
                        ChatTracker.onEducationDialogClickNew(
                            "open_notification", scene,
                            getStringResource(Res.string.maybe_later)
                        )
                    })
                }
                ChatTracker.onEducationDialogShowNew(
                    "open_notification", "custom"
                )
                // The flag is stored right after the dialog is requested, whichever button is
                // pressed later. Dismissing the dialog therefore also stops future prompts.
                KimiKV.default.putBoolean(KEY_OKC_PUSH_DIALOG_SHOW, true)
            }
        }
    }

    override fun onActivityCreate() {
        super.onActivityCreate()

    }
}
