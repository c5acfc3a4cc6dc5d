/*
 * Drives a preview screen for one artifact block of a chat message. It collects a live stream of
 * updates for the route's message, picks out the matching block and keeps an observable model of
 * code, completion flag, preview URL and share URL. When the route carries a URL, the content is
 * fetched over HTTP instead, and both URLs are taken from the route as they are. Preview and share
 * URLs are built lazily from the artifact id or from a chat share, and are reused once set. Events
 * registered in registerAllEvents run refresh, copy, share, download and reference actions against
 * this same model.
 */
package com.garnolio.kimichat.chat.preview.artifact

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactShare
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType
import com.garnolio.kimi.proto.kimi.chat.v1.ArtifactBlock
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ArtifactService
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ShareArtifactRequest
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ConverterService
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSource
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSourceType
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.api.ShareApiService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.extensions.getLanguage
import com.garnolio.kimichat.chat.markdowncode.CodeParseResult
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.preview.downloadMdFile
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.sub.doOnRagRefOpt
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.CreateShare
import com.garnolio.kimichat.share.model.ExportFileInfo
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.code_is_outputting
import kimi.shared.generated.resources.generating
import kimi.shared.generated.resources.operation_failed_and_retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.showToast

class ArtifactPreviewViewModel(val route: MainPages.PreviewArtifactRoute) : BaseViewModel<ArtifactPreviewViewModel.ArtifactPreviewModel>() {
    companion object {
        private const val TAG = "ArtifactPreviewViewModel"

        // Artifact type constants
        private const val TYPE_MARKDOWN = "markdown"
        private const val TYPE_CODE = "code"

        // URL path constants
        private const val PREVIEW_PATH = "preview"
        val ARTIFACT_PATH = "artifact"
        private const val VERSION_PARAM = "version"
        private const val BLOCK_ID_PARAM = "blockId"

        // URL building
        private val artifactPreviewBaseUrl = AppEnv.appApiEnvUrl

        /**
         * Starts from the app API base URL, appends each part as path segments after its existing
         * path, then adds every query pair. For example, parts ["artifact", "abc"] with {version:
         * "3"} give <base>/artifact/abc?version=3.
         */
        fun buildArtifactUrl(
            pathParts: List<String>,
            queryParams: Map<String, String> = emptyMap()
        ): String {
            val builder = URLBuilder(artifactPreviewBaseUrl)
            pathParts.forEach { part -> builder.appendPathSegments(part) }
            queryParams.forEach { (key, value) -> builder.parameters.append(key, value) }
            return builder.buildString()
        }
    }

    /**
     * Each var below reads and writes the value of its own KimiMutableState holder, so the view
     * model changes screen state only through these properties.
     */
    class ArtifactPreviewModel(val chatId: String) : BaseModel() {
        /**
         * Holds this screen's message as a one-message session, so reference options can act on it
         * through doOnRagRefOpt.
         */
        val chatModel = ChatModel(true)

        private val messageItemState = KimiMutableState(MessageItem.empty)
        private val codeResultState = KimiMutableState(CodeParseResult())
        private val artifactState = KimiMutableState(ArtifactBlock())
        private val isDoneState = KimiMutableState(false)
        private val downloadMenuVisibleState = KimiMutableState(false)
        private val needRefreshingState = KimiMutableState(false)
        private val sharePanelVisibleState = KimiMutableState(false)
        /**
         * A non-empty id here makes createDirectShareUrl skip another share request.
         */
        private val artifactShareState = KimiMutableState(ArtifactShare())
        /**
         * An empty string means "not built yet". createPreviewUrl uses that emptiness as its only
         * guard.
         */
        private val artifactPreviewUrlState = KimiMutableState("")
        /**
         * Once this is non-empty, sharePreview opens the panel at once without any request.
         */
        private val artifactShareUrlState = KimiMutableState("")

        var messageItem: MessageItem
            get() = messageItemState.value
            set(value) { messageItemState.value = value }

        var codeResult: CodeParseResult
            get() = codeResultState.value
            set(value) { codeResultState.value = value }

        var artifact: ArtifactBlock
            get() = artifactState.value
            set(value) { artifactState.value = value }

        var isDone: Boolean
            get() = isDoneState.value
            set(value) { isDoneState.value = value }

        var downloadMenuVisible: Boolean
            get() = downloadMenuVisibleState.value
            set(value) { downloadMenuVisibleState.value = value }

        var needRefreshing: Boolean
            get() = needRefreshingState.value
            set(value) { needRefreshingState.value = value }

        var sharePanelVisible: Boolean
            get() = sharePanelVisibleState.value
            set(value) { sharePanelVisibleState.value = value }

        var artifactShare: ArtifactShare
            get() = artifactShareState.value
            set(value) { artifactShareState.value = value }

        var artifactPreviewUrl: String
            get() = artifactPreviewUrlState.value
            set(value) { artifactPreviewUrlState.value = value }

        var artifactShareUrl: String
            get() = artifactShareUrlState.value
            set(value) { artifactShareUrlState.value = value }

        /**
         * Chosen once when the model is built: desktop offers only CopyContent, and other
         * platforms offer four channels.
         */
        val shareChannels: List<ShareChannelType> = if (isDesktop()) {
            listOf(ShareChannelType.CopyContent)
        } else {
            listOf(
                ShareChannelType.WeChatSession, ShareChannelType.WeChatTimeline, ShareChannelType.CopyContent, ShareChannelType.SystemShare
            )
        }
    }

    val model = ArtifactPreviewModel(route.chatSessionId)

    private val artifactService = ArtifactService()

    private val converterService = ConverterService()

    /**
     * The route stores the type as an int, so it is compared with the proto enum's number.
     */
    fun isCode(): Boolean {
        return route.artifactType == ArtifactType.ARTIFACT_TYPE_CODE.number
    }

    fun isMd(): Boolean {
        return route.artifactType == ArtifactType.ARTIFACT_TYPE_MARKDOWN.number
    }

    /**
     * Collection starts at construction, so processMessage can run before the UI sends any event.
     */
    init {
        setupArtifactStream()
    }

    /**
     * 设置Artifact流监听
     */
    private fun setupArtifactStream() {
        // The completion handler runs whether collection ends normally, throws or is cancelled
        // with the scope. If getPreviewState returns null, nothing is collected, the job ends at
        // once and the entry is still removed.
        kimiViewModelScope.launch {
            try {
                // 获取预览状态
                val previewState = ArtifactPreviewManager.getPreviewState(route.messageId)

                // 监听预览状态
                previewState?.collect { processMessage(it) }

            } catch (e: Exception) {
                Log.d(TAG) { "Artifact流出错: ${e.message}" }
            }
        }.invokeOnCompletion {
            // 无论流正常完成还是出错，都移除预览状态
            ArtifactPreviewManager.removePreviewState(route.messageId)
            Log.d(TAG) { "流任务完成，已移除 ${route.messageId}${if (it != null) ", 错误: ${it.message}" else ""}" }
        }
    }

    /**
     * 初始化Artifact数据
     */
    internal fun processMessage(message: MessageItem) {
        // Every stream update replaces the stored message and rebuilds the chat model as a
        // one-message session for this chat.
        model.messageItem = message
        model.chatModel.currentSession = Chat(route.chatSessionId)
        model.chatModel.updateMessages(listOf(message))

        try {

            // A route URL marks the preview as done at once. Because the preview URL is set here,
            // later createPreviewUrl calls return without building anything.
            if (route.url.isNotEmpty()) { //OKC 预览数据处理
                model.artifactPreviewUrl = route.url
                model.artifactShareUrl = route.url
                model.isDone = true
                model.artifact = ArtifactBlock(route.artifactBlockId)

                // This fetch is launched on every processMessage call, so each stream update
                // starts another request for the same URL.
                kimiViewModelScope.launch { // okc 请求code单独走
                    val codeResult = getOKCArtifactUrlContent()
                    model.codeResult = codeResult
                }
                Log.d(TAG) { "processMessage: 处理okc预览数据${model.artifact} routeUrl:${route.url}" }
            } else { // 非okc 走这里
                // If no block matches the route's block id, the method returns and leaves the
                // artifact state as it was. isDone is true once the message stops streaming or the
                // block is not the last one. For example, while blocks [A, B] stream, a route on A
                // is done and a route on B is not, until the stream ends.
                val (artifact, isDone) = message.data.blocks.find { it.id == route.artifactBlockId }
                    ?.let { blockData ->
                        val isLast = message.isLastBlock(route.artifactBlockId)
                        blockData.artifact to (!message.isStreamingOrCancelingMessage() || !isLast)
                    } ?: return
                updateModelWithArtifactData(artifact, isDone)
                Log.d(TAG) { "收到来自 ${message.data.id} 的流消息, isDone=${isDone}, artifact=${artifact.type}" }
            }

        } catch (e: Exception) {
            Log.d(TAG) { "Error processing message: ${e.message}" }
        }
    }

    // 获取okc code内容
    suspend fun getOKCArtifactUrlContent(): CodeParseResult {
        // Runs on ioDispatcher and returns the response body labeled "html" whatever the HTTP
        // status, since the status is only logged. An exception instead gives a result whose code
        // is the error message.
        return withContext(ioDispatcher) {
            try {
                val code = KimiNet2.kimiKtor.request(route.url) {
                    method = HttpMethod.Get
                    contentType(ContentType.Application.Json)
                    headers {
                        // The bearer token is attached only when the URL's host matches the app
                        // API host or the Kimi API host.
                        if (isAppApiHost(route.url)) {
                            append(HttpHeaders.Authorization, "Bearer ${AccountManager.getAccessToken()}")
                        }
                    }
                }
                Log.d(TAG) { "getOKCArtifactUrlContent response status: ${code.status.value}" }
                val content = code.bodyAsText()
                return@withContext CodeParseResult("html", content)
            } catch (e: Exception) {
                Log.e(TAG) { "getOKCArtifactUrlContent response error: ${e.message}" }
                return@withContext CodeParseResult(code = e.message.toString())
            }
        }
    }

    /**
     * Hosts are compared case-insensitively. An empty host, or any exception while parsing, yields
     * false.
     */
    private fun isAppApiHost(url: String): Boolean {
        return try {
            val host = Url(url).host
            host.isNotEmpty() && (
                host.equals(Url(artifactPreviewBaseUrl).host, ignoreCase = true) ||
                    host.equals(Url("${KimiNet2.apiBaseUrl(Host.Kimi)}").host, ignoreCase = true)
                )
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 更新模型中的Artifact数据
     */
    private fun updateModelWithArtifactData(artifact: ArtifactBlock, isDone: Boolean) {
        // Language comes from the block itself. The preview URL is requested only once the block
        // is done, so a block that is still streaming never gets one.
        model.artifact = artifact
        val content = artifact.content
        val language = artifact.getLanguage()
        model.codeResult = CodeParseResult(language, content)
        model.isDone = isDone

        if (isDone) {
            createPreviewUrl()
        }
    }

    override fun provideModel() = model

    override fun registerAllEvents() {
        // createPreviewUrl returns at once if a URL already exists, so in that case this event
        // only raises needRefreshing for the screen.
        register<PreviewEvents.Refresh> {
            createPreviewUrl()
            model.needRefreshing = true
        }

        register<PreviewEvents.CopyCode> {
            handleCopyCodeEvent()
        }

        register<PreviewEvents.Share> {
            sharePreview()
        }

        register<PreviewEvents.CloseShare> {
            model.sharePanelVisible = false
        }

        // Markdown artifacts are converted through the converter service, using the artifact's id
        // and version, and nothing happens without an artifactId. All other types go to the PDF
        // export.
        register<PreviewEvents.Download> { downloadEvent ->
            if (isMd()) {
                if(model.artifact.artifactId.isEmpty()) {
                    return@register
                }
                // The click is tracked before the download starts. Success is tracked only when
                // the callback reports true.
                onDownloadEvent("msh_file_artifacts_download_click", downloadEvent)
                downloadMdFile(
                    converterService,
                    model.artifact.title.ifEmpty { "kimi_artifact_${currentTimeMillis()}" },
                    DocumentSource(DocumentSourceType.DOCUMENT_SOURCE_TYPE_ARTIFACT, DocumentSource.ChatArtifact(model.artifact.artifactId, model.artifact.version)),
                    downloadEvent.downloadType,
                ) { success ->
                    if (success) {
                        onDownloadEvent("msh_file_artifacts_download_success", downloadEvent)
                    }
                }
            } else {
                downloadArtifact()
            }
        }

        // Reference options act on the chat model that holds this screen's message.
        register<ChatEvents.RagReferenceOpt> {
            model.chatModel.doOnRagRefOpt(it.opt)
        }
    }

    /**
     * The reported file kind is always "md". The chosen export format is mapped separately from
     * downloadType.
     */
    private fun onDownloadEvent(tag: String, event: PreviewEvents.Download) {
        ChatTracker.okcDownloadFile(tag, route.chatSessionId, "md",
            KimiPlus.AgentMode.Type.forNumber(route.agentModeType), route.scenario, route.kimiPlusId,
            FileTypeUtils.getFileType(event.downloadType))
    }

    /**
     * 下载Artifact PDF
     */
    fun downloadArtifact() {
        // 对okc遮弊下载
        if (model.artifact.artifactId.isEmpty()) {
            return
        }

        // The loading shown here is hidden only in the share callback, which ignores all three of
        // its arguments.
        ChatTracker.reportDownload(model.chatId, model.messageItem)
        showLoading(getStringResource(Res.string.generating))

        val shareImpl = appService.createShareImpl()
        // The PDF endpoint takes the artifact id in the path and the version as a query. The file
        // name falls back to a timestamped name when the title is empty.
        shareImpl.shareByType(
            this,
            IShare.ShareData.ExportFile(
                ExportFileInfo(
                    "${KimiNet2.apiBaseUrl(Host.Kimi)}/api/artifact/${model.artifact.artifactId}/pdf?version=${model.artifact.version}",
                    "${model.artifact.title.ifEmpty { "kimi_artifact_${currentTimeMillis()}" }}.pdf",
                    {
                        method = HttpMethod.Get
                    }
                )
            ),
            ShareChannelType.ExportFile,
            { _, _, _ ->
                hideLoading()
            }
        )
    }

    /**
     * 处理复制代码事件
     */
    private fun handleCopyCodeEvent() {
        // Copying is refused while the block is still streaming, so a partial code result is never
        // put on the clipboard.
        if (model.isDone) {
            copyToClipboard(model.codeResult.code)
            Res.string.copy_success.showToast()
        } else {
            Res.string.code_is_outputting.showToast()
        }
    }

    /**
     * 创建预览URL
     */
    fun createPreviewUrl() {
        // 已经有预览链接了
        if (model.artifactPreviewUrl.isNotEmpty()) {
            return
        }

        kimiViewModelScope.launch {
            // With an artifact id, the URL is <base>/artifact/<id>, plus ?version=<v> only when a
            // version is set. This path leaves the share URL empty, so sharing later still calls
            // the share API.
            if (model.artifact.artifactId.isNotEmpty()) {
                createDirectArtifactPreviewUrl()
            } else {
                createFallbackPreviewUrl()
            }
        }
    }

    /**
     * 通过artifact_id直接创建预览URL
     */
    private suspend fun createDirectArtifactPreviewUrl() {
        // 直接通过artifact_id创建预览URL
        model.artifactPreviewUrl = buildArtifactUrl(
            pathParts = listOf(ARTIFACT_PATH, model.artifact.artifactId),
            queryParams = if (model.artifact.version.isNotEmpty()) mapOf(VERSION_PARAM to model.artifact.version) else emptyMap()
        )
    }

    /**
     * 通过share_id创建预览URL（fallback）
     */
    private suspend fun createFallbackPreviewUrl() {
        Log.d(TAG) { "Artifact ID is empty, using fallback logic" }

        // Creates a chat share that holds only this message. Its id then addresses the preview
        // page, and blockId selects this block within it.
        val response = ShareApiService.createShare(
            CreateShare.Req(
                route.chatSessionId,
                listOf(model.messageItem.data.id)
            )
        )

        val result = response.data
        if (response.successful && result != null) {
            Log.d(TAG) { "Artifact preview createShare 调用成功：: ${result.id}" }

            model.artifactPreviewUrl = buildArtifactUrl(
                pathParts = listOf(PREVIEW_PATH, result.id),
                queryParams = mapOf(BLOCK_ID_PARAM to route.artifactBlockId)
            )
            // Setting the share URL as well lets a later sharePreview open the panel without a
            // second request.
            model.artifactShareUrl = model.artifactPreviewUrl
        } else {
            // On failure the preview URL stays empty, so the next Refresh or completed update
            // tries again.
            Log.d(TAG) { "Artifact preview 创建fallback share ID 失败 : ${response.errorResponse.message}" }
        }
    }

    /**
     * 分享预览
     */
    fun sharePreview() {
        kimiViewModelScope.launch {
            Log.d(TAG) { "【分享】Artifact预览: ${model.artifact.artifactId}" }

            // 检查是否已经有分享链接
            if (model.artifactShareUrl.isNotEmpty()) {
                Log.d(TAG) { "【分享】Artifact预览的shareUrl 已经存在: ${model.artifactShareUrl}" }
                model.sharePanelVisible = true
                return@launch
            }

            // hideLoading sits in the finally block, so the indicator is cleared even when a share
            // call throws.
            showLoading()

            try {
                if (model.artifact.artifactId.isEmpty()) {
                    // Fallback: artifactId为空时使用messageId创建分享
                    createLegacyShareUrl()
                } else {
                    // 直接通过artifact_id调用新接口创建分享
                    createDirectShareUrl()
                }
                // The panel opens only if one of the two paths actually produced a URL. A failed
                // request leaves it closed.
                if (model.artifactShareUrl.isNotEmpty()) {
                    model.sharePanelVisible = true
                }
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * 通过messageId创建分享链接（fallback）
     */
    suspend fun createLegacyShareUrl() {
        // Repeats the caller's guard, so direct callers also avoid creating a second share.
        if (model.artifactShareUrl.isNotEmpty()) return

        // Makes the same request as the preview fallback. Only the share URL is set, in the shape
        // <base>/preview/<shareId>?blockId=<block>.
        val response = ShareApiService.createShare(
            CreateShare.Req(
                route.chatSessionId,
                listOf(model.messageItem.data.id)
            )
        )

        val result = response.data
        if (response.successful && result != null) {
            Log.d(TAG) { "【分享】Artifact 成功获取 share ID: ${result.id}" }
            model.artifactShareUrl = buildArtifactUrl(
                pathParts = listOf(PREVIEW_PATH, result.id),
                queryParams = mapOf(BLOCK_ID_PARAM to route.artifactBlockId)
            )
        } else {
            Log.d(TAG) { "【分享】Artifact的fallback share id 获取失败: ${response.errorResponse.message}" }
        }
    }

    /**
     * 通过artifact_id创建分享链接
     */
    suspend fun createDirectShareUrl() {
        // Skips the request if either a share record or a share URL already exists.
        if (model.artifactShare.id.isNotEmpty() || model.artifactShareUrl.isNotEmpty()) return

        val response = artifactService.shareArtifact(ShareArtifactRequest(model.artifact.artifactId))
        val artifactShare = response.data
        if (response.successful && artifactShare != null) {
            Log.d(TAG) { "调用 ShareArtifact v2 share API 成功: $artifactShare" }
            // The stored share id, not the artifact id, goes into the URL:
            // <base>/preview/<shareId>, plus ?version=<v> when the artifact has a version.
            model.artifactShare = artifactShare.artifactShare
            model.artifactShareUrl = buildArtifactUrl(
                listOf(PREVIEW_PATH, model.artifactShare.id),
                if (model.artifact.version.isNotEmpty()) mapOf(VERSION_PARAM to model.artifact.version) else emptyMap()
            )
        } else {
            // Only this path shows a toast on failure. The legacy path only logs.
            getStringResource(Res.string.operation_failed_and_retry).showToast()
            Log.d(TAG) { "调用 ShareArtifact v2 share API 失败: ${response.errorResponse.message}" }
        }
    }
}
