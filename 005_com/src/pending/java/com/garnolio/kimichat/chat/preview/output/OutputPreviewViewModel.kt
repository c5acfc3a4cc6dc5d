/*
 * Backs the preview screen for one output file of a chat session, which the route identifies by
 * session id, file name and file type. On creation it takes the session's file tree from
 * ArtifactPreviewManager and finds the named file. Office, PDF and image files are passed on by
 * URL, and other supported types are downloaded and read as text, all written into the observable
 * model. For Markdown, the chat's citations are fetched at the same time. Registered events handle
 * converting the file to a chosen format and downloading a tree node to preview it with the
 * system, save it to the album or export it.
 */
package com.garnolio.kimichat.chat.preview.output

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ConverterService
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSource
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSourceType
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByChatRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByChatResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.OKCService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.markdowncode.CodeParseResult
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.preview.downloadMdFile
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.chat.stream.artifact.find
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.downloadFile
import com.garnolio.kimichat.common.file.FileType
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.previewFileWithSystem
import com.garnolio.kimichat.common.readByteArrayFromFile
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.downloading
import kimi.shared.generated.resources.file_download_failure
import kotlinx.coroutines.launch

/**
 * The route's fileType holds a FileType ordinal, so every type check below compares against
 * `.ordinal` rather than the enum itself.
 */
class OutputPreviewViewModel(val route: MainPages.PreviewOutputRoute) :
    BaseViewModel<OutputPreviewViewModel.OutputPreviewModel>() {

    companion object {
        const val TAG = "OutputPreview"
    }

    val model = OutputPreviewModel(route.chatSessionId)

    private val converterService = ConverterService()
    private val okcService = OKCService()

    /**
     * This block must stay below the property declarations. Kotlin runs initializers top to
     * bottom, so setup would otherwise see model and the two services uninitialized.
     */
    init {
        setup()
    }

    /**
     * Audio and Others take neither the URL path nor the text path in setup, so codeResult keeps
     * its empty default while isDone still becomes true.
     */
    fun noSupport(): Boolean {
        return route.fileType == FileType.Audio.ordinal || route.fileType == FileType.Others.ordinal
    }

    fun isMd(): Boolean {
        return route.fileType == FileType.Md.ordinal
    }
    
    fun isHtml(): Boolean {
        return route.fileType == FileType.Html.ordinal
    }
    
    fun isPdf(): Boolean {
        return route.fileType == FileType.Pdf.ordinal
    }
    
    fun isImage(): Boolean {
        return route.fileType == FileType.Image.ordinal
    }
    
    /**
     * The three office formats share one branch in setup: they are rendered from the remote URL,
     * not from local content.
     */
    fun isOffice(): Boolean {
        return route.fileType == FileType.Excel.ordinal || route.fileType == FileType.Ppt.ordinal ||
                route.fileType == FileType.Word.ordinal
    }

    private fun setup() {
        // The tree is a one-time handoff: it is copied into the model and then removed from the
        // manager straight away. It is removed once more when the loading job completes.
        model.outputFileTree = ArtifactPreviewManager.getPreviewFileTree(route.chatSessionId)
        ArtifactPreviewManager.removePreviewFileTree(route.chatSessionId)

        kimiViewModelScope.launch {
            try {
                // If there is no tree or no node with this name, the job returns early. isDone
                // then stays false, although the completion handler still runs.
                val fileTree = model.outputFileTree?.find(route.okcOutputViewFileName)
                  ?: return@launch
                model.previewFile = fileTree

                // Only the part before the first dot is kept, so "report.v2.md" gives the title
                // "report".
                val title = route.okcOutputViewFileName.substringBefore('.')
                if (isOffice() || isPdf() || isImage()) {
                    // Office、PDF 和图片直接传递 URL
                    model.codeResult = CodeParseResult("", null, title, fileTree.url)
                } else if (!noSupport()) {
                    // 其他文件下载到本地读取
                    val tmpLocalPath = downloadFile(url = fileTree.url, fileName = fileTree.name, cacheKey = fileTree.extra.etag)
                    // The whole file is read into memory and decoded as UTF-8 text for in-app
                    // rendering.
                    val rawFileData = readByteArrayFromFile(tmpLocalPath).decodeToString()
                    model.codeResult = CodeParseResult("", rawFileData, title, fileTree.url)
                }
                model.isDone = true
            } catch (e: Exception) {
                // Cancellation is rethrown so that a closed screen is not reported to the user as
                // a failed download.
                if (e is kotlinx.coroutines.CancellationException) throw e
                com.garnolio.kimichat.common.log.Log.e(TAG) { "OutputPreview setup出错: ${e.message}" }
                showToast(Res.string.file_download_failure)
                // isDone is also set on failure, so the screen stops waiting even though
                // codeResult keeps its previous value.
                model.isDone = true
            }
        }.invokeOnCompletion { cause ->
            ArtifactPreviewManager.removePreviewFileTree(route.chatSessionId)
            // The cause is non-null when the job failed or was cancelled, and its message is
            // appended to the log line.
            com.garnolio.kimichat.common.log.Log.d(TAG) { 
                "任务完成，已移除 ${route.chatSessionId}" + (cause?.let { ", 错误: ${it.message}" } ?: "") 
            }
        }

        // Citations are only fetched for Markdown previews. This runs in its own coroutine,
        // independent of the file load.
        if (isMd()) {
            kimiViewModelScope.launch {
                try {

                    val resp = okcService.getCitationsByChat(GetCitationsByChatRequest(chat_id = route.chatSessionId))

                    // citationsResp is set only on a successful response that carries data. On any
                    // error the failure is only logged and the field stays null.
                    if (resp.successful && resp.data != null) {
                        com.garnolio.kimichat.common.log.Log.d(TAG) {
                            "get citations: size = ${resp.data?.citations?.size}"
                        }
                        model.citationsResp = resp.data
                    }

                } catch (e: Exception) {
                    com.garnolio.kimichat.common.log.Log.e(TAG) { "getCitationsByChat error: ${e.message}" }
                }

            }
        }
    }

    override fun provideModel() = model

    /**
     * Each field is a KimiMutableState exposed through property delegation, so writes from the
     * setup coroutines reach the UI as state changes.
     */
    class OutputPreviewModel(
        val chatId: String
    ) : BaseModel() {
        private val codeResultState = KimiMutableState(CodeParseResult())
        var codeResult by codeResultState

        private val previewFileState = KimiMutableState<FileTreeNode?>(null)
        var previewFile by previewFileState

        private val citationsRespState = KimiMutableState<GetCitationsByChatResponse?>(null)
        var citationsResp by citationsRespState

        private val outputFileTreeState = KimiMutableState<FileTreeNode?>(null)
        var outputFileTree by outputFileTreeState

        private val isDoneState = KimiMutableState(false)
        var isDone by isDoneState

        private val downloadMenuVisibleState = KimiMutableState(false)
        var downloadMenuVisible by downloadMenuVisibleState
    }

    override fun registerAllEvents() {
        // Handles a request to convert the previewed file to e.downloadType. The request is sent
        // to the converter service with the file's sandbox location as the source.
        register(PreviewEvents.Download::class) { e ->

            onDownloadEvent("msh_file_artifacts_download_click", e.fileType)

            val service = converterService
            val format = e.downloadType
            val name = route.okcOutputViewFileName
            // 转码统一使用沙盒源
            val source = DocumentSource(
                source_type = DocumentSourceType.DOCUMENT_SOURCE_TYPE_OKC_SANDBOX,
                okc_sandbox =
                    DocumentSource.OKCSandbox(
                        session_id = route.chatSessionId.takeIf { route.shareId.isEmpty() },
                        share_id = route.shareId.takeIf { it.isNotEmpty() },
                        sandbox_uri = model.previewFile?.extra?.sandboxUri ?: "",
                    )
            )
            downloadMdFile(service, name, source, format)
        }

        register(ChatEvents.OKCEvents.DownloadFile::class) { e ->
            val fileType = e.fileTreeNode.name.substringAfterLast('.').lowercase()
            // A preview request is tracked as a preview, and anything else is tracked as a
            // download click.
            if (e.shouldPreview) {
                ChatTracker.okcPreviewFile(route.chatSessionId, fileType)
            } else {
                onDownloadEvent("msh_file_artifacts_download_click", fileType)
            }
            showLoading(getStringResource(Res.string.downloading))
            
            // 图片直接保存到相册
            if (isImage() && !isHarmony()) {
                // Loading is hidden in the share callback, since this branch returns before the
                // download below.
                getAppService().createShareImpl().shareByType(this, IShare.ShareData.Image(e.fileTreeNode.url), ShareChannelType.SaveToAlbum, { _, _, _ -> 
                    hideLoading()
                })
                return@register
            }
            
            // 下载文件
            val localPath = downloadFile(url = e.fileTreeNode.url, fileName = e.fileTreeNode.name, cacheKey = e.cacheKey)
            hideLoading()
            
            // An empty path is how a failed download is detected here.
            if (localPath.isEmpty()) {
                showToast(Res.string.file_download_failure)
            } else if (e.shouldPreview) {
                previewFileWithSystem(localPath)
            } else {
                onDownloadEvent("msh_file_artifacts_download_success", fileType)
                // Downloaded files are passed to the export share channel with the local path. The
                // loading indicator was already hidden above, and the callback hides it again.
                getAppService().createShareImpl().shareByType(this, IShare.ShareData.ExportFile(
                    ExportFileInfo(filePath = localPath)
                ), ShareChannelType.ExportFile, { _, _, _ -> 
                    hideLoading()
                })
            }
        }
    }

    /**
     * Every download tracking call goes through here, adding the route's session, agent mode
     * (converted from its number via forNumber), scenario and kimiPlusId to the event.
     */
    private fun onDownloadEvent(eventName: String, fileType: String) {
        ChatTracker.okcDownloadFile(
            eventName,
            route.chatSessionId,
            fileType,
            KimiPlus.AgentMode.Type.forNumber(
                route.agentModeType
            ),
            route.scenario,
            route.kimiPlusId
        )
    }
}
