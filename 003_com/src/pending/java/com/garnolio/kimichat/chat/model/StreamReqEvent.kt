/*
 * Builds the request events that a chat session serializes and sends: each carries a top-level
 * action string plus a consult body and a continue body, whose snake_case wire names come from the
 * SerialName annotations. The companion factories each start from a fresh default event, set the
 * action, and fill exactly one body; the other body stays at its defaults. Any field a factory
 * does not touch keeps its constructor default, including the location and memory flags that are
 * read from their managers whenever a Data is built.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.chat.memory.MemoryManager
import com.garnolio.kimichat.chat.viewmodel.state.CompletionOptions
import com.garnolio.kimichat.common.getLbsParams
import com.garnolio.kimichat.common.lbs.LbsManager
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both bodies are always present as objects. The factories fill only consultBody for consult-type
 * actions and only continueBody for continue.
 */
@Serializable
data class StreamReqEvent(
    var action: String = "",
    @SerialName("consult_body")
    val consultBody: EventBody = EventBody(),
    @SerialName("continue_body")
    val continueBody: EventBody = EventBody(),
) {
    /**
     * chatId is a var because the factories assign it after default construction rather than
     * passing it in.
     */
    @Serializable
    data class EventBody(
        val data: Data = Data(),
        @SerialName("chat_id")
        var chatId: String = ""
    ) {
        /**
         * enableLbs and useSemanticMemory take their values from LbsManager and MemoryManager when
         * each Data is constructed. One StreamReqEvent builds two Data instances, so each manager
         * is queried twice per event. enableLbs is a val, so factories cannot override it, while
         * lbsParams stays null unless a follow-up regenerate sets it.
         */
        @Serializable
        data class Data(
            //默认kimi
            @SerialName("kimiplus_id")
            var kimiplusId: String = "kimi",
            @SerialName("use_search")
            var useSearch: Boolean = true,
            @SerialName("force_search")
            var forceSearch: Boolean = false,
            @SerialName("pro_search_domain")
            var proSearchDomain: String = "",
            var extend: Extend = Extend(),
            //消息记录
            val messages: MutableList<Message> = mutableListOf(),
            @SerialName("use_research")
            var useResearch: Boolean = false,
            @SerialName("use_deep_research")
            var useDeepResearch: Boolean = false,
            //流的id
            @SerialName("stream_id")
            var streamId: String = "",
            val refs: MutableList<String> = mutableListOf(),
            //增强提示id
            @SerialName("enhanced_prompt_id")
            var enhancedPromptId: String = "",
            //TTS配置
            @SerialName("tts_config")
            var ttsConfig: TtsConfig = TtsConfig(),
            @SerialName("segment_id")
            var segmentId: String = "",
            var action: String = "",
            @SerialName("scene_labels")
            var sceneLabels: List<String> = listOf(),
            @SerialName("audio_ref")
            var audioRef: AudioRef = AudioRef(),
            @SerialName("use_image_gen")
            var useImageGen: Boolean = false,
            @SerialName("image_gen_params")
            var imageGenParams: ImageGemParams = ImageGemParams(),
            @SerialName("model")
            var model: String = "",
            @SerialName("enable_lbs")
            val enableLbs: Boolean = LbsManager.enableLbs(),
            @SerialName("lbs_params")
            var lbsParams: LbsParams? = null,
            @SerialName("use_semantic_memory")
            var useSemanticMemory: Boolean = MemoryManager.enableShowMemory()
        ) {
            // The factories only ever set ratio on the existing instance; they never replace the
            // whole object.
            @Serializable
            data class ImageGemParams(
                var ratio: String = ""
            )
            // greetingId stays empty for user messages; only the assistant greeting message built
            // in buildConsultEvent carries one.
            @Serializable
            data class Message(
                val role: String = "",
                val content: String = "",
                @SerialName("greeting_id")
                val greetingId: String = ""
            )
        }
    }

    companion object {
        /**
         * Produces messages in a fixed order. With greetingId "g1" the list is
         * [assistant(assistantContent, "g1"), user(userMessage)]; with greetingId "" it is just
         * [user(userMessage)]. Search forcing and the pro domain come from options, while
         * useSearch comes from its own parameter.
         */
        fun buildConsultEvent(
            chatId: String,
            streamId: String,
            userMessage: String,
            assistantContent: String = "",
            greetingId: String = "",
            refs: List<String>,
            enhancedPromptId: String,
            ttsConfig: TtsConfig,
            kimiplusId: String,
            useResearch: Boolean = false,
            useDeepResearch: Boolean = false,
            sceneLabels: List<String>,
            audioUrl: String = "",
            ratio: String = "",
            useImageGen: Boolean = false,
            model: String,
            options: CompletionOptions,
            useSearch: Boolean
        ): StreamReqEvent {
            return StreamReqEvent().apply {
                action = EventAction.CONSULT.value
                // assistantContent is ignored when greetingId is empty. If greetingId is set, an
                // assistant message is added even when its content is empty.
                if (greetingId.isNotEmpty()) {
                    consultBody.data.messages.add(EventBody.Data.Message("assistant", assistantContent, greetingId))
                }
                consultBody.data.messages.add(EventBody.Data.Message("user", userMessage))
                // addAll copies the caller's elements into the event's own list, so the caller's
                // list object is not kept.
                consultBody.data.refs.addAll(refs)
                consultBody.data.enhancedPromptId = enhancedPromptId
                // Only the consult factory sets Extend(true); the other factories leave Extend at
                // its default.
                consultBody.data.extend = Extend(true)
                consultBody.chatId = chatId
                consultBody.data.ttsConfig = ttsConfig
                consultBody.data.streamId = streamId
                consultBody.data.kimiplusId = kimiplusId
                consultBody.data.useResearch = useResearch
                consultBody.data.useDeepResearch = useDeepResearch
                consultBody.data.sceneLabels = sceneLabels
                consultBody.data.imageGenParams.ratio = ratio
                consultBody.data.useImageGen = useImageGen
                consultBody.data.model = model
                consultBody.data.forceSearch = options.forceSearch
                consultBody.data.proSearchDomain = options.proSearchDomain
                consultBody.data.useSearch = useSearch
                // audioRef is replaced only for a non-empty URL, otherwise the default AudioRef()
                // is sent.
                if (audioUrl.isNotEmpty()) {
                    consultBody.data.audioRef = AudioRef(true, audioUrl)
                }
            }
        }

        /**
         * Fills only segmentId and chatId, so every other continue field, such as messages and
         * model, keeps its default.
         */
        fun buildContinueEvent(chatId: String, segmentId: String): StreamReqEvent {
            return StreamReqEvent().apply {
                action = EventAction.CONTINUE.value
                continueBody.data.segmentId = segmentId
                continueBody.chatId = chatId
            }
        }

        /**
         * Reuses the CONSULT top-level action and carries the regenerate variant in data.action
         * instead. It sets no streamId and no research flags, so those keep their defaults.
         */
        fun buildRegenerateEvent(
            chatId: String,
            segmentId: String,
            userMessage: String,
            refs: List<String>,
            kimiplusId: String,
            ttsConfig: TtsConfig,
            model: String,
            sceneLabels: List<String>,
            action: EventDataAction,
            useSearch: Boolean
        ): StreamReqEvent {
            return StreamReqEvent().apply {
                // this. is required here because the action parameter shadows the property.
                // Without it, the line would try to reassign the parameter and fail to compile.
                this.action = EventAction.CONSULT.value
                consultBody.data.messages.add(EventBody.Data.Message("user", userMessage))
                consultBody.data.refs.addAll(refs)
                consultBody.data.segmentId = segmentId
                consultBody.data.action = action.value
                consultBody.data.ttsConfig = ttsConfig
                consultBody.chatId = chatId
                consultBody.data.kimiplusId = kimiplusId
                consultBody.data.model = model
                consultBody.data.sceneLabels = sceneLabels
                consultBody.data.useSearch = useSearch
                // Location parameters are attached only for FOLLOW_UP; every other EventDataAction
                // leaves lbsParams null.
                if (action == EventDataAction.FOLLOW_UP) {
                    consultBody.data.lbsParams = getLbsParams()
                }
            }
        }


        /**
         * Like buildRegenerateEvent, except that data.action is fixed to ASK and it also sends
         * streamId and the research flags. sceneLabels stays an empty list and lbsParams stays
         * null.
         */
        fun buildReAskEvent(
            chatId: String,
            segmentId: String,
            userMessage: String,
            streamId: String,
            refs: List<String>,
            ttsConfig: TtsConfig,
            kimiplusId: String,
            useResearch: Boolean = false,
            useDeepResearch: Boolean = false,
            model: String,
            useSearch: Boolean
        ): StreamReqEvent {
            return StreamReqEvent().apply {
                action = EventAction.CONSULT.value
                consultBody.data.messages.add(EventBody.Data.Message("user", userMessage))
                consultBody.data.refs.addAll(refs)
                consultBody.data.segmentId = segmentId
                consultBody.data.action = EventDataAction.ASK.value
                consultBody.chatId = chatId
                consultBody.data.ttsConfig = ttsConfig
                consultBody.data.streamId = streamId
                consultBody.data.kimiplusId = kimiplusId
                consultBody.data.useResearch = useResearch
                consultBody.data.useDeepResearch = useDeepResearch
                consultBody.data.model = model
                consultBody.data.useSearch = useSearch
            }
        }
    }
}
