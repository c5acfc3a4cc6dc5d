/*
 * Handles the chat's reference-panel events: opening a citation panel, closing it, and opening a
 * citation's source as a web page. Open fills `model.ragRefState` and turns drawer scrolling off,
 * and Close resets that state and turns it back on, so the two calls are expected in pairs. Close
 * also moves the list scroll position back. ViewSource runs on `mainScope`: for PDF pages it asks
 * the API for a signed URL and wraps it in a pdf-viewer page on the app host, and for any other
 * page, or when signing fails, it falls back to the citation's own link.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimichat.chat.extensions.isPdf
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.setDrawerCanScroll
import com.garnolio.kimichat.web.WebPageConfig
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.appendPathSegments
import kotlinx.coroutines.launch

@Immutable
class RagViewModel(delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate) {
    /**
     * Routes each `RagReferenceOpt` event to `doOnRagRefOpt` by its `opt` value.
     */
    override fun onRegisterAllEvents() {
        register<ChatEvents.RagReferenceOpt> { event ->
            doOnRagRefOpt(event.opt)
        }
    }

    private fun doOnRagRefOpt(opt: ChatEvents.RagReferenceOpt.Opt) {
        when (opt) {
            is ChatEvents.RagReferenceOpt.Open -> {
                run {
                    val info = opt.referenceData
                    // The tracker is given the message before the enter event is recorded.
                    RagRefTracker.updateCurrentMessage(info.messageItem)
                    RagRefTracker.trackEnterSearchDetail()
                    model.showMoreActions = false
                    // The panel starts at the clicked reference's `pageIndex`, and `refs` holds
                    // all references of the message.
                    model.ragRefState = RagRefState(
                        show = true,
                        messageItem = info.messageItem,
                        initialPageIndex = info.refItem.pageIndex,
                        currentRef = info.refItem,
                        refs = info.refItems
                    )
                    // Drawer scrolling stays off until the Close branch turns it back on.
                    setDrawerCanScroll(false)
                }
            }

            is ChatEvents.RagReferenceOpt.ViewSource -> {
                onEventViewSource(opt.doc)
            }

            is ChatEvents.RagReferenceOpt.Close -> {
                model.ragRefState = RagRefState()
                // When the list sits at the first item, the offset drops by the panel height: an
                // offset of 500 with a height of 300 gives 200. Otherwise the index becomes -1 and
                // the offset 0.
                if (model.scrollOffset.itemIndex == 0) {
                    model.scrollOffset = model.scrollOffset.copy(itemIndex = 0, offset = model.scrollOffset.offset - opt.height, false)
                } else {
                    model.scrollOffset = model.scrollOffset.copy(itemIndex = -1, offset = 0, false)
                }
                setDrawerCanScroll(true)
                RagRefTracker.trackSearchBrowserClose()

            }
        }
    }

    private fun onEventViewSource(doc: GetSearchCitationResponse) {
        mainScope.launch {
            // 获取搜索结果的有鉴权的URL
            val fullUrl = if (doc.page.isPdf()) {
                // A null `data` or an empty URL both take the fallback branch below.
                val signObj = ChatApiService.getCitationSignObj(doc.page.fileId).data
                val url = signObj?.url
                if (url.isNullOrEmpty()) {
                    Log.e("RagViewModel") { "onEventViewSource: 获取签名URL失败，使用 doc.highlightLink 代替" }
                    doc.fallbackUrl()
                } else {
                    URLBuilder().apply {
                        protocol       = URLProtocol.HTTPS
                        host           = AppEnv.appSocketEnvUrl
                        appendPathSegments("m", "pdf-viewer")
                        parameters.append("url", url)
                        parameters.append("name", doc.page.title)
                    }.buildString()
                }
            } else {
                doc.fallbackUrl()
            }
            Log.d("RagViewModel") { "title: ${doc.page.title}, isPdf: ${doc.page.isPdf()}, onEventViewSource: $fullUrl" }
            val config = WebPageConfig(
                url = fullUrl,
                title = doc.page.title
            )
            // Opens the built URL with the page title as the header.
            appService.openWebPageImpl(config)
        }
    }

    // Highlight anchor when present, otherwise the page URL
    private fun GetSearchCitationResponse.fallbackUrl() =
        highlight.anchorUrl.ifEmpty { page.url }
}
