/*
 * Drives a preview screen for one chat's deployed artifact: it shows a chosen version's page, lets
 * the user switch versions, publish or unpublish through OKCService, download a version, and open
 * a share panel. The view model collects the manifest flow for the route's key and re-applies the
 * current selection on each emission, so the preview URL, public URL and published version follow
 * the latest manifest. Registered events either change DeploymentPreviewModel fields directly or
 * show a confirmation dialog whose confirm button starts the network call. After a publish or
 * unpublish, it asks KimiDataCenter to refresh the manifests, and the model is updated when the
 * flow emits the new manifest.
 */
package com.garnolio.kimichat.chat.preview.deployment

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.Manifest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.OKCService
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.PublishDeploymentRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.UnpublishDeploymentRequest
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.common.downloadFile
import com.garnolio.kimichat.common.getIoDispatcher
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.generating
import kimi.shared.generated.resources.okc_btn_download
import kimi.shared.generated.resources.okc_btn_keep_publish
import kimi.shared.generated.resources.okc_btn_unpublish
import kimi.shared.generated.resources.okc_btn_update
import kimi.shared.generated.resources.okc_deployed_state
import kimi.shared.generated.resources.okc_dialog_download_desc
import kimi.shared.generated.resources.okc_dialog_download_title
import kimi.shared.generated.resources.okc_dialog_publish_desc
import kimi.shared.generated.resources.okc_dialog_publish_title
import kimi.shared.generated.resources.okc_dialog_unpublish_desc
import kimi.shared.generated.resources.okc_dialog_update_desc
import kimi.shared.generated.resources.publish_button_text
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the route that both this view model and its model use for the chat id, share id and
 * initial deploy version.
 */
class DeploymentPreviewViewModel(
    private val route: MainPages.PreviewDeploymentArtifact
) : BaseViewModel<DeploymentPreviewViewModel.DeploymentPreviewModel>() {

    companion object {
        private const val TAG = "DeploymentPreviewViewModel"
    }

    /**
     * Kotlin runs property initializers before the init block below, so the model exists before
     * the collector writes to it.
     */
    val model: DeploymentPreviewModel = DeploymentPreviewModel(route)
    val okcService: OKCService = OKCService()

    init {
        // Each emitted manifest replaces the model's copy, then the current selection is applied
        // again so the URLs come from the new data; without this, a selected version would keep
        // URLs from an old manifest.
        kimiViewModelScope.launch {
            // keep the model in sync with the latest manifest
            KimiDataCenter.getOkcManifestStateFlow(route.manifestKey()).collect { manifest ->
                model.manifest = manifest
                model.selectVersion(model.selectedVersion)
            }
        }
        // Starts a manifest fetch for this chat, share and version, which is what makes the flow
        // above emit fresh data.
        KimiDataCenter.updateOkcManifests(route.chatId, route.shareId, route.deployVersion)
    }

    override fun provideModel(): DeploymentPreviewModel = model

    override fun registerAllEvents() {
        // Fetches whatever previewUrl holds when the coroutine runs, so the result depends on the
        // version selected at that moment.
        register<PreviewEvents.LoadUrlContent> {
            kimiViewModelScope.launch { loadUrlContent() }
        }
        // Refresh re-requests the manifests and raises needRefreshing; nothing in this class sets
        // the flag back to false.
        register<PreviewEvents.Refresh> {
            KimiDataCenter.updateOkcManifests(route.chatId, route.shareId, route.deployVersion)
            model.needRefreshing = true
        }
        register<PreviewEvents.Share> {
            model.sharePanelVisible = true
        }
        register<PreviewEvents.CloseShare> {
            model.sharePanelVisible = false
        }
        // The dialog title includes the selected version; confirming calls downloadArtifact
        // directly, without launching a coroutine.
        register<PreviewEvents.Download> {
            showDialog {
                title(getStringResource(Res.string.okc_dialog_download_title, model.selectedVersion))
                content(getStringResource(Res.string.okc_dialog_download_desc))
                leftButton(getStringResource(Res.string.cancel))
                rightButton(getStringResource(Res.string.okc_btn_download)) {
                    downloadArtifact()
                }
            }
        }
        register<PreviewEvents.SwitchVersion> { event ->
            model.selectVersion(event.version)
        }
        register<PreviewEvents.Publish> { event ->
            val deployedStateAlreadyText =
                getStringResource(Res.string.okc_deployed_state)
            // Asking to publish the version that is already live, e.g. target "v3" when
            // publishedVersion is "v3", shows only a toast and no dialog.
            if (event.targetVersion == model.publishedVersion) {
                showToast(deployedStateAlreadyText)
            } else {
                showDialog {
                    // An empty publishedVersion means nothing is live yet, so the dialog uses the
                    // publish wording; otherwise it uses the update wording.
                    val isAlreadyPublished = model.publishedVersion.isNotEmpty()
                    if (!isAlreadyPublished) {
                        title(getStringResource(Res.string.okc_dialog_publish_title))
                        content(getStringResource(Res.string.okc_dialog_publish_desc))
                    } else {
                        title(getStringResource(Res.string.okc_btn_update))
                        content(getStringResource(Res.string.okc_dialog_update_desc))
                    }
                    leftButton(getStringResource(Res.string.cancel))
                    rightButton(getStringResource(Res.string.publish_button_text)) {
                        kimiViewModelScope.launch {
                            publishArtifact(event, isAlreadyPublished, deployedStateAlreadyText)
                        }
                    }
                }
            }
        }
        // The destructive action gets the error-coloured right button, and the left button keeps
        // the deployment published.
        register<PreviewEvents.Unpublish> {
            showDialog {
                title(getStringResource(Res.string.okc_btn_unpublish))
                content(getStringResource(Res.string.okc_dialog_unpublish_desc))
                leftButton(getStringResource(Res.string.okc_btn_keep_publish))
                rightButton(
                    getStringResource(Res.string.okc_btn_unpublish),
                    DialogColor.TextError
                ) {
                    kimiViewModelScope.launch {
                        unpublishArtifact()
                    }
                }
            }
        }
    }

    /**
     * Stores the fetched page body, or an empty string if getDeployUrlContent caught an error.
     */
    private suspend fun loadUrlContent() {
        model.previewUrlContent = getDeployUrlContent(model.previewUrl)
    }

    /**
     * Publishes the target version for this chat and then refreshes the manifests; the refreshed
     * publishedVersion reaches the model through the init collector and selectVersion, not from
     * this method.
     */
    private suspend fun publishArtifact(
        event: PreviewEvents.Publish,
        isAlreadyPublished: Boolean,
        deployedStateText: String
    ) {
        okcService.publishDeployment(PublishDeploymentRequest(chatId = route.chatId, version = event.targetVersion))
        KimiDataCenter.updateOkcManifests(route.chatId, route.shareId, route.deployVersion)
        showToast(deployedStateText)
    }

    /**
     * The request carries only the chat id, so it is independent of the selected version; the
     * refresh afterwards lets the collector update publishedVersion.
     */
    private suspend fun unpublishArtifact() {
        okcService.unpublishDeployment(UnpublishDeploymentRequest(chatId = route.chatId))
        KimiDataCenter.updateOkcManifests(route.chatId, route.shareId, route.deployVersion)
    }

    /**
     * Builds a POST URL such as base/apiv2/okc/{chatId}/download-deploy?version=v2 from the
     * selected version. The loading indicator shown first is hidden when the Harmony download
     * finishes or when the share callback fires.
     */
    fun downloadArtifact() {
        showLoading(getStringResource(Res.string.generating))
        val exportFileUrl = URLBuilder(KimiNet2.apiBaseUrl(Host.Kimi)).apply {
            appendPathSegments(
                "apiv2/okc",
                route.chatId,
                "download-deploy"
            )
            parameters.append("version", model.selectedVersion)
        }.buildString()
        Log.d(TAG, null) { "downloadArtifact url =$exportFileUrl" }
        // On Harmony, the file is fetched directly inside a coroutine and loading is hidden once
        // downloadFile returns.
        if (isHarmony()) {
            kimiViewModelScope.launch {
                downloadFile(
                    method = HttpMethod.Post,
                    url = exportFileUrl,
                    fileName = "",
                )
                hideLoading()
            }
        } else {
            // On other platforms the export goes through the ExportFile share channel, whose
            // request block sets POST and the bearer token; the completion callback ignores its
            // three arguments and only hides loading.
            appService.createShareImpl().shareByType(
                this@DeploymentPreviewViewModel,
                IShare.ShareData.ExportFile(
                    ExportFileInfo(
                        url = exportFileUrl,
                        requestBlock = {
                            method = HttpMethod.Post
                            headers {
                                append(
                                    HttpHeaders.Authorization,
                                    "Bearer ${AccountManager.getAccessToken()}"
                                )
                            }
                        }
                    )
                ),
                ShareChannelType.ExportFile,
                { _, _, _ ->
                    hideLoading()
                }
            )
        }
    }

    /**
     * Runs on the IO dispatcher as an authenticated GET and returns the body as text; any
     * Exception is logged and turned into an empty string, so callers never see a thrown error.
     */
    private suspend fun getDeployUrlContent(url: String): String {
        return withContext(getIoDispatcher()) {
            try {
                KimiNet2.kimiKtor.request(url) {
                    method = HttpMethod.Get
                    contentType(ContentType.Application.Json)
                    headers {
                        append(
                            HttpHeaders.Authorization,
                            "Bearer ${AccountManager.getAccessToken()}"
                        )
                    }
                }.bodyAsText()
            } catch (e: Exception) {
                Log.e(TAG) { "getDeployUrlContent response error: ${e.message}" }
                ""
            }
        }
    }

    /**
     * UI state for the screen; each public field is delegated to its own KimiMutableState through
     * the imported getValue and setValue operators.
     */
    class DeploymentPreviewModel(
        val route: MainPages.PreviewDeploymentArtifact
    ): BaseModel() {
        private val previewUrlContentState = KimiMutableState("")
        /**
         * Seeded synchronously from the flow's current value, so the init block's selectVersion
         * has a manifest before the view model's collector emits.
         */
        private val manifestState: KimiMutableState<Manifest> =
            KimiMutableState(KimiDataCenter.getOkcManifestStateFlow(route.manifestKey()).value)
        private val selectedVersionState = KimiMutableState("")
        private val needRefreshingState = KimiMutableState(false)
        private val sharePanelVisibleState = KimiMutableState(false)
        private val previewUrlState = KimiMutableState("")
        private val publicUrlState = KimiMutableState("")
        private val publishedVersionState = KimiMutableState("")
        var previewUrlContent: String by previewUrlContentState
        var manifest: Manifest by manifestState
        var selectedVersion: String by selectedVersionState
        var needRefreshing: Boolean by needRefreshingState
        var sharePanelVisible: Boolean by sharePanelVisibleState
        var previewUrl: String by previewUrlState
        var publicUrl: String by publicUrlState
        var publishedVersion: String by publishedVersionState
        /**
         * Desktop offers only CopyContent; every other platform gets the five listed channels in
         * this order.
         */
        val shareChannels: List<ShareChannelType> =
            if (isDesktop()) listOf(
                ShareChannelType.CopyContent,
            ) else listOf(
                ShareChannelType.WeChatSession,
                ShareChannelType.WeChatTimeline,
                ShareChannelType.CopyContent,
                ShareChannelType.Community,
                ShareChannelType.SystemShare,
            )

        /**
         * Must stay below the property initializers, because selectVersion reads manifestState and
         * the other state holders, which Kotlin initializes in declaration order.
         */
        init {
            selectVersion(route.deployVersion)
        }

        /**
         * Copies the manifest-wide publicUrl and publishedVersion, then takes pageContentUrl from
         * the first deployment whose version matches. For example, selecting "v2" in a manifest
         * with deployments v1 and v2 uses v2's page URL, while an unknown version leaves
         * previewUrl empty.
         */
        fun selectVersion(version: String) {
            selectedVersion = version
            publicUrl = manifest.publicUrl
            publishedVersion = manifest.publishedVersion
            // update selected version's preview url
            previewUrl = ""
            manifest.deploymentsList.firstOrNull { it.version == version }?.let {
                previewUrl = it.pageContentUrl
            }
        }
    }
}

/**
 * The key KimiDataCenter.updateOkcManifests stores this chat's manifest under: the share id of a
 * shared chat, else the chat id ([MainPages.PreviewDeploymentArtifact.id] is the message).
 */
private fun MainPages.PreviewDeploymentArtifact.manifestKey(): String = shareId.ifEmpty { chatId }
