/*
 * Previews the deployed versions of one chat's artifact and lets the user switch version, load the
 * page, download, publish, unpublish and share. The nested model holds observable UI state. The
 * init block keeps that state in step with the chat's manifest stream from KimiDataCenter.
 * Registered events open dialogs, and their confirm buttons launch OKCService calls. After a
 * successful publish or unpublish, the code refreshes the manifest and also updates the local
 * fields at once, so the UI shows the new state without waiting for the next emission.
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
import com.garnolio.kimichat.chat.preview.PreviewEvents.CloseShare
import com.garnolio.kimichat.chat.preview.PreviewEvents.Download
import com.garnolio.kimichat.chat.preview.PreviewEvents.LoadUrlContent
import com.garnolio.kimichat.chat.preview.PreviewEvents.Publish
import com.garnolio.kimichat.chat.preview.PreviewEvents.Refresh
import com.garnolio.kimichat.chat.preview.PreviewEvents.Share
import com.garnolio.kimichat.chat.preview.PreviewEvents.SwitchVersion
import com.garnolio.kimichat.chat.preview.PreviewEvents.Unpublish
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.getIoDispatcher
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo
import io.ktor.client.request.headers
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.generating
import kimi.shared.generated.resources.okc_btn_download
import kimi.shared.generated.resources.okc_btn_keep_publish
import kimi.shared.generated.resources.okc_btn_publish
import kimi.shared.generated.resources.okc_btn_unpublish
import kimi.shared.generated.resources.okc_dialog_download_desc
import kimi.shared.generated.resources.okc_dialog_download_title
import kimi.shared.generated.resources.okc_dialog_publish_desc
import kimi.shared.generated.resources.okc_dialog_publish_title
import kimi.shared.generated.resources.okc_dialog_unpublish_desc
import kimi.shared.generated.resources.okc_dialog_unpublish_title
import kimi.shared.generated.resources.okc_dialog_update_desc
import kimi.shared.generated.resources.okc_dialog_update_title
import kimi.shared.generated.resources.okc_toast_published_fail
import kimi.shared.generated.resources.okc_toast_published_success
import kimi.shared.generated.resources.okc_toast_unpublished_fail
import kimi.shared.generated.resources.okc_toast_unpublished_success
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeploymentPreviewViewModel(private val route: MainPages.PreviewDeploymentArtifact) :
    BaseViewModel<DeploymentPreviewViewModel.DeploymentPreviewModel>() {

    companion object {
        private val TAG = "DeploymentPreviewViewModel"
    }

    /**
     * Built from the route. Its own init immediately selects route.deployVersion against the
     * manifest value available at construction.
     */
    val model = DeploymentPreviewModel(route)
    val okcService = OKCService()

    init {
        // 接收远端 manifest
        kimiViewModelScope.launch {
            // Each emission replaces the manifest and reapplies the current selection. Fields
            // derived from the manifest are recomputed, for example previewUrl becomes the
            // matching deployment's pageContentUrl once that version appears.
            KimiDataCenter.getOkcManifestStateFlow(route.chatId).collect {
                model.manifest = it
                model.selectVersion(model.selectedVersion)
            }
        }
        // Asks for a fresh manifest. The result arrives through the collector launched above.
        KimiDataCenter.updateOkcManifests(route.chatId)
    }

    override fun provideModel() = model

    //region 事件注册

    override fun registerAllEvents() {
        // Reads previewUrl at dispatch time, so switching version later does not reload the
        // content. The UI has to dispatch this event again.
        register<LoadUrlContent> {
            kimiViewModelScope.launch {
                // The load runs on the IO dispatcher through getDeployUrlContent, so this
                // coroutine only suspends while it happens.
                model.previewUrlContent = getDeployUrlContent(model.previewUrl)// 开始加载页面
            }
        }

        register<Refresh> {
            KimiDataCenter.updateOkcManifests(route.chatId)
            // This view model only ever sets the flag to true.
            model.needRefreshing = true
        }

        register<Share> {
            model.sharePanelVisible = true
        }

        register<CloseShare> {
            model.sharePanelVisible = false
        }

        register<Download> {
            // Confirmation first. The title names the selected version, and downloadArtifact runs
            // only from the right button.
            showDialog {
                title(getStringResource(Res.string.okc_dialog_download_title, model.selectedVersion))
                content(getStringResource(Res.string.okc_dialog_download_desc))
                leftButton(getStringResource(Res.string.cancel))
                rightButton(getStringResource(Res.string.okc_btn_download)) { downloadArtifact() }
            }
        }

        register<SwitchVersion> {
            model.selectVersion(it.version)
        }

        register<Publish> {
            val toastPublishSuccess = getStringResource(Res.string.okc_toast_published_success)

            // 如果需要发布已发布的版本
            if (it.targetVersion == model.publishedVersion) {
                // Publishing the version that is already live sends no request and records no
                // tracking event. It only repeats the success toast.
                showToast(toastPublishSuccess)
            } else {
                showDialog {
                    // Evaluated while the dialog is built. The value picks the first-publish or
                    // update wording and is later reported as isUpdate.
                    val hasPublished = model.publishedVersion.isNotEmpty()
                    if (!hasPublished) {// 第一次发布
                        title(getStringResource(Res.string.okc_dialog_publish_title))
                        content(getStringResource(Res.string.okc_dialog_publish_desc))
                    } else {// 再次发布更新，进行提醒
                        title(getStringResource(Res.string.okc_dialog_update_title))
                        content(getStringResource(Res.string.okc_dialog_update_desc))
                    }
                    leftButton(getStringResource(Res.string.cancel))
                    rightButton(getStringResource(Res.string.okc_btn_publish)) {
                        kimiViewModelScope.launch {
                            val response = okcService.publishDeployment(
                                PublishDeploymentRequest(
                                    chatId = route.chatId,
                                    version = it.targetVersion
                                )
                            )

                            // Empty on success. Otherwise it takes the first detail's localized
                            // debug message and falls back to errorStringV2 when any link in that
                            // chain is null.
                            val errorMessage = if (response.successful) ""
                            else {
                                response.errorV2.details.firstOrNull()?.debug?.localizedMessage?.message
                                    ?: response.errorStringV2
                            }
                            // Report Publish
                            ChatTracker.okcPublish(
                                isUpdate = hasPublished,
                                chatId = route.chatId,
                                version = it.targetVersion,
                                publicUrl = response.data?.url ?: "",
                                errorMessage = errorMessage
                            )


                            // 处理结果
                            if (response.successful) {
                                showPageToast(toastPublishSuccess, Res.drawable.check)
                                KimiDataCenter.updateOkcManifests(route.chatId)
                                // The local fields change and the share panel opens only when the
                                // response carries a non-empty URL.
                                if(!response.data?.url.isNullOrEmpty()) {
                                    model.publicUrl = response.data?.url?:""
                                    // Set locally at once, so a second Publish of the same version
                                    // takes the short path above even before the refreshed
                                    // manifest arrives.
                                    model.publishedVersion = it.targetVersion
                                    // Opens the share panel through the same handler that a user
                                    // Share event uses.
                                    dispatchEvent(Share)
                                    // Leaves the coroutine so the failure toast below is not
                                    // shown.
                                    return@launch
                                }
                            }
                            // Reached when the request fails or when no public URL came back.
                            showPageToast(
                                getStringResource(Res.string.okc_toast_published_fail),
                                Res.drawable.close
                            )
                        }
                    }
                }
            }
        }

        register<Unpublish> {
            showDialog {
                title(getStringResource(Res.string.okc_dialog_unpublish_title))
                content(getStringResource(Res.string.okc_dialog_unpublish_desc))
                leftButton(getStringResource(Res.string.okc_btn_keep_publish))
                // The destructive action is on the right in error colour. The left button keeps
                // the deployment published and sends nothing.
                rightButton(getStringResource(Res.string.okc_btn_unpublish),
                    DialogColor.TextError, {
                        kimiViewModelScope.launch {
                            // Captured before the request so the tracker reports the version and
                            // URL as they were. The success path below clears publicUrl.
                            val currentVersion = model.selectedVersion
                            val currentUrl = model.publicUrl
                            val response = okcService.unpublishDeployment(
                                UnpublishDeploymentRequest(chatId = route.chatId)
                            )
                            // Report UnPublish
                            ChatTracker.okcUnpublish(
                                chatId = route.chatId,
                                version = currentVersion,
                                publicUrl = currentUrl,
                                errorMessage = if (response.successful) ""
                                else {
                                    // Same error extraction as in Publish: the first detail's
                                    // localized message, otherwise errorStringV2.
                                    response.errorV2.details.firstOrNull()?.debug?.localizedMessage?.message
                                        ?: response.errorStringV2
                                }
                            )

                            if (response.successful) {
                                KimiDataCenter.updateOkcManifests(route.chatId)
                                // Cleared locally straight away. The refreshed manifest is applied
                                // again through selectVersion when it is emitted.
                                model.publicUrl = ""
                                model.publishedVersion = ""
                                showToast(Res.string.okc_toast_unpublished_success)
                            } else {
                                showToast(Res.string.okc_toast_unpublished_fail)
                            }
                        }
                    })
            }
        }
    }

    //endregion

    //region OKC

    fun downloadArtifact() {
        // The loading indicator is removed only in the share callback below.
        showLoading(getStringResource(Res.string.generating))
        val share = getAppService().createShareImpl()
        // For chatId "c1" and version "3" this builds <api
        // base>/apiv2/okc/c1/download-deploy?version=3. The slash inside "apiv2/okc" is split into
        // two path segments.
        val url = URLBuilder(KimiNet2.apiBaseUrl(Host.Kimi)).apply {
            appendPathSegments("apiv2/okc", route.chatId, "download-deploy")
            parameters.append("version", model.selectedVersion)
        }.buildString()
        val fileInfo = ExportFileInfo(url,
            fileRequestBuilder = {
                method = HttpMethod.Post
                headers {
                    // The download is a POST authorised with the account's bearer token.
                    append("Authorization", "Bearer ${AccountManager.accessToken}")
                }
            })
        share.shareByType(
            this,
            IShare.ShareData.ExportFile(fileInfo),
            ShareChannelType.ExportFile,
            { _, _, _ ->
                hideLoading()
            }
        )
    }

    private suspend fun getDeployUrlContent(url: String): String {
        // Moves the blocking load of the page content onto the IO dispatcher.
        return withContext(getIoDispatcher()) {
            loadDeployUrlContent(url)
        }
    }

    //endregion

    //region Model

    class DeploymentPreviewModel(val route: MainPages.PreviewDeploymentArtifact) :
        BaseModel() {
        var previewUrlContent: String by KimiMutableState("")// H5 内容
        /**
         * Seeded with the stream's current value so that selectVersion in the init block below
         * already has deployments to search.
         */
        var manifest: Manifest by KimiMutableState(
            KimiDataCenter.getOkcManifestStateFlow(route.chatId).value
        )// 远端manifest
        var selectedVersion: String by KimiMutableState("")// 被选中要预览的版本
        var needRefreshing: Boolean by KimiMutableState(false) // 是否需要刷新
        var sharePanelVisible: Boolean by KimiMutableState(false)
        var previewUrl: String by KimiMutableState("")// 被选中版本对应
        /**
         * The live public address, copied from the manifest on each selectVersion call and set
         * directly after publish or unpublish.
         */
        var publicUrl: String by KimiMutableState("")
        /**
         * An empty string means nothing is published. Publish uses it to choose between the
         * first-publish and update dialogs.
         */
        var publishedVersion: String by KimiMutableState("")
        /**
         * Desktop offers only copying. Other platforms also get the two WeChat channels and the
         * system share sheet.
         */
        val shareChannels = if (isDesktop()) {
            listOf(ShareChannelType.CopyContent)
        } else {
            listOf(
                ShareChannelType.WeChatSession,
                ShareChannelType.WeChatTimeline,
                ShareChannelType.CopyContent,
                ShareChannelType.SystemShare
            )
        }

        init {
            // Kotlin runs property initialisers and init blocks in declaration order, so this
            // block must stay after manifest and the fields it writes.
            selectVersion(route.deployVersion)
        }

        /**
         * Every call overwrites publicUrl and publishedVersion with the manifest's values,
         * including any set locally after publish or unpublish.
         */
        fun selectVersion(version: String) {
            selectedVersion = version
            publicUrl = manifest.publicUrl
            publishedVersion = manifest.publishedVersion
            // Reset first, so a version missing from the manifest leaves an empty preview URL
            // instead of the previous version's URL.
            previewUrl = ""
            // find returns the first deployment with a matching version. With no match, preview is
            // null and previewUrl stays empty.
            val preview = manifest.deploymentsList.find {
                it.version == version
            }
            preview?.let {
                previewUrl = preview.pageContentUrl
            }
        }
    }

    //endregion
}
