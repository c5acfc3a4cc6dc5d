/*
 * Handles the citation-reference events raised from a chat message. Open fills ragRefState so the
 * reference panel shows the tapped citation among all of the message's refs, hides the keyboard
 * and stops drawer scrolling. Close resets the panel state, adjusts the chat scroll position and
 * lets the drawer scroll again. ViewSource resolves a URL for the cited document on the main scope
 * and opens it as a web page.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimichat.setDrawerCanScroll
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.chat.extensions.isPdf
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.web.WebPageConfig

import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.appendPathSegments

import kotlinx.coroutines.launch

fun ChatModel.doOnRagRefOpt(opt: ChatEvents.RagReferenceOpt.Opt) {
    when (opt) {
        is ChatEvents.RagReferenceOpt.Open -> {
            val data = opt.referenceData
            RagRefTracker.updateCurrentMessage(data.messageItem)
            RagRefTracker.trackEnterSearchDetail()
            // The panel starts on the tapped reference's pageIndex, while refs carries every
            // reference of the message so the user can page between them.
            ragRefState = RagRefState(
                show = true,
                messageItem = data.messageItem,
                initialPageIndex = data.refItem.pageIndex,
                currentRef = data.refItem,
                refs = data.refItems
            )
            // The keyboard and drawer scrolling stay off while the panel is shown, and the Close
            // branch turns drawer scrolling back on.
            setKeyboard(false)
            setDrawerCanScroll(false)
        }
        is ChatEvents.RagReferenceOpt.ViewSource -> {
            onEventViewSource(opt.doc)
        }
        is ChatEvents.RagReferenceOpt.Close -> {
            // A default RagRefState hides the panel.
            ragRefState = RagRefState()
            // When the list sits at item 0, the offset shrinks by the closed panel's height: an
            // offset of 300 and a height of 120 gives 180. Otherwise the index is set to -1 and
            // the offset to 0.
            if (scrollOffset.itemIndex == 0) {
                scrollOffset = scrollOffset.copy(0, scrollOffset.offset - opt.height, false)
            } else {
                scrollOffset = scrollOffset.copy(-1, 0, false)
            }
            setDrawerCanScroll(true)
            RagRefTracker.trackSearchBrowserClose()
        }
    }
}

private fun onEventViewSource(doc: GetSearchCitationResponse) {
    // The signing request runs inside this coroutine, so the caller returns before any page opens.
    mainScope.launch {
        // PDFs open through the signed pdf-viewer page; everything else opens the anchor or page URL
        val url = if (doc.page.isPdf()) {
            val signedUrl = ChatApiService.getCitationSignObj(doc.page.fileId)
                .data?.url
            // If no signed URL comes back, the PDF falls back to the anchor URL, or to the page
            // URL when the anchor is empty.
            if (signedUrl.isNullOrEmpty()) {
                Log.e("RagViewModel") {
                    "onEventViewSource: 获取签名URL失败，使用 doc.highlightLink 代替"
                }
                doc.highlight.anchorUrl.ifEmpty { doc.page.url }
            } else {
                val finalUrl = URLBuilder().apply {
                    protocol = URLProtocol.HTTPS
                    host = AppEnv.appSocketEnvUrl
                    appendPathSegments("m", "pdf-viewer")
                    parameters.append("url", signedUrl)
                    parameters.append("name", doc.page.title)
                }.buildString()
                finalUrl
            }
        } else {
            doc.highlight.anchorUrl.ifEmpty { doc.page.url }
        }

        Log.d("RagViewModel") {
            "title: ${doc.page.title}, isPdf: ${doc.page.isPdf()}, onEventViewSource: $url"
        }
        appService.openWebPageImpl(
            WebPageConfig(url = url, title = doc.page.title)
        )
    }
}
