/*
 * Manages slides state for a chat screen. It routes slides-related chat events to handlers and
 * keeps the selected templates and request options on the shared ChatModel. It also polls the
 * slides service until slides that are still generating finish. Polling is started by
 * SlidesStreamEventCollector, which is bound once the stream service attaches, and each finished
 * poll writes into chatModel.latestSlides keyed by slides id. Template selection opens a web page
 * route and waits on the event bus for that page's choice, while mode and style switches only
 * rewrite slidesTaskState and slidesRequestOptions. The companion builds the hybrid slides URL
 * that both generation and preview use.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.kimi.chat.v1.SlidesViewBlock
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.SlidesRequestOptions
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.SlidesService
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType
import com.garnolio.kimi.proto.kimi.slides.v1.Type
import com.garnolio.kimichat.chat.extensions.isGenerating
import com.garnolio.kimichat.chat.extensions.isOkc
import com.garnolio.kimichat.chat.extensions.toSlides
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubEventHandler
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import com.garnolio.kimichat.chat.viewmodel.state.SlidesTemplate
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.minute
import com.garnolio.kimichat.common.utils.second
import com.garnolio.kimichat.route.model.MainPages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * PPT会话管理ViewModel
 * 负责管理: PPT模版选择、生成、预览
 */
@Immutable
class SlidesViewModel(
    val delegate: ChatScreenViewModelDelegate,
    val chatModel: ChatModel,
) : ChatSubViewModel(delegate), ChatScreenViewModelListener, ChatSubEventHandler {

    /**
     * One service instance serves every concurrent poll that this view model starts.
     */
    private val slidesService = SlidesService()

    /**
     * Holds the event-bus collector from the latest template selection. It is cancelled before
     * each new selection, so only one collector writes the chosen template.
     */
    private var selectTemplateJob: Job? = null


    override fun onStreamServiceBind(scope: CoroutineScope, streamService: StreamService) {
        super<ChatScreenViewModelListener>.onStreamServiceBind(scope, streamService)
        // Binding runs in kimiViewModelScope rather than in the scope passed in. The collector
        // feeds stream events back into the refresh methods below.
        kimiViewModelScope.launch {
            bindStreamEvents(streamService, SlidesStreamEventCollector(this@SlidesViewModel))
        }
    }

    override fun onRegisterAllEvents() {
        register(ChatEvents.GenerateSlides::class) {
            generateSlides(it.chatId, it.segmentId, it.slides)
        }
        register(ChatEvents.SlidesEvent.SelectTemplate::class) {
            onSelectTemplate(it.mode)
        }
        register(ChatEvents.SlidesEvent.SwitchMode::class) {
            onSwitchMode(it.mode)
        }
        register(ChatEvents.SlidesEvent.SwitchStyle::class) {
            onSwitchStyle(it.style)
        }
        register(ChatEvents.PreviewSlides::class) {
            // previewSlides is a suspend function, so it needs its own coroutine. Navigation
            // happens inside its route callback.
            kimiViewModelScope.launch {
                previewSlides(
                    it.chatId,
                    it.segmentId,
                    it.slides
                ) { route ->
                    navigate(route)
                }
            }
        }
    }


    /**
     * Only blocks that are still generating are tracked. Each one is seeded into latestSlides from
     * its own view data, so a value exists before the first poll returns, and is then polled by
     * id. For example, three blocks with one generating add one entry and start one poll.
     */
    fun refreshSlidesState(slides: List<SlidesViewBlock>) {
        val historySlidesList = slides.filter { it.status.isGenerating() }
        historySlidesList.forEach {
            chatModel.latestSlides[it.slidesId] = it.toSlides()
        }
        refreshSlidesStateById(historySlidesList.map { SlidesTempData(it.slidesId, it.coverUrl) })
    }

    /**
     * Starts one Default-dispatcher coroutine per entry, so a duplicate id is polled twice and the
     * later result overwrites the earlier one. A null poll result from a timeout leaves the
     * existing entry unchanged.
     */
    fun refreshSlidesStateById(slidesIds: List<SlidesTempData>) {
        slidesIds.forEach {
            kimiViewModelScope.launch(Dispatchers.Default) {
                pollSlidesState(it.id)?.let { slides ->
                    chatModel.latestSlides[it.id] = if (slides.coverUrl.isEmpty() && it.coverUrl.isNotEmpty()) {
                        slides.copy(
                            coverUrl = it.coverUrl
                        )
                    } else slides
                }
            }
        }
    }

    // 每15秒轮询一次，直到生成结束；30分钟超时返回null
    private suspend fun pollSlidesState(slidesId: String): Slides? {
        // For example, slides that stay generating are fetched about every 15 seconds, roughly 120
        // times, before the 30-minute timeout returns null.
        return withTimeoutOrNull(30.minute()) {
            var slides: Slides? = null
            while (isActive) {
                val state = slidesService.getSlides(GetSlidesRequest(slidesId))
                // Missing data or slides gives a null status, which does not stop the loop, so
                // polling continues until the timeout.
                slides = state.data?.slides
                Log.i("ChatFileViewModel") { "Slides polled: ${slides?.status}, slidesId=$slidesId" }
                val status = slides?.status
                // Any non-null status that isGenerating rejects ends polling and returns the
                // fetched slides.
                if (status != null && !status.isGenerating()) {
                    return@withTimeoutOrNull slides
                }
                delay(15.second())
            }
            null
        }
    }

    // ===== PPT/幻灯片相关函数 =====

    /**
     * 生成幻灯片
     */
    private fun generateSlides(chatId: String, segmentId: String, slides: Slides) {
        val url = getSlidesUrl(chatId, segmentId, slides)
        Log.i("ChatFileViewModel") { "generateSlides: $url" }

        kimiViewModelScope.launch {
            // The route id is a timestamp only when the slides has no id yet; otherwise it is an
            // empty string.
            val route = MainPages.SlidesRoute(
                id = if (slides.id.isEmpty()) {
                    currentTimeMillis().toString()
                } else "",
                url = url,
                chatId = chatId,
                segmentId = segmentId
            )
            this@SlidesViewModel.navigate(route)
        }
    }

    private fun onSelectTemplate(mode: SlidesMode) {
        selectTemplateJob?.cancel()
        // The collector is launched alongside the navigation below. The selection page's answer
        // arrives as JSON on the event bus under SELECT_SLIDES_TEMPLATE.
        selectTemplateJob = kimiViewModelScope.launch {
            KimiEventBusCore.collect<JsonObject>(KimiEventKeys.SELECT_SLIDES_TEMPLATE) { json ->
                val coverUrl = runCatching { (json["cover_url"] as? JsonPrimitive)?.content }.getOrNull() ?: ""
                val templateId = runCatching { (json["template_id"] as? JsonPrimitive)?.content }.getOrNull() ?: ""
                val styleId = runCatching { (json["style_id"] as? JsonPrimitive)?.content }.getOrNull() ?: ""

                val state = chatModel.chatTasksState
                // The mode captured when the page was opened decides which slot of slidesTaskState
                // receives the choice, whatever the current mode is by then.
                when (mode) {
                    SlidesMode.Classic -> {
                        val template =
                            SlidesTemplate.Normal(coverUrl, SlidesRequestOptions(Type.TYPE_JSON, templateId, TemplateType.TEMPLATE_TYPE_PPTX))
                        state.slidesTaskState = state.slidesTaskState.copy(
                            selectedClassicTemplate = template,
                        )
                        chatModel.slidesRequestOptions = template.requestOptions

                    }

                    SlidesMode.Adaptive -> {
                        // With neither a template nor a style chosen, Adaptive falls back to free
                        // style with an empty template.
                        if (templateId.isEmpty() && styleId.isEmpty()) {
                            state.slidesTaskState = state.slidesTaskState.copy(
                                selectedAdaptiveTemplate = SlidesTemplate.Empty,
                                selectedAdaptiveStyle = SlidesTemplate.FreeStyle,
                            )
                            chatModel.slidesRequestOptions = SlidesTemplate.FreeStyle.requestOptions
                        } else {
                            // A blank style id is passed as null rather than as an empty string.
                            val setting =
                                SlidesTemplate.Normal(coverUrl, SlidesRequestOptions(Type.TYPE_AGENTIC_HTML, templateId, TemplateType.TEMPLATE_TYPE_HTML, _htmlStyleId = styleId.takeIf { it.isNotEmpty() }))
                            state.slidesTaskState = state.slidesTaskState.copy(
                                selectedAdaptiveTemplate = setting,
                                selectedAdaptiveStyle = setting
                            )
                            chatModel.slidesRequestOptions = setting.requestOptions
                        }

                    }

                    SlidesMode.Visual -> {
                        // Visual mode uses only the style id and ignores any template id from the
                        // page.
                        val setting = SlidesTemplate.Normal(coverUrl, SlidesRequestOptions(Type.TYPE_AGENTIC_BANANA, _bananaStyleId = styleId.takeIf { it.isNotEmpty() }))
                        state.slidesTaskState = state.slidesTaskState.copy(
                            selectedVisualTemplate = setting
                            )
                        chatModel.slidesRequestOptions = setting.requestOptions
                    }
                }
                Log.i(TAG) { "slidesRequestOptions=${chatModel.slidesRequestOptions}" }
                KimiEventBusCore.removeEvent(KimiEventKeys.SELECT_SLIDES_TEMPLATE)
            }
        }
        val baseUrl = AppEnv.appApiEnvUrl

        // For example, mode Adaptive gives a URL ending in select?mode=adaptive.
        val url = "$baseUrl/ppt/hybrid/select?mode=${mode.name.lowercase()}"
        kimiViewModelScope.launch {
            // The route uses the current session's id and an empty segment id.
            val route = MainPages.SlidesRoute(
                id = currentTimeMillis().toString(),
                url = url,
                chatId = chatModel.currentSession.id,
                segmentId = ""
            )
            this@SlidesViewModel.navigate(route)
        }
    }

    private fun onSwitchMode(mode: SlidesMode) {
        val state = chatModel.chatTasksState
        state.slidesTaskState = state.slidesTaskState.copy(
            mode = mode,
        )

        // Switching mode restores the request options saved for that mode. For Adaptive, these
        // come from the selected style, not the selected template.
        val option = when (mode) {
            SlidesMode.Classic -> {
                state.slidesTaskState.selectedClassicTemplate.requestOptions
            }

            SlidesMode.Adaptive -> {
                state.slidesTaskState.selectedAdaptiveStyle.requestOptions
            }

            SlidesMode.Visual -> {
                state.slidesTaskState.selectedVisualTemplate.requestOptions
            }

        }
        chatModel.slidesRequestOptions = option
    }

    private fun onSwitchStyle(style: SlidesTemplate) {
        val state = chatModel.chatTasksState
        // Only Adaptive's style slot is updated, but the request options are overwritten whatever
        // the current mode is.
        state.slidesTaskState = state.slidesTaskState.copy(
            selectedAdaptiveStyle = style
        )
        chatModel.slidesRequestOptions = style.requestOptions
    }

    override fun onVisibleChange(visible: Boolean) {
        super<ChatScreenViewModelListener>.onVisibleChange(visible)
    }

    override fun onDrawerVisibleChange(drawerVisible: Boolean) {
        super<ChatScreenViewModelListener>.onDrawerVisibleChange(drawerVisible)
    }

    override fun onActivityCreate() {
        super<ChatScreenViewModelListener>.onActivityCreate()
    }


    companion object {
        val TAG = "SlidesViewModel"
        /**
         * 获取幻灯片链接
         */
        fun getSlidesUrl(chatId: String, segmentId: String, slides: Slides): String {
            val baseUrl = AppEnv.appApiEnvUrl
            // Maps the slides type to the mode parameter: JSON gives json, both banana types give
            // banana, and every other type gives html.
            val movePptMode = when (slides.type) {
                Type.TYPE_JSON -> "json"
                Type.TYPE_BANANA_PPT,
                Type.TYPE_AGENTIC_BANANA -> "banana"

                else -> "html"
            }
            // The okc flag is appended only when isOkc holds. template_style=2 and
            // can_create_slide=1 are always sent, so a JSON slides without okc ends with
            // template_style=2&mode=json&can_create_slide=1&template_id=<id>.
            val okc = if (slides.isOkc()) "&okc=1" else ""
            val section =
                "$baseUrl/ppt/hybrid?chat_id=$chatId&segment_id=$segmentId&slide_id=${slides.id}&template_style=2$okc&mode=$movePptMode&can_create_slide=1&template_id=${slides.templateId}"
            return section
        }

        /**
         * 预览slides
         */
        suspend fun previewSlides(chatId: String, segmentId: String, slides: Slides, onRoute: suspend (MainPages.SlidesRoute) -> Unit) {
            // Builds the same URL and route as generateSlides but passes the route to the caller's
            // callback instead of navigating, so the caller supplies the navigation.
            val url = getSlidesUrl(chatId, segmentId, slides)
            Log.i("ChatFileViewModel"){"previewSlides: $url"}
            onRoute.invoke(
                MainPages.SlidesRoute(
                    id = if (slides.id.isEmpty()) {
                        currentTimeMillis().toString()
                    } else "",
                    url = url,
                    chatId = chatId,
                    segmentId = segmentId
                )
            )
        }

        /**
         * Pairs a slides id with a locally known cover URL, which is used when the polled slides
         * has no cover.
         */
        data class SlidesTempData(val id: String, val coverUrl: String)
    }

}
