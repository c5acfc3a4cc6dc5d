/*
 * Previews one artifact block from a chat message and handles refreshing, copying, sharing and PDF
 * export for it. On creation it collects a per-message stream from ArtifactPreviewManager, and
 * each emitted MessageItem updates the shared ArtifactPreviewModel with the block's code and a
 * done flag. Once the block is done, a preview URL is built, either from the artifact id or from a
 * share created for the whole message. When the route carries a URL, the stream content is ignored
 * and the code is fetched from that URL over HTTP instead. Preview and share URLs are built lazily
 * and kept once non-empty, so later calls reuse them.
 */
package com.garnolio.kimichat.chat.preview.artifact

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactShare
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType
import com.garnolio.kimi.proto.kimi.chat.v1.ArtifactBlock
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ArtifactService
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ShareArtifactRequest
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.api.ShareApiService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.extensions.language
import com.garnolio.kimichat.chat.markdowncode.CodeParseResult
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.showToast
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
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.code_is_outputting
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.generating
import kimi.shared.generated.resources.operation_failed_and_retry

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Everything depends on the route: messageId selects the stream, artifactBlockId picks the block,
 * a non-empty url switches to the fetched-content path, and artifactType decides isCode.
 */
class ArtifactPreviewViewModel(private val route: MainPages.PreviewArtifactRoute) :
    BaseViewModel<ArtifactPreviewViewModel.ArtifactPreviewModel>() {

    /**
     * This single instance is also returned by provideModel, so all observable UI state lives
     * here, keyed by the route's chat session id.
     */
    val model = ArtifactPreviewModel(route.chatSessionId)
    private val artifactService = ArtifactService()

    /**
     * The route stores the type as an int, so it is compared with the proto enum's number rather
     * than the enum itself.
     */
    fun isCode(): Boolean {
        return route.artifactType == ArtifactType.ARTIFACT_TYPE_CODE.number
    }

    /**
     * Runs after the property initializers above it, so model and artifactService already exist
     * when the stream starts.
     */
    init {
        setupArtifactStream()
    }

    private fun setupArtifactStream() {
        // The job's completion handler removes this message's preview state from
        // ArtifactPreviewManager whether the job ends normally, by error or by cancellation, so
        // the stream cannot be collected again by a later instance.
        kimiViewModelScope.launch {
            try {
                // If no preview state is registered for the message, the coroutine ends without
                // collecting, and the completion handler still runs.
                val previewState = ArtifactPreviewManager.getPreviewState(route.messageId) ?: return@launch
                previewState.collect(object : FlowCollector<MessageItem> {
                    override suspend fun emit(value: MessageItem) {
                        processMessage(value)
                    }
                })
            } catch (e: Exception) {
                Log.d(TAG) { "Artifact流出错: ${e.message}" }
            }
        }.invokeOnCompletion { error ->
            ArtifactPreviewManager.removePreviewState(route.messageId)
            Log.d(TAG) { "流任务完成，已移除 ${route.messageId}${if (error != null) ", 错误: ${error.message}" else ""}" }
        }
    }

    /**
     * The message is stored before any branch, so even an emission without the target block
     * updates messageItem.
     */
    private fun processMessage(messageItem: MessageItem) {
        model.messageItem = messageItem

        try {
            // With a route URL, the result is treated as finished at once. Preview and share URLs
            // both become the route URL, which also makes createPreviewUrl a no-op and lets
            // sharePreview open the panel immediately.
            if (route.url.isNotEmpty()) {
                model.artifactPreviewUrl = route.url
                model.artifactShareUrl = route.url
                model.isDone = true
                model.artifact = ArtifactBlock(route.artifactBlockId)
                // The fetch runs asynchronously, and codeResult is replaced when it returns. Every
                // emission on this path launches another fetch.
                kimiViewModelScope.launch {
                    model.codeResult = getOKCArtifactUrlContent()
                }
                Log.d(TAG) { "processMessage: 处理okc预览数据${model.artifact} routeUrl:${route.url}" }
                return
            }

            // A message that does not contain the block leaves the artifact, code and done flag
            // unchanged.
            val artifactBlock = messageItem.data.blocks.find { it.id == route.artifactBlockId }
                ?: return

            // A block counts as done when the message has stopped streaming or cancelling, or when
            // another block follows it. For example, in a streaming message with blocks A and B, A
            // is done and B is not.
            val isDone = !messageItem.isStreamingOrCancelingMessage()
                    || !messageItem.isLastBlock(route.artifactBlockId)

            updateModelWithArtifactData(artifactBlock.artifact, isDone)

            Log.d(TAG) { "收到来自 ${messageItem.data.id} 的流消息, isDone=$isDone, artifact=${artifactBlock.artifact.type}" }
        } catch (e: Exception) {
            Log.d(TAG) { "Error processing message: ${e.message}" }
        }
    }

    /**
     * The body is returned as HTML code whatever the response status is. On any exception, the
     * exception's message becomes the code text, using CodeParseResult's default language.
     */
    suspend fun getOKCArtifactUrlContent(): CodeParseResult {
        return withContext(ioDispatcher) {
            try {
                val kimiKtor = KimiNet2.kimiKtor
                val response: HttpResponse = kimiKtor.prepareGet(route.url) {
                    contentType(ContentType.Application.Json)
                    headers {
                        // The bearer token is attached only when the target host matches a known
                        // Kimi host, so other URLs are requested without it.
                        if (isKimiHost(route.url)) {
                            append(HttpHeaders.Authorization, "Bearer ${AccountManager.accessToken}")
                        }
                    }
                }.execute()

                Log.d(TAG) { "getOKCArtifactUrlContent response status: ${response.status.value}" }
                return@withContext CodeParseResult(language = "html", code = response.bodyAsText())
            } catch (e: Exception) {
                Log.e(TAG) { "getOKCArtifactUrlContent response error: ${e.message}" }
                return@withContext CodeParseResult(code = e.message.toString())
            }

        }
    }

    /**
     * An unparsable or empty host returns false. Otherwise the host is compared case-insensitively
     * with the hosts of the API base URL and the preview base URL, and a base that fails to parse
     * matches nothing.
     */
    private fun isKimiHost(url: String): Boolean {
        val host = runCatching { Url(url).host }.getOrNull()
        if (host.isNullOrEmpty()) return false
        return listOf(KimiNet2.apiBaseUrl(Host.Kimi), artifactPreviewBaseUrl).any { base ->
            runCatching { Url(base).host }.getOrNull()?.equals(host, ignoreCase = true) == true
        }
    }

    /**
     * Called on every emission, so the artifact and code track the stream. createPreviewUrl is
     * called only once the block is done, and it does nothing if a URL already exists.
     */
    private fun updateModelWithArtifactData(artifact: ArtifactBlock, isDone: Boolean) {
        model.artifact = artifact
        model.codeResult = CodeParseResult(artifact.language, artifact.content)
        model.isDone = isDone

        if (isDone) {
            createPreviewUrl()
        }
    }

    override fun provideModel(): ArtifactPreviewModel = model

    /**
     * Refresh sets needRefreshing for the UI after trying to build the preview URL. Nothing in
     * this class resets the flag.
     */
    override fun registerAllEvents() {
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

        register<PreviewEvents.Download> {
            downloadArtifact()
        }
    }

    /**
     * Requires an artifact id. The PDF URL always carries a version query, which is empty when the
     * artifact has no version, and the file name falls back to a timestamp when the title is
     * empty.
     */
    fun downloadArtifact() {
        if (model.artifact.artifactId.isEmpty()) return
        showLoading(getStringResource(Res.string.generating))
        val share = appService.createShareImpl()
        val artifactPdfUrl = "${KimiNet2.apiBaseUrl(Host.Kimi)}/api/artifact/${model.artifact.artifactId}/pdf?version=${model.artifact.version}"
        val fileName = model.artifact.title.ifEmpty { "kimi_artifact_${currentTimeMillis()}" }
        val exportFileInfo = ExportFileInfo(artifactPdfUrl, "$fileName.pdf", { method = HttpMethod.Get })
        // The callback ignores its arguments and hides the loading indicator on every outcome it
        // reports.
        share.shareByType(this, IShare.ShareData.ExportFile(exportFileInfo), ShareChannelType.ExportFile, { _, _, _ ->
            hideLoading()
        })
    }

    /**
     * Copying is refused while the block is still streaming, because codeResult may be incomplete.
     */
    private fun handleCopyCodeEvent() {
        if (model.isDone) {
            copyToClipboard(model.codeResult.code)
            showToast(Res.string.copy_success)
        } else {
            showToast(Res.string.code_is_outputting)
        }
    }

    /**
     * 创建artifact预览URL
     */
    fun createPreviewUrl() {
        // The preview URL is built only once. The id check runs inside the coroutine, so it reads
        // model.artifact as it is at that moment, and two calls made before the first one finishes
        // can both launch.
        if (model.artifactPreviewUrl.isNotEmpty()) return

        kimiViewModelScope.launch {
            if (model.artifact.artifactId.isNotEmpty()) {
                createDirectArtifactPreviewUrl()
            } else {
                createFallbackPreviewUrl()
            }
        }
    }

    /**
     * Produces the base URL plus /artifact/<id>, adding ?version=<v> only when a version exists.
     * For example, id a1 with version 3 gives base/artifact/a1?version=3.
     */
    private suspend fun createDirectArtifactPreviewUrl() {
        model.artifactPreviewUrl = buildArtifactUrl(
            pathSegments = listOf(ARTIFACT_PATH, model.artifact.artifactId),
            queryParams = if (model.artifact.version.isNotEmpty()) {
                mapOf(VERSION_PARAM to model.artifact.version)
            } else {
                emptyMap()
            }
        )
    }

    /**
     * Shares the whole message and points the preview at that share with a blockId query, giving
     * base/preview/<shareId>?blockId=<blockId>. The same URL becomes the share URL, so sharing
     * later creates nothing new.
     */
    private suspend fun createFallbackPreviewUrl() {
        Log.d(TAG) { "Artifact ID is empty, using fallback logic" }
        val response = ShareApiService.createShare(
            CreateShare.Req(
                chatSessionId = route.chatSessionId,
                messageIds = listOf(model.messageItem.data.id),
            )
        )

        val data = response.data
        if (response.successful && data != null) {
            Log.d(TAG) { "Artifact preview createShare 调用成功：: ${data.id}" }
            model.artifactPreviewUrl = buildArtifactUrl(
                pathSegments = listOf(PREVIEW_PATH, data.id),
                queryParams = mapOf(BLOCK_ID_PARAM to route.artifactBlockId.toString())
            )
            model.artifactShareUrl = model.artifactPreviewUrl
        } else {
            // On failure only a log line is written. The preview URL stays empty, so a later
            // Refresh or completed emission tries again.
            Log.d(TAG) { "Artifact preview 创建fallback share ID 失败 : ${response.errorResponse.message}" }
        }
    }

    /**
     * An existing share URL opens the panel with no network call. Otherwise a URL is created, and
     * the panel opens only if one was obtained.
     */
    fun sharePreview() {
        kimiViewModelScope.launch {
            Log.d(TAG) { "【分享】Artifact预览: ${model.artifact.artifactId}" }
            if (model.artifactShareUrl.isNotEmpty()) {
                Log.d(TAG) { "【分享】Artifact预览的shareUrl 已经存在: ${model.artifactShareUrl}" }
                model.sharePanelVisible = true
                return@launch
            }

            showLoading()
            try {
                // Without an artifact id, the share has to cover the whole message rather than the
                // artifact itself.
                if (model.artifact.artifactId.isEmpty()) {
                    createLegacyShareUrl()
                } else {
                    createDirectShareUrl()
                }
                if (model.artifactShareUrl.isNotEmpty()) {
                    model.sharePanelVisible = true
                }
            } finally {
                // The loading indicator is hidden even if URL creation throws.
                hideLoading()
            }
        }
    }

    /**
     * Sends the same request as createFallbackPreviewUrl but sets only the share URL, giving
     * base/preview/<shareId>?blockId=<blockId>.
     */
    suspend fun createLegacyShareUrl() {
        if (model.artifactShareUrl.isNotEmpty()) return

        val response = ShareApiService.createShare(
            CreateShare.Req(
                chatSessionId = route.chatSessionId,
                messageIds = listOf(model.messageItem.data.id)
            )
        )

        val data = response.data
        if (response.successful && data != null) {
            Log.d(TAG) { "【分享】Artifact 成功获取 share ID: ${data.id}" }
            model.artifactShareUrl = buildArtifactUrl(
                pathSegments = listOf(PREVIEW_PATH, data.id),
                queryParams = mapOf(BLOCK_ID_PARAM to route.artifactBlockId.toString())
            )
        } else {
            Log.d(TAG) { "【分享】Artifact的fallback share id 获取失败: ${response.errorResponse.message}" }
        }
    }

    suspend fun createDirectShareUrl() {
        // Either a stored share or an existing URL skips the request, so the artifact is shared at
        // most once per model while the results stay set.
        if (model.artifactShare.id.isNotEmpty() || model.artifactShareUrl.isNotEmpty()) return

        val response = artifactService.shareArtifact(
            ShareArtifactRequest(artifactId = model.artifact.artifactId)
        )
        val data = response.data
        if (response.successful && data != null) {
            Log.d(TAG) { "调用 ShareArtifact v2 share API 成功: $data" }
            // The share object is kept so its id both builds the URL and blocks repeated share
            // requests.
            model.artifactShare = data.artifactShare

            val queryParams = if (model.artifact.version.isNotEmpty()) {
                mapOf(VERSION_PARAM to model.artifact.version)
            } else {
                emptyMap()
            }

            // Uses the share id, not the artifact id, under the preview path, with the same
            // optional version query as the direct preview URL.
            model.artifactShareUrl = buildArtifactUrl(
                pathSegments = listOf(PREVIEW_PATH, model.artifactShare.id),
                queryParams = queryParams
            )
        } else {
            // Only this share path shows a toast on failure. The legacy path only logs.
            showToast(getStringResource(Res.string.operation_failed_and_retry))
            Log.d(TAG) { "调用 ShareArtifact v2 share API 失败: ${response.errorResponse.message}" }
        }
    }

    /**
     * Each property delegates to its own KimiMutableState, so UI reading these fields observes
     * every assignment made by the view model.
     */
    class ArtifactPreviewModel(
        val chatId: String,
    ) : BaseModel() {
        private val messageItemState = KimiMutableState(MessageItem.empty)
        private val codeResultState = KimiMutableState(CodeParseResult())
        private val artifactState = KimiMutableState(ArtifactBlock())
        private val isDoneState = KimiMutableState(false)
        private val needRefreshingState = KimiMutableState(false)
        private val sharePanelVisibleState = KimiMutableState(false)
        private val artifactShareState = KimiMutableState(ArtifactShare())
        private val artifactPreviewUrlState = KimiMutableState("")
        private val artifactShareUrlState = KimiMutableState("")
        /**
         * Channels are fixed per model at construction: desktop offers only copying, and other
         * platforms add WeChat and system sharing.
         */
        val shareChannels = if (isDesktop()) {
            listOf(
                ShareChannelType.CopyContent,
            )
        } else {
            listOf(
                ShareChannelType.WeChatSession,
                ShareChannelType.WeChatTimeline,
                ShareChannelType.CopyContent,
                ShareChannelType.SystemShare
            )
        }

        var messageItem: MessageItem by messageItemState
        var codeResult: CodeParseResult by codeResultState
        var artifact: ArtifactBlock by artifactState
        var isDone: Boolean by isDoneState
        var needRefreshing: Boolean by needRefreshingState
        var sharePanelVisible: Boolean by sharePanelVisibleState
        var artifactShare: ArtifactShare by artifactShareState
        var artifactPreviewUrl: String by artifactPreviewUrlState
        var artifactShareUrl: String by artifactShareUrlState
    }

    companion object {
        private const val TAG = "ArtifactPreviewViewModel"
        private const val TYPE_MARKDOWN = "markdown"
        private const val TYPE_CODE = "code"
        /**
         * Read once when the companion initializes. It serves as the root of every built URL and
         * as one of the hosts allowed to receive the access token.
         */
        private val artifactPreviewBaseUrl: String = AppEnv.getAppApiEnvUrl()
        val ARTIFACT_PATH = "artifact"
        private const val PREVIEW_PATH = "preview"
        private const val VERSION_PARAM = "version"
        private const val BLOCK_ID_PARAM = "blockId"

        /**
         * Each segment is appended to the base path in order, and each pair is added as a query
         * parameter. For example, segments preview and s1 with blockId 5 give the base followed by
         * /preview/s1?blockId=5.
         */
        fun buildArtifactUrl(
            pathSegments: List<String>,
            queryParams: Map<String, String> = emptyMap()
        ): String {
            return URLBuilder(artifactPreviewBaseUrl).apply {
                pathSegments.forEach { appendPathSegments(it) }
                queryParams.forEach { (key, value) ->
                    parameters.append(
                        key,
                        value
                    )
                }
            }.buildString()
        }
    }
}
