/*
 * Drives the output-file preview screen for one PreviewOutputRoute. It takes the artifact file
 * tree from ArtifactPreviewManager and finds the file to show. It then fills OutputPreviewModel
 * with either the file URL (office, PDF, image) or downloaded UTF-8 text (code, markdown). The
 * three top-level helpers walk FileTreeNode trees without recursion, and setup uses them only on
 * Harmony. getOutputWebUrl turns model.codeResult.url into the URL a web view loads, and download
 * or share actions arrive as registered events.
 */
package com.garnolio.kimichat.chat.preview.output

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.common.mutableEfficientMap
import kotlin.collections.ArrayDeque
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ConverterService
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSource
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSourceType
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentType
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByChatRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetCitationsByChatResponse
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.OKCService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.markdowncode.CodeParseResult
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.preview.DownloadMenuItem
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.preview.downloadMdFile
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.chat.stream.artifact.find
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.toPdfViewerUrl
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.decode.ByteArrayUTF8Decoder
import com.garnolio.kimichat.common.file.FileType
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.downloadFile
import com.garnolio.kimichat.common.readByteArrayFromFile
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.previewFileWithSystem
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo
import com.garnolio.kimichat.web.WebPageConfig
import io.ktor.http.URLBuilder
import io.ktor.http.path
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.downloading
import kimi.shared.generated.resources.file_download_failure
import kimi.shared.generated.resources.file_preview_download_markdown
import kimi.shared.generated.resources.file_preview_download_markdown_as_pdf
import kimi.shared.generated.resources.file_preview_download_markdown_as_word
import kimi.shared.generated.resources.loading_2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * 使用非递归方式收集文件树中的叶子节点文件信息，返回 name -> url 的映射。
 */
fun FileTreeNode.collectLeafFilesIterative(): Map<String, String> {
    val resultMap = mutableEfficientMap<String, String>()
    // The stack starts with the receiver node; removeLast makes the walk depth-first.
    val stack = ArrayDeque<FileTreeNode>().apply { add(this@collectLeafFilesIterative) }

    while (stack.isNotEmpty()) {
        val currentNode = stack.removeLast()
        // A node with no children counts as a leaf, so an empty directory with a name is collected
        // too, with its url.
        if (currentNode.children.isEmpty()) {
            // 仅收集叶子节点
            if (currentNode.name.isNotEmpty()) {
                // Names are keys, so when two leaves share a name the one visited later overwrites
                // the earlier.
                resultMap[currentNode.name] = currentNode.url
            }
        } else {
            // 添加非叶子节点的子节点到栈中
            stack.addAll(currentNode.children)
        }
    }
    return resultMap
}

/**
 * Maps every non-directory node to a slash path that starts with the root's name, e.g. root 'out'
 * holding dir 'img' with 'a.png' gives key 'out/img/a.png'; directories are walked but not stored.
 */
fun buildPathMap(root: FileTreeNode): Map<String, FileTreeNode> {
    val map = mutableEfficientMap<String, FileTreeNode>()
    val stack = ArrayDeque<Pair<FileTreeNode, String>>()
    stack.addLast(root to root.name)

    while (stack.isNotEmpty()) {
        val (node, path) = stack.removeLast()
        if (!node.isDir) {
            map[path] = node
        }

        // Only directories are expanded; a non-directory node's children are ignored even if
        // present.
        if (node.isDir && node.children != null) {
            for (child in node.children) {
                val childPath = path + "/" + child.name
                stack.addLast(child to childPath)
            }
        }
    }

    return map
}

/**
 * Finds target by identity, not equality, breadth-first through removeFirst, and returns its path
 * in the same form as buildPathMap keys, or null when target is not in the tree.
 */
fun getRelativePathFromRoot(root: FileTreeNode, target: FileTreeNode): String? {
    if (root === target) return root.name

    val stack = ArrayDeque<Pair<FileTreeNode, String>>()
    stack.addLast(root to root.name)

    while (stack.isNotEmpty()) {
        val (node, path) = stack.removeFirst()

        if (node === target) return path

        if (node.isDir && node.children != null) {
            for (child in node.children) {
                val childPath = path + "/" + child.name
                stack.addLast(child to childPath)
            }
        }
    }

    return null // not found
}

/**
 * Built from a route that stays fixed for the view model's life; model is the state object
 * returned by provideModel.
 */
internal class OutputPreviewViewModel(val route: MainPages.PreviewOutputRoute) :
    BaseViewModel<OutputPreviewViewModel.OutputPreviewModel>() {
    companion object {
        const val TAG = "OutputPreview"
    }

    val model = OutputPreviewModel(route.chatSessionId)

    private val converterService = ConverterService()
    private val okcService = OKCService()
    /**
     * Html is counted here too, but getOutputWebUrl tests isHtml first, and setup downloads Html
     * as text because it is not office, PDF or image.
     */
    fun isCode(): Boolean {
        return route.fileType == FileType.Txt.ordinal
                || route.fileType == FileType.Code.ordinal
                || route.fileType == FileType.Html.ordinal
                || route.fileType == FileType.Json.ordinal
                || route.fileType == FileType.Epub.ordinal
                || route.fileType == FileType.Csv.ordinal
    }

    fun noSupport(): Boolean {
        return route.noSupport()
    }

    fun isMd(): Boolean {
        return route.isMD()
    }

    fun isHtml(): Boolean {
        return route.isHtml()
    }

    fun isPdf(): Boolean {
        return route.isPdf()
    }

    fun isImage(): Boolean {
        return route.isImage()
    }

    fun isOffice(): Boolean {
        return route.isOffice()
    }

    /**
     * Works only after setup has set isDone; it then fires DownloadFile with shouldPreview false
     * and the file's etag as cache key, handled in registerAllEvents. With previewFile null
     * nothing happens.
     */
    fun clickDownload() {
        if (model.isDone) {
            model.previewFile?.let {
                take(
                    ChatEvents.OKCEvents.DownloadFile(
                        it,
                        false,
                        it.getExtra().etag
                    )
                )
            }
        } else {
            showToast(Res.string.loading_2)
        }
    }

    /**
     * The result is built from model.codeResult.url, so it depends on setup having filled
     * codeResult.
     */
    fun getOutputWebUrl(): String {
        return when {
            isHtml() -> {
                // Html goes to the app's own preview scheme with path 'code', the MIME type and
                // the raw file URL as query parameters.
                URLBuilder("preview://kimichat").apply {
                    path("code")
                    parameters.append("type", "text/html")
                    parameters.append("raw", model.codeResult.url)
                }.buildString()
            }

            isPdf() -> {
                // Desktop and Harmony open a hosted pdfjs viewer page with the file URL as its
                // 'file' parameter; other platforms use toPdfViewerUrl.
                if (isDesktop() || isHarmony()) {
                    URLBuilder("https://statics.pdf-viewer.example/kimi-web-seo/pdf/v5/pdfjs-viewer/viewer.html").apply {
                        parameters.append("file", model.codeResult.url)
                    }.buildString()
                } else {
                    toPdfViewerUrl(model.codeResult.url)
                }
            }

            isOffice() -> {
                // Office files go to an external embed viewer that receives the file URL in its
                // 'src' parameter.
                val officeUrl =
                    URLBuilder("https://view.officeapps.live.com/op/embed.aspx").apply {
                        parameters.append("src", model.codeResult.url)
                    }.buildString()
                officeUrl
            }

            else -> {
                model.codeResult.url
            }
        }
    }

    /**
     * Assigned in init after setup() has launched its coroutine; that coroutine uses it only for
     * text files, after the download.
     */
    private val byteArrayUTF8Decoder: ByteArrayUTF8Decoder

    /**
     * Loads the preview in one coroutine and, for markdown, fetches citations in a second
     * independent one; both write only to model.
     */
    private fun setup() {
        // The tree is taken out of ArtifactPreviewManager at once and kept in
        // model.outputFileTree, which the coroutine reads; removal runs again when the job
        // completes.
        model.outputFileTree = ArtifactPreviewManager.getPreviewFileTree(artifactId = route.chatSessionId)
        ArtifactPreviewManager.removePreviewFileTree(artifactId = route.chatSessionId)
        kimiViewModelScope
            .launch {
                try {
                    val outputFileTree = model.outputFileTree
                    // find matches on route.okcOutputFileUri; with no tree or no match the
                    // coroutine returns early, isDone stays false and clickDownload keeps showing
                    // the loading toast.
                    val file = outputFileTree?.find(matchSubString = route.okcOutputFileUri)
                    if (file == null) return@launch
                    model.previewFile = file

                    // Title is the name before the first dot, e.g. 'report.final.md' gives
                    // 'report'.
                    val title = route.okcOutputViewFileName.substringBefore('.')

                    // These types only need the file URL, so nothing is downloaded and code stays
                    // empty.
                    if (isOffice() || isPdf() || isImage()) {
                        //!需要给url
                        model.codeResult = CodeParseResult(
                            language = "",
                            code = "",
                            title = title,
                            url = file.url,
                            isSinglePreview = false
                        )
                    } else {
                        // For unsupported types codeResult keeps its initial value and only isDone
                        // changes.
                        if (!noSupport()) {
                            val filePath =
                                downloadFile(
                                    url = file.url,
                                    fileName = file.name,
                                    cacheKey = file.getExtra().etag,
                                ) ?: ""
                            // The downloaded file is decoded as UTF-8 text for the code or
                            // markdown view. A failure in download, read or decode is caught
                            // below, which shows a toast and sets isDone.
                            val byteArray = readByteArrayFromFile(filePath)
                            val decodeToString = byteArrayUTF8Decoder.decodeToString(byteArray)
                            model.codeResult = CodeParseResult(
                                language = "",
                                code = decodeToString,
                                title = title,
                                url = file.url,
                                isSinglePreview = false
                            )
                        }
                    }

                    // The lookup maps and the root-relative path are built only on Harmony;
                    // elsewhere outputFileTreeMap, outputPathMap and relativeFilePathToRoot keep
                    // their empty defaults.
                    if (isHarmony()) {
                        val fileRoot: FileTreeNode? = model.outputFileTree
                        model.outputFileTreeMap = fileRoot?.collectLeafFilesIterative() ?: kimiMutableStateMapOf()
                        // 构建路径映射表，并基于整个树计算相对路径
                        val currentFileRoot = model.outputFileTree
                        val currentFile = model.previewFile
                        Log.d(TAG) { "currentFileRoot:$currentFileRoot currentFile:$currentFile" }
                        if (currentFileRoot != null && currentFile != null) {
                            // buildPathMap keys and getRelativePathFromRoot's result share the
                            // root-prefixed form, the same form resolveImageRelativeToRoot
                            // produces when given this path as base.
                            model.outputPathMap = buildPathMap(currentFileRoot)
                            // previewFile came from find on the same tree, so it is located by
                            // identity; a null result stores an empty string.
                            val relativePath = getRelativePathFromRoot(currentFileRoot, currentFile)
                            model.relativeFilePathToRoot = relativePath ?: ""
                        }
                    }
                    // isDone is set here and in the catch below, so loading ends either way except
                    // on cancellation or the early return.
                    model.isDone = true
                } catch (e: Exception) {
                    // Cancellation is rethrown so the coroutine stops instead of showing a failure
                    // toast.
                    if (e is CancellationException) throw e
                    Log.e(TAG) { "OutputPreview setup出错: ${e.message}" }
                    showToast(Res.string.file_download_failure)
                    model.isDone = true
                }
            }
            .invokeOnCompletion { throwable ->
                //准备好资源后删掉
                ArtifactPreviewManager.removePreviewFileTree(artifactId = route.chatSessionId)
                // The completion handler runs on success, failure and cancellation, and logs any
                // throwable.
                Log.d(TAG) {
                    "任务完成，已移除 ${route.chatSessionId}${throwable?.let { ", 错误: ${throwable.message}" } ?: ""}"
                }
            }
        // Citations are fetched only for markdown; failures are logged and leave citationsResp
        // null, so refClick then opens nothing.
        if (isMd()) {
            kimiViewModelScope
                .launch {
                    try {
                        val citationsRes =
                            okcService.getCitationsByChat(GetCitationsByChatRequest(chatId = route.chatSessionId))
                        if (citationsRes.successful && citationsRes.data != null) {
                            Log.d(TAG) { "get citations: size = ${citationsRes.data?.citations?.size}" }
                            model.citationsResp =
                                citationsRes.data
                        }
                    } catch (error: Exception) {
                        Log.e(TAG) { "getCitationsByChat error: ${error.message}" }
                    }
                }
        }
    }


    init {
        setup()
        byteArrayUTF8Decoder =
            ByteArrayUTF8Decoder.create()
    }

    override fun provideModel(): OutputPreviewModel {
        return model
    }

    /**
     * PreviewEvents.Download fetches the markdown file in the chosen format through
     * converterService; OKCEvents.DownloadFile saves, previews or shares the raw file.
     */
    override fun registerAllEvents() {
        //下载
        register(PreviewEvents.Download::class) {
            Log.d(TAG) { "register all events Download" }
            onDownloadEvent(
                "msh_file_artifacts_download_click",
                it.fileType
            )
            // Exactly one of chat id and share id is sent, a non-empty shareId replacing the chat
            // session id; sandboxUri falls back to empty when previewFile is not yet set.
            downloadMdFile(
                converterService,
                route.okcOutputViewFileName,
                DocumentSource(
                    type = DocumentSourceType.DOCUMENT_SOURCE_TYPE_OKC_SANDBOX,
                    _sandbox = DocumentSource.OKCSandbox(
                        _chatId = if (route.shareId.isNotEmpty()) {
                            null
                        } else {
                            route.chatSessionId
                        },
                        _chatShareId = if (route.shareId.isEmpty()) {
                            null
                        } else {
                            route.shareId
                        },
                        sandboxUri = model.previewFile?.getExtra()?.sandboxUri ?: "",
                    )
                ),
                it.downloadType,
            )
        }

        //下载文件
        register(ChatEvents.OKCEvents.DownloadFile::class) { event ->
            Log.d(TAG) { "register all events DownloadFile" }
            // The extension is the text after the last dot, lowercased, e.g. 'Data.CSV' gives
            // 'csv'; a name without a dot is used whole.
            val fileType = event.fileTreeNode.name.substringAfterLast('.').lowercase()
            // shouldPreview picks the tracking event: a preview event here, or a download click
            // via onDownloadEvent.
            if (event.shouldPreview) {
                ChatTracker.okcPreviewFile(
                    conversationId = route.chatSessionId,
                    fileType = fileType
                )
            } else {
                onDownloadEvent(
                    "msh_file_artifacts_download_click",
                    fileType
                )
            }
            showLoading(getStringResource(Res.string.downloading))
            // Images outside Harmony are saved to the album through the share implementation,
            // which hides the loading in its callback; everything else is downloaded.
            if (isImage() && !isHarmony()) {
                appService.createShareImpl().shareByType(
                    model = this@OutputPreviewViewModel,
                    data = IShare.ShareData.Image(event.fileTreeNode.url),
                    type = ShareChannelType.SaveToAlbum,
                    onResult = { _, _, _ ->
                        hideLoading()
                    }
                )
            } else {
                //保存到本地
                val filePath = downloadFile(
                    url = event.fileTreeNode.url,
                    fileName = event.fileTreeNode.name,
                    cacheKey = event.cacheKey,
                ) ?: ""
                hideLoading()

                // A null from downloadFile was mapped to an empty path and is treated as failure.
                if (filePath.isEmpty()) {
                    showToast(Res.string.file_download_failure)
                } else {
                    // A preview opens the file with the system viewer; otherwise the success event
                    // is tracked and the export share panel opens.
                    if (event.shouldPreview) {
                        previewFileWithSystem(filePath = filePath)
                    } else {
                        onDownloadEvent(
                            "msh_file_artifacts_download_success",
                            fileType
                        )
                        //弹出分享面板
                        appService.createShareImpl().shareByType(
                            model = this@OutputPreviewViewModel,
                            data = IShare.ShareData.ExportFile(
                                exportFileInfo = ExportFileInfo(
                                    filePath = filePath
                                )
                            ),
                            type = ShareChannelType.ExportFile,
                            onResult = { _, _, _ ->
                                hideLoading()
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Reports a download tracking event with the route's context; agentModeType is converted with
     * forNumber.
     */
    private fun onDownloadEvent(name: String, fileType: String) {
        ChatTracker.okcDownloadFile(
            eventName = name,
            conversationId = route.chatSessionId,
            fileType = fileType,
            agentModeType = KimiPlus.AgentMode.Type.forNumber(route.agentModeType),
            requestScenario = route.scenario,
            botId = route.kimiPlusId
        )
    }

    /**
     * Most fields delegate to KimiMutableState, while outputFileTreeMap and outputPathMap are
     * plain properties that setup replaces wholesale.
     */
    class OutputPreviewModel(val chatId: String) : BaseModel() {
        private var codeResultState = KimiMutableState(
            CodeParseResult()
        )
        var codeResult by codeResultState

        private var previewFileState: KimiMutableState<FileTreeNode?> = KimiMutableState(null)
        var previewFile by previewFileState

        private var citationsRespState: KimiMutableState<GetCitationsByChatResponse?> = KimiMutableState(null)
        var citationsResp by citationsRespState

        private var outputFileTreeState: KimiMutableState<FileTreeNode?> = KimiMutableState(null)
        var outputFileTree by outputFileTreeState
        var outputFileTreeMap: Map<String, String> = kimiMutableStateMapOf()
        var outputPathMap: Map<String, FileTreeNode> = kimiMutableStateMapOf()
        //相对于根目录的路径
        private var relativeFilePathToRootState = KimiMutableState("")
        var relativeFilePathToRoot by relativeFilePathToRootState
        private var isDoneState: KimiMutableState<Boolean> = KimiMutableState(false)
        var isDone by isDoneState

        val downloadMenuList =
            listOf(
                DownloadMenuItem(
                    DocumentType.DOCUMENT_TYPE_MARKDOWN,
                    getStringResource(Res.string.file_preview_download_markdown)
                ),
                DownloadMenuItem(
                    DocumentType.DOCUMENT_TYPE_PDF,
                    getStringResource(Res.string.file_preview_download_markdown_as_pdf)
                ),
                DownloadMenuItem(
                    DocumentType.DOCUMENT_TYPE_DOCX,
                    getStringResource(Res.string.file_preview_download_markdown_as_word)
                ),
            )

        private var downloadMenuVisibleState: KimiMutableState<Boolean> = KimiMutableState(false)
        var downloadMenuVisible by downloadMenuVisibleState

        /**
         * Finds the citation whose id equals the ref's id as a string and opens its URL in a web
         * page; with no citations or no match nothing opens, but the click is still logged.
         */
        fun refClick(ref: RefItem) {
            val url = citationsResp?.citations?.find { it.id == ref.refId.toString() }?.url
            url?.let { appService.openWebPageImpl(WebPageConfig(url = it)) }
            Log.d(TAG) { "refPreviewClick: $ref" }
        }

        /**
         * Same lookup as refClick for an id that is already a string.
         */
        fun refClickId(refId: String) {
            val url = citationsResp?.citations?.find { it.id == refId }?.url
            url?.let { appService.openWebPageImpl(WebPageConfig(url = it)) }
            Log.d(TAG) { "refPreviewClick: $refId" }
        }
    }
}
