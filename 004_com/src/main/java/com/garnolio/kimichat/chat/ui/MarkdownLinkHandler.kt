/*
 * Routes taps on links inside chat markdown. Links are normalized first, then sandbox links are
 * resolved, web links become either a Kimi+ chat deep link or an in-app web page, and anything
 * else goes back to the caller. A sandbox link is turned into a download URL through the OKC
 * service. That URL is then shown as an image preview or HTML code preview, handed to file export,
 * or, on Harmony, saved directly. A loading indicator goes up before the resolve call, and each
 * later path hides it, directly or through the share callback.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.OKCService
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.ResolveFileURIRequest
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.promotation.HomeBannerManager
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.downloadFile
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.FileType
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.utils.UrlUtils
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.downloading

/**
 * One service instance at file level serves every sandbox click.
 */
private val okcService = OKCService()

const val ANDROID_PLATFORM_ASSETS_HOST = "appassets.androidplatform.net"
const val ANDROID_PLATFORM_ASSETS_URL = "https://appassets.androidplatform.net"

/**
 * Puts the link, encoded with UrlUtils.urlEncode, into the url query parameter of the pdf.html
 * page under the Android asset host.
 */
fun toPdfViewerUrl(url: String): String {
    return "${ANDROID_PLATFORM_ASSETS_URL}/assets/pdf.html?url=${UrlUtils.urlEncode(url)}"
}

suspend fun ChatViewModel.handleMarkdownLinkClick(
    messageId: String,
    rawUrl: String,
    onLinkClick: (String) -> Unit
) {
    val url = completeUrl(rawUrl)

    if (messageId == "welcome_message_id") HomeBannerManager.checkIntroClick()

    // This check ignores case, but the "http" check below is case-sensitive and matches both http
    // and https.
    if (url.startsWith("sandbox:", true)) {
        onSandboxLinkClick(messageId, url)
        return
    }

    if (url.startsWith("http")) {
        // A link that maps to a non-empty Kimi+ id opens a new chat with that id; a null or empty
        // id falls through to the web page.
        KimiPlusDataCenter.getKimiplusIdFromLink(url)?.run {
            if (isNotEmpty()) {
                val deepLink = KimiRouter.toChatDeepLink(createNew = true, kimiPlusId = this)
                delegate.handleDelegateEvents(ChatEvents.DeepLinkEvent(deepLink))
                return
            }
        }

        appService.openWebPageImpl(WebPageConfig(url = url))

    } else {
        onLinkClick(rawUrl)
    }
}

private suspend fun ChatViewModel.onSandboxLinkClick(messageId: String, rawUrl: String) {
    fun onFailure() {
        showToast("文件预览失败")
        hideLoading()
    }

    val chatId = model.currentSession.id
    // Returns before the loading indicator is shown, so this path needs no hide.
    if (rawUrl.isEmpty() || chatId.isEmpty()) return

    model.getMessage(messageId)?.let {
        ChatTracker.sandboxUrlClick(it, rawUrl)
    }

    // Takes the text after the last dot, lowercased: "sandbox:/data/Report.PDF" gives "pdf". A
    // link without a dot yields the whole lowercased link.
    val suffix = rawUrl.substringAfterLast('.').lowercase()

    showLoading(getStringResource(Res.string.downloading))
    // A missing data or downloadUrl becomes "", which ends in onFailure.
    val download = okcService.resolveFileURI(
        ResolveFileURIRequest(
            chatId = chatId,
            fileUri = rawUrl
        )
    ).data?.downloadUrl.orEmpty()

    if (download.isEmpty()) {
        return onFailure()
    }

    // Off Harmony the suffix picks the viewer: image extensions open the image previewer, html
    // opens the code preview, and anything else goes to file export.
    if (!isHarmony()) {
        val fileType = FileType.parse(suffix)
        if (CommonFileUtils.isImageExtension(suffix)) {
            // The download URL serves as both uri and path, and the file name is built from the
            // current time plus the suffix.
            val result = MediaResult(
                uri = download,
                path = download,
                thumbnailUri = "",
                size = 0L,
                name = "KIMI${currentTimeMillis()}.${suffix}",
                type = "image/*",
                from = "chat_sandbox_link"
            )
            val bundle = ImageBundle(
                items = listOf(result),
                selectItem = result,
                enterFrom = "chat_detail",
                enterMethod = "pic_tap_chat",
            )
            KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.PreviewImage(bundle))
            hideLoading()
            return

        } else if (fileType == FileType.Html) {
            // Loading is hidden before the empty check, so on an empty page onFailure hides it a
            // second time.
            val htmlContent = KimiNet2.fetchTextContent(download)
            hideLoading()
            if (htmlContent.isNullOrEmpty()) return onFailure()
            return navigate(
                MainPages.CodePreviewData(
                    messageId = "",
                    code = htmlContent,
                    codeLanguage = "html",
                    type = "Html",
                )
            )
        } else {
            // Loading stays up until the share flow reports through onResult.
            appService.createShareImpl().shareByType(
                model = this,
                data = IShare.ShareData.ExportFile(ExportFileInfo(download)),
                type = ShareChannelType.ExportFile,
                onResult = { _, _, _ -> hideLoading() }
            )
            return
        }

    } else {
        // The file is saved under the last path segment of the sandbox link. On failure, onFailure
        // runs and the hideLoading below runs as well.
        val fertoid = rawUrl.substringAfterLast('/')
        val saved = downloadFile(
            url = download,
            fileName = fertoid,
        )
        if (saved.isNullOrEmpty()) onFailure()
    }

    hideLoading()
}

/**
 * Gives a link without a scheme one: "//host/x" and "www.host/x" become https links. A link that
 * already has a scheme ("https:", "sandbox:", "kimi:" …) is returned trimmed but unchanged.
 */
private fun completeUrl(rawUrl: String): String {
    val url = rawUrl.trim()
    return when {
        url.startsWith("//") -> "https:$url"
        url.startsWith("www.", ignoreCase = true) -> "https://$url"
        else -> url
    }
}
