/*
 * Keeps the slides side of a chat screen in step with the server and the UI. It watches stream
 * events for slides messages and polls the slides service for any deck still generating, writing
 * each finished deck into chatModel.latestSlides. It turns slides UI events into navigation to the
 * hybrid slides pages. It also keeps chatModel.slidesRequestOptions in line with the mode, style
 * or template stored in chatModel.chatTasksState.slidesTaskState. The constructor sets Adaptive
 * options first, polling starts only once onStreamServiceBind runs, and UI events are handled only
 * after onRegisterAllEvents registers them.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.SlidesViewBlock
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.SlidesRequestOptions
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.GetSlidesRequest
import com.garnolio.kimi.proto.kimi.gateway.slides.v1.SlidesService
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType
import com.garnolio.kimi.proto.kimi.slides.v1.Type
import com.garnolio.kimichat.chat.extensions.isGenerating
import com.garnolio.kimichat.chat.stream.service.StreamEvent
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
import kotlinx.serialization.json.jsonPrimitive

/**
 * Every coroutine it starts runs in kimiViewModelScope, and it shares its state with the rest of
 * the screen only through chatModel.
 */
@Immutable
class SlidesViewModel(
    val delegate: ChatScreenViewModelDelegate,
    val chatModel: ChatModel
) : ChatSubViewModel(delegate),
    ChatScreenViewModelListener,
    ChatSubEventHandler {

    companion object {
        val TAG = "SlidesViewModel"

        /**
         * For example, TYPE_BANANA_PPT with chatId c1, segmentId s1, id x and templateId t gives
         * baseUrl +
         * "/ppt/hybrid?chat_id=c1&segment_id=s1&slide_id=x&template_style=2&mode=banana&can_create_slide=1&template_id=t".
         */
        fun getSlidesUrl(chatId: String, segmentId: String, slides: Slides): String {
            return run {
                val baseUrl = AppEnv.appApiEnvUrl
                val mode = when (slides.type) {
                    Type.TYPE_JSON -> "json"
                    Type.TYPE_BANANA_PPT -> "banana"
                    else -> ""
                }
                // Any type other than JSON or banana leaves mode empty and adds okc=1 instead of a
                // mode parameter, e.g. TYPE_JSON yields "&mode=json" and no okc.
                val isClassicMode = mode.isEmpty()
                "$baseUrl/ppt/hybrid?chat_id=$chatId&segment_id=$segmentId&slide_id=${slides.id}&template_style=2" +
                        "${if (isClassicMode) "&okc=1" else ""}" +
                        "${if (mode.isNotEmpty()) "&mode=$mode" else ""}" +
                        "&can_create_slide=1&template_id=${slides.templateId}"
            }
        }

        /**
         * Sits in the companion so callers without an instance can open a deck; the caller
         * supplies navigate, which decides how the route is opened.
         */
        suspend fun previewSlides(
            chatId: String,
            segmentId: String,
            slides: Slides,
            navigate: suspend (MainPages.SlidesRoute) -> Unit
        ) {
            val url = getSlidesUrl(chatId, segmentId, slides)
            Log.i("ChatFileViewModel") { "previewSlides: $url" }
            // A deck that has an id gets an empty key, so only id-less decks get a time-based one.
            val route = MainPages.SlidesRoute(
                // Slides without an id get a timestamp key
                key = if (slides.id.isEmpty()) currentTimeMillis().toString() else "",
                url = url,
                chatId = chatId,
                messageId = segmentId
            )
            navigate(route)
        }
    }

    /**
     * One service instance per view model, shared by every concurrent poll.
     */
    private val slidesService = SlidesService()

    /**
     * Holds the collector from the latest template selection, so a repeat selection can cancel the
     * one before it.
     */
    private var selectTemplateJob: Job? = null

    init {
        // Starting in Adaptive sets request options before any event arrives, so a request never
        // goes out with unset options.
        onSwitchMode(SlidesMode.Adaptive)
    }

    /**
     * The superclass binding runs first. The collector then lives as long as kimiViewModelScope
     * and reacts to only two event kinds: history results and finished streams.
     */
    override fun onStreamServiceBind(scope: CoroutineScope, streamService: StreamService) {
        super.onStreamServiceBind(scope, streamService)
        kimiViewModelScope.launch {
            streamService.streamEvent.collect {
                when (it) {
                    is StreamEvent.LoadHistory.Result -> {
                        // Only a fresh, successful history load triggers polling; cached results
                        // would otherwise restart polls for every reopen.
                        if(!it.byCache && it.result) {
                            // Reads the whole message list as it stands when the history result
                            // arrives.
                            val messages = chatModel.chatMessages.list
                            // Gathers the slides view blocks of every message into one flat list,
                            // in message order.
                            val slidesViewBlocks =  messages
                                .map {  message ->
                                    message.data.blocks
                                        .mapNotNull {block ->
                                            if (block.hasSlidesView) {
                                                block.slidesView
                                            } else {
                                                null
                                            }
                                        }
                                }
                                .flatten()
                            // Blocks still generating are copied into latestSlides at once, then
                            // polled until they finish.
                            refreshSlidesState(slidesViewBlocks)
                            // Slides scenario messages are polled by the id in their first tool
                            // content; empty ids are dropped so no request goes out for them.
                            val ids = messages
                                .filter { it.data.scenario == Scenario.SCENARIO_SLIDES }
                                .map { message ->
                                    message.data.blocks.mapNotNull { block ->
                                        block.tool.contents.firstOrNull()?.slides?.slidesId
                                    }
                                }
                                .flatten()
                                .filter { it.isNotEmpty() }
                            refreshSlidesStateById(ids)
                        }
                    }

                    is StreamEvent.StreamOpt.DoneEvent -> {
                        // Only a finished slides-scenario stream starts polling; other scenarios
                        // carry no slides ids here.
                        val scenario = it.streamMessage?.data?.scenario
                        if(scenario == Scenario.SCENARIO_SLIDES) {
                            // Takes the slides id from the first tool content of each block;
                            // blocks without one are skipped by mapNotNull.
                            val ids = it.streamMessage.data.blocks.mapNotNull {
                                it.tool.contents.firstOrNull()?.slides?.slidesId
                            }.filter { it.isNotEmpty() }
                            refreshSlidesStateById(ids)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Each handler only forwards its event's fields to the matching private method.
     */
    override fun onRegisterAllEvents() {
        register<ChatEvents.GenerateSlides> {
            generateSlides(it.chatId, it.segmentId, it.slides)
        }

        register<ChatEvents.SlidesEvent.SelectTemplate> {
            onSelectTemplate(it.mode)
        }
        register<ChatEvents.SlidesEvent.SwitchMode> {
            onSwitchMode(it.mode)
        }
        register<ChatEvents.SlidesEvent.SwitchStyle> {
            onSwitchStyle(it.style)
        }
        register<ChatEvents.PreviewSlides> {
            // previewSlides suspends, so it needs its own coroutine; the view model's navigate is
            // passed in as the route opener.
            kimiViewModelScope.launch {
                previewSlides(it.chatId, it.segmentId,it.slides, ::navigate)
            }
        }
    }

    /**
     * For example, three blocks with one still generating write one latestSlides entry and start
     * one poll; an empty list or no generating block does nothing.
     */
    fun refreshSlidesState(list: List<SlidesViewBlock>) {
        // Only blocks whose status is still generating are refreshed; finished blocks already hold
        // their final state.
        val generateing = list.filter { it.status.isGenerating }
        // 更新latestSlides
        generateing.forEach { block ->
            chatModel.latestSlides[block.slidesId] = block.toSlides()
        }
        val slideIds = generateing.map { it.slidesId }
        refreshSlidesStateById(slideIds)
    }

    /**
     * Starts one independent coroutine per id on Dispatchers.Default, so polls run in parallel. A
     * duplicated id starts a duplicate poll, and an empty list launches nothing.
     */
    fun refreshSlidesStateById(ids: List<String>) {
        ids.forEach { id ->
            kimiViewModelScope.launch(Dispatchers.Default) {
                val s = pollSlidesState(id)
                s?.also {
                    // A timed-out poll returns null and leaves the last known entry in
                    // latestSlides untouched.
                    chatModel.latestSlides[id] = s
                }
            }
        }
    }

    // Polls every 15 seconds until generation has finished, giving up after 30 minutes
    private suspend fun pollSlidesState(slidesId: String): Slides? = withTimeoutOrNull(
        minute(30)
    ) {
        // With a 15 second pause inside a 30 minute limit, one id makes at most about 120 service
        // calls.
        var slides: Slides? = null
        while (isActive) {
            // Every iteration asks for the whole deck again; only its status decides whether to
            // stop.
            slides = slidesService.getSlides(GetSlidesRequest(slidesId)).data?.slides
            Log.i("ChatFileViewModel") { "Slides polled: ${slides?.status}, slidesId=$slidesId" }
            // A null result (failed call or missing data) compares unequal to false, so it keeps
            // polling instead of returning.
            if (slides?.status?.isGenerating == false) {
                return@withTimeoutOrNull slides
            }
            delay(second(15))
        }
        // Reached only when the loop ends because the coroutine stopped being active rather than
        // because the deck finished.
        return@withTimeoutOrNull null
    }

    /**
     * Opens the same route previewSlides would build, but the URL is computed before the coroutine
     * starts and navigation runs in kimiViewModelScope.
     */
    private fun generateSlides(
        chatId: String,
        segmentId: String,
        slides: Slides
    ) {
        val url = Companion.getSlidesUrl(chatId, segmentId, slides)
        Log.i("ChatFileViewModel") { "generateSlides: $url" }
        kimiViewModelScope.launch {
            val route = MainPages.SlidesRoute(
                key = if (slides.id.isEmpty()) currentTimeMillis().toString() else "",
                url = url,
                chatId = chatId,
                messageId = segmentId
            )
            navigate(route)
        }
    }

    /**
     * Two coroutines run here: one waits for the template chosen on the template-select page, and
     * the other opens that page.
     */
    private fun onSelectTemplate(mode: SlidesMode) {
        // A second selection replaces the first collector, so only the latest mode receives the
        // chosen template.
        selectTemplateJob?.cancel()
        selectTemplateJob = kimiViewModelScope.launch {
            // The collector is registered before the template page opens so the selection posted
            // back is not missed; removing the event afterwards keeps a later selection from
            // replaying into this collector.
            KimiEventBusCore.collect(KimiEventKeys.SELECT_SLIDES_TEMPLATE) {
                // A missing key or a non-primitive value falls back to an empty id rather than
                // aborting the selection.
                val id = try {
                    it["template_id"]?.jsonPrimitive?.content ?: ""
                } catch (_: Throwable) {
                    ""
                }
                val coverUrl = try {
                    it["cover_url"]?.jsonPrimitive?.content ?: ""
                } catch (_: Throwable) {
                    ""
                }
                // Either field may be empty after the fallbacks, and it is still stored as a
                // Normal template.
                val template = SlidesTemplate.Normal(id, coverUrl)
                Log.i("ChatFileViewModel") {
                    "onSelectTemplate: $id, $coverUrl"
                }
                // Both the selected template and the current style take the new template, so a
                // later onSwitchMode to the same mode reuses it.
                chatModel?.chatTasksState?.also {
                    when (mode) {
                        SlidesMode.Classic -> {
                            it.slidesTaskState = it.slidesTaskState.copy(
                                selectedClassicTemplate = template,
                                classicStyle = template,
                            )
                            // Picking a template also replaces the request options, so the next
                            // request uses this template without a separate mode switch.
                            chatModel.slidesRequestOptions = SlidesRequestOptions(
                                type = Type.TYPE_JSON,
                                templateID = id,
                                templateType = TemplateType.TEMPLATE_TYPE_PPTX
                            )
                        }

                        SlidesMode.Adaptive -> {
                            it.slidesTaskState = it.slidesTaskState.copy(
                                selectedAdaptiveTemplate = template,
                                adaptiveStyle = template,
                            )
                            chatModel.slidesRequestOptions = SlidesRequestOptions(
                                type = Type.TYPE_AGENTIC_HTML,
                                templateID = id,
                                templateType = TemplateType.TEMPLATE_TYPE_HTML
                            )
                        }

                        else -> Unit
                    }
                }
                // Removing the event from inside the collector also applies on the Visual path.
                KimiEventBusCore.removeEvent(KimiEventKeys.SELECT_SLIDES_TEMPLATE)
            }
        }
        // The template-select page gets no query parameters; the current session id is carried in
        // the route instead.
        val url = "${AppEnv.appApiEnvUrl}/ppt/hybrid/template-select"
        kimiViewModelScope.launch {
            // The key is the current time, so it differs on each call, and the route has no
            // message id.
            val route = MainPages.SlidesRoute(
                key = currentTimeMillis().toString(),
                url = url,
                chatId = chatModel.currentSession.id,
                messageId = ""
            )
            navigate(route)
        }
    }

    /**
     * If chatTasksState is null, neither the stored mode nor the request options change. Classic
     * maps to JSON with a PPTX template, Visual to banana with no template fields, and Adaptive to
     * agentic HTML with an HTML template.
     */
    private fun onSwitchMode(mode: SlidesMode) {
        chatModel.chatTasksState?.also {
            // Mode is stored before the options are rebuilt, so the UI and the request agree on
            // the mode.
            it.slidesTaskState = it.slidesTaskState.copy(mode = mode)
            // This when has no else branch, so Classic, Visual and Adaptive cover every SlidesMode
            // value.
            chatModel.slidesRequestOptions = when (mode) {
                SlidesMode.Classic -> {
                    SlidesRequestOptions(
                        type = Type.TYPE_JSON,
                        templateID = it.slidesTaskState.selectedClassicTemplate.templateId,
                        templateType = TemplateType.TEMPLATE_TYPE_PPTX
                    )
                }

                SlidesMode.Visual -> {
                    SlidesRequestOptions(
                        type = Type.TYPE_BANANA_PPT
                    )
                }

                SlidesMode.Adaptive -> {
                    SlidesRequestOptions(
                        type = Type.TYPE_AGENTIC_HTML,
                        templateID = if (it.slidesTaskState.selectedAdaptiveTemplate is SlidesTemplate.FreeStyle) {
                            ""
                        } else {
                            it.slidesTaskState.selectedAdaptiveTemplate.templateId
                        },
                        templateType = TemplateType.TEMPLATE_TYPE_HTML
                    )
                }
            }
        }
    }

    /**
     * Only adaptiveStyle changes, not selectedAdaptiveTemplate. The options are rebuilt as agentic
     * HTML whatever the current mode is, and a style that is neither FreeStyle nor Normal leaves
     * them as they were.
     */
    private fun onSwitchStyle(style: SlidesTemplate) {
        chatModel.chatTasksState?.also { state ->
            state.slidesTaskState = state.slidesTaskState.copy(adaptiveStyle = style)
            if (style is SlidesTemplate.FreeStyle) {
                chatModel.slidesRequestOptions = SlidesRequestOptions(
                    type = Type.TYPE_AGENTIC_HTML,
                    templateID = "",
                    templateType = TemplateType.TEMPLATE_TYPE_HTML
                )
            } else if (style is SlidesTemplate.Normal) {
                chatModel.slidesRequestOptions = SlidesRequestOptions(
                    type = Type.TYPE_AGENTIC_HTML,
                    templateID = style.templateId,
                    templateType = TemplateType.TEMPLATE_TYPE_HTML
                )
            }
        }
    }
}
