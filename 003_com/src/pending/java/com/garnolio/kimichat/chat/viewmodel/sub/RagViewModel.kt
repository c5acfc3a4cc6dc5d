/*
 * Drives the knowledge-base reference panel of a chat screen. It accepts RagReferenceOpt events,
 * launches each on the view-model scope and routes open, load, view-source and close actions. Open
 * and load both go through requestReferenceData, which first stores a loading RagRefState in the
 * shared model and then replaces it with the server's references or an error state. Close resets
 * that state, corrects the shared scroll offset and re-enables drawer scrolling. View-source opens
 * either a PDF viewer link built from a signed URL or the document's own link.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.GetRagRefs
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.setDrawerCanScroll
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.appendPathSegments
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * 知识库能力的ViewModel
 * 1. 知识库引用文档的模块
 * 2. 查看资料模块
 */
@Immutable
class RagViewModel(delegate: ChatScreenViewModelDelegate) : ChatSubViewModel(delegate) {

    /**
     * RagReferenceOpt is the only event type declared here, and handleEvents matches only that
     * type.
     */
    override fun supportEventList(): List<KClass<out Event>> {
        return listOf(ChatEvents.RagReferenceOpt::class)
    }

    override suspend fun handleEvents(event: Event) {
        when (event) {
            is ChatEvents.RagReferenceOpt -> onRagRefOpt(event.opt)
        }
    }

    private fun onRagRefOpt(opt: ChatEvents.RagReferenceOpt.Opt) {
        kimiViewModelScope.launch {
            doOnRagRefOpt(opt)
        }
    }

    private fun doOnRagRefOpt(opt: ChatEvents.RagReferenceOpt.Opt) {
        when (opt) {
            is ChatEvents.RagReferenceOpt.Open -> onEventOpen(opt.referenceData) //打开
            is ChatEvents.RagReferenceOpt.Load -> requestReferenceData(opt.referenceData) //加载数据
            is ChatEvents.RagReferenceOpt.ViewSource -> onEventViewSource(opt.doc) //查看
            else -> { //关闭
                model.ragRefState = RagRefState()
                // At the first list item the panel height is taken off the current offset, so
                // offset 300 with height 120 becomes 180. Otherwise the offset resets to 0 with
                // itemIndex -1, and neither case animates.
                if (model.scrollOffset.itemIndex == 0) {
                    model.scrollOffset =
                        model.scrollOffset.copy(
                            offset = model.scrollOffset.offset - (opt as ChatEvents.RagReferenceOpt.Close).height,
                            animationSmooth = false
                        )
                } else {
                    model.scrollOffset = model.scrollOffset.copy(
                        offset = 0,
                        itemIndex = -1,
                        animationSmooth = false
                    )
                }
                setDrawerCanScroll(true)
                // This runs after the reset above, so the indices come from the freshly created
                // RagRefState.
                RagRefTracker.trackSearchBrowserClose(
                    model.ragRefState.doc.origin.startIndex,
                    model.ragRefState.doc.origin.endIndex
                )
            }
        }
    }

    private fun onEventOpen(data: ReferenceData) {
        // The tracker gets the current message before the detail-entry event is recorded.
        RagRefTracker.updateCurrentMessage(data.messageItem)
        RagRefTracker.trackEnterSearchDetail()
        model.showMoreActions = false
        // Drawer scrolling stays locked while the panel is open and is turned back on in the close
        // branch.
        setDrawerCanScroll(false)
        requestReferenceData(data)
    }

    private fun onEventViewSource(doc: GetRagRefs.Resp.Item.RefDoc) {
        mainScope.launch {
            // The signed-URL request is awaited inside this coroutine, so only PDF citations wait
            // on the network.
            val url = if (doc.searchCitation.isPdf()) {
                val signUrl = ChatApiService.getCitationSignObj(doc.searchCitation.fileId).data?.url
                if (signUrl.isNullOrEmpty()) {
                    Log.e("RagViewModel") {
                        "onEventViewSource: 获取签名URL失败，使用 doc.highlightLink 代替"
                    }
                    // If signing returns null or empty, the highlight link is used, and the plain
                    // url if that is empty too.
                    doc.highlightLink.ifEmpty { doc.url }
                } else {
                    URLBuilder().apply {
                        protocol = URLProtocol.HTTPS
                        host = AppEnv.appSocketEnvUrl
                        appendPathSegments("m", "pdf-viewer")
                        parameters.append("url", signUrl)
                        parameters.append("name", doc.title)
                        // The viewer opens at the first segment's starting page, or at page 1 when
                        // there are no segments.
                        parameters.append("page", (doc.ragSegments.firstOrNull()?.pdfPageStart ?: 1).toString())
                    }.buildString()
                }
            } else {
                doc.highlightLink.ifEmpty { doc.url }
            }

            Log.d("RagViewModel") { "title: ${doc.title}, isPdf: ${doc.searchCitation.isPdf()}, onEventViewSource: $url" }

            getAppService().openWebPageImpl(WebPageConfig(url, doc.title))
        }
    }

    private fun requestReferenceData(data: ReferenceData) {
        // A placeholder that carries only the requested doc id lets the panel show a loading state
        // before the response arrives.
        model.ragRefState = RagRefState(
            loading = true,
            loaded = false,
            messageId = data.messageItem.id,//回复id
            mpIdx = data.zIdx,//zIdx位置
            sIdx = data.sIdx, //sIdx位置
            refIdx = data.refIndex,//序号
            doc = GetRagRefs.Resp.Item.RefDoc(
                id = data.refId
            ), //一条记录
            pageIdx = data.pageIndex
        )
        val req = GetRagRefs.Req(
            items = mutableListOf(
                GetRagRefs.Req.Query(
                    sessionId = model.currentSession.id,
                    messageId = data.messageItem.id,
                    mpIdx = data.zIdx
                )
            )
        )
        ChatApiService.getRagRefsV3(
            req = req,
            onSuccess = {
                val resp = it.data as GetRagRefs.Resp
                val refs = resp.items?.firstOrNull()?.refs
                var doc = refs?.firstOrNull {
                    // Server indices start at 1 while refIndex starts at 0, so refIndex 2 matches
                    // index 3; sIdx must also be equal.
                    val idx = it.index == data.refIndex + 1 //列表序号从1开始
                    val sIdx = it.sIdx == data.sIdx
                    idx && sIdx
                }?.refDoc
                model.ragRefState = model.ragRefState.copy(
                    loaded = true,
                    error = "",
                    doc = (doc ?: GetRagRefs.Resp.Item.RefDoc()).apply {
                        // The requested refId always overwrites the id, so the panel keeps
                        // pointing at the reference that was asked for.
                        this.id = data.refId
                    },
                    ragRefs = refs ?: emptyList()
                )
            },
            onFailed = {
                model.ragRefState = model.ragRefState.copy(
                    loaded = true,
                    error = it.message,
                    ragRefs = emptyList(),
                    doc = GetRagRefs.Resp.Item.RefDoc(id = data.refId)
                )
            }
        )
    }
}
