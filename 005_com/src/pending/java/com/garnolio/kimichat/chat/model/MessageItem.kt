/*
 * Wraps a protobuf ChatMessage together with client-side state: local send status, stream event
 * offset, a per-instance stream id and environment data. Most members derive UI flags from the
 * message's role, status, scenario or block list, and blockGroups is computed once when the item
 * is constructed. Companion factories build synthetic local messages (welcome, community case,
 * scroll placeholder, preview) that are recognised by fixed ids. newerThan orders two snapshots of
 * the same message, and the nested Builder copies an item into mutable builders and rebuilds it,
 * optionally clearing the id.
 */
package com.garnolio.kimichat.chat.model

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessageBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBrief
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.extensions.compare
import com.garnolio.kimichat.chat.extensions.getErrorMessage
import com.garnolio.kimichat.chat.extensions.hasError
import com.garnolio.kimichat.chat.extensions.needRetractMessage
import com.garnolio.kimichat.chat.kimiplus.model.isDocs
import com.garnolio.kimichat.chat.kimiplus.model.isOkc
import com.garnolio.kimichat.chat.kimiplus.model.isSheets
import com.garnolio.kimichat.chat.kimiplus.model.isWebsites
import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.subscription.getFeatureWithContext
import kotlinx.serialization.Transient

@Stable
data class MessageItem(
    val data: ChatMessage,
    val localStatus: MessageLocalStatus = MessageLocalStatus(),
    val eventOffset: Int = 0,
    @Transient
    val streamId: String = generateStreamId(),
    @Transient
    val envData: EnvData = EnvData(),
) {

    companion object {
        /**
         * Each call returns a new random UUID, so every item built with the default gets its own
         * stream id. Builder reuses the old id only when keepId is true.
         */
        fun generateStreamId(): String = randomUUID()

        /**
         * Compared against data.id by isWelcomeMessage and isCommunityHomeCaseMessage;
         * isLocalMessage is true for either id.
         */
        const val WELCOME_MESSAGE_ID = "welcome_message_id"
        val COMMUNITY_HOME_CASE_MESSAGE_ID = "community_home_case_id"

        val Empty = MessageItem(data = ChatMessage())

        /**
         * Built from the same default ChatMessage as Empty. Data-class equality still tells the
         * two apart, because each holds its own generated streamId.
         */
        val Unknown = MessageItem(data = ChatMessage())

        /**
         * Has a fixed id and the user role, so isUser is true and every assistant-only check is
         * false for it.
         */
        val ScrollToBottomPlaceholder = MessageItem(
            data = ChatMessage(
                id = "empty_for_scroll_to_bottom",
                role = Role.user,
            )
        )

        /**
         * Setting isPreviewMessage makes isCanInteractiveAssistant false, which hides the footer
         * and blocks sharing for an assistant preview.
         */
        fun previewMessage(message: ChatMessage) =
            MessageItem(
                data = message,
                envData = EnvData(
                    isPreviewMessage = true,
                )
            )

        /**
         * A non-empty plus.greeting replaces text. With plus null the content is
         * ConfigManager.welcomeText and the KimiPlusBrief fields are all empty strings. The single
         * block always gets id "0_1".
         */
        fun welcomeMessage(text: String = ConfigManager.welcomeText, plus: KimiPlus? = null): MessageItem {
            val block = Block().newBuilder().apply {
                _text = TextBlock().newBuilder().apply {
                    content = if (plus?.greeting.isNullOrEmpty()) {
                        text
                    } else {
                        // This branch is reached only when greeting is non-null and non-empty.
                        plus?.greeting!!
                    }
                }
                id = "0_1"
            }.build()
            return MessageItem(
                data = ChatMessage(
                    id = WELCOME_MESSAGE_ID,
                    role = Role.assistant,
                    kimiPlus = KimiPlusBrief(
                        id = plus?.id.orEmpty(),
                        avatarUrl = plus?.avatarUrl.orEmpty(),
                        name = plus?.name.orEmpty(),
                    ),
                    blocks = listOf(block),
                )
            )
        }

        /**
         * Has no blocks, so block-based checks such as hasError, isFirstBlock and contentString
         * give false or empty results.
         */
        fun communityHomeCaseMessage() = MessageItem(
            data = ChatMessage(
                id = COMMUNITY_HOME_CASE_MESSAGE_ID,
                role = Role.assistant,
                blocks = emptyList(),
            )
        )
    }

    /**
     * Computed once from data at construction. Each Builder.build or copy creates a new instance,
     * so the groups are rebuilt for the new data.
     */
    val blockGroups: List<BlockGroup> = buildGroups(data)

    fun newBuilder(keepId: Boolean = true) = Builder(this, keepId)

    /**
     * True for an assistant message that is generating or cancelling and has no stage or
     * multi-stage block yet. Once such a block arrives, it takes over the progress display.
     */
    fun needShowWaiting(): Boolean {
        return isAssistant.and(data.blocks.none { it.hasStage || it.hasMultiStage })
            .and(isStreamingOrCancelingMessage)
    }

    /**
     * Reads only the first text block and returns an empty string when there is none;
     * contentString joins all text blocks instead.
     */
    fun getUserContent(): String {
        return data.blocks.firstOrNull { it.hasText }?.text?.content.orEmpty()
    }

    /**
     * Only completed assistant replies qualify, excluding the welcome message and any message that
     * contains a slides view block.
     */
    fun needRecommendPrompts(): Boolean {
        return isAssistant.and(!isWelcomeMessage)
            .and(data.blocks.none { it.hasSlidesView })
            .and(isComplete)
    }

    fun needShowFooter(): Boolean {
        return isCanInteractiveAssistant
    }

    /**
     * Block-level errors count through hasError(); the message status alone does not, so an ERROR
     * status with clean blocks still passes this check.
     */
    val isCanInteractiveAssistant: Boolean
        get() = isAssistant && !isWelcomeMessage && !isPreviewMessage() && !isGenerating && !hasError()

    fun disableTts(): Boolean = isDeepResearch || isOkcAgent


    fun hasError(): Boolean = data.blocks.any { it.hasError() }

    fun isFirstBlock(block: Block): Boolean {
        return data.blocks.firstOrNull()?.id == block.id
    }

    fun isLastBlock(block: Block): Boolean {
        return isLastBlock(block.id)
    }

    /**
     * With no blocks, lastOrNull gives null, and null never equals a String id, so the result is
     * false. The same holds for isFirstBlock.
     */
    fun isLastBlock(id: String): Boolean = data.blocks.lastOrNull()?.id == id


    fun hasSearch(): Boolean = data.blocks.any { it.hasSearch }

    fun hasThink(): Boolean = data.blocks.any { it.hasThink }

    fun hasSlidesArtifact(): Boolean =
        data.blocks.any { it.hasArtifact && it.artifact.type == ArtifactType.ARTIFACT_TYPE_SLIDES_JSON }

    /**
     * Checks only the scenario. isOkc also requires the kimiPlus id to be empty or to be the OK
     * computer one.
     */
    fun hasOkc(): Boolean = data.scenario == Scenario.SCENARIO_OK_COMPUTER

    fun hasResearch(): Boolean = data.blocks.any { it.hasExplorerResearch }

    /**
     * Both conditions are required: a generate-image tool block alone is not enough outside
     * SCENARIO_K2.
     */
    fun hasGenImage(): Boolean =
        data.blocks.any { it.tool.name == ToolDefine.GENERATE_IMAGE.toolName } && data.scenario == Scenario.SCENARIO_K2

    fun hasArtifact(): Boolean = data.blocks.any { it.hasArtifact }

    /**
     * Reads a shared map keyed by message id, so the result can change while this item stays the
     * same.
     */
    fun hasHtml(): Boolean = KimiDataCenter.containHtmlMap.containsKey(data.id)

    /**
     * Returns the last deploy-website tool block that has no tool error and non-empty contents, or
     * null if none qualifies.
     */
    val deployBlock: Block?
        get() = data.blocks.findLast { !it.tool.isError && ToolDefine.fromToolName(it.tool.name) == ToolDefine.DEPLOY_WEBSITE && it.tool.contents.isNotEmpty() }

    fun hasPhoto(): Boolean = data.refs.images.isNotEmpty() || hasGenImage()

    fun hasVideoCards(): Boolean = data.blocks.any { it.hasVideoCards }

    fun hasMemoryUpdate(): Boolean = data.blocks.any { it.hasMemory }

    /**
     * A user message can be shared once it is complete; an assistant message must pass every
     * isCanInteractiveAssistant condition.
     */
    fun canShare(): Boolean = (isUser && isComplete) || isCanInteractiveAssistant

    val isUser: Boolean
        get() = data.role == Role.user

    val isAssistant: Boolean
        get() = data.role == Role.assistant

    fun isPreviewMessage() = envData.isPreviewMessage

    fun isParentOf(other: MessageItem): Boolean {
        return data.id == other.data.parentId
    }

    val isSending: Boolean
        get() = isUser && localStatus.type == MessageLocalStatusType.Sending

    /**
     * A timeout counts as a failure, but only for user messages; an assistant item with these
     * local states reports false.
     */
    val isSendFailed: Boolean
        get() = isUser && (localStatus.type == MessageLocalStatusType.SendFailed || localStatus.type == MessageLocalStatusType.SendTimeout)

    val isGenerating: Boolean
        get() = data.status == MessageStatus.MESSAGE_STATUS_GENERATING

    val isTruncated: Boolean
        get() = data.status == MessageStatus.MESSAGE_STATUS_TRUNCATED

    val isComplete: Boolean
        get() = data.status == MessageStatus.MESSAGE_STATUS_COMPLETED

    /**
     * A local Cancelled state still counts as cancelling while the server status is GENERATING, so
     * the waiting UI stays until the server status changes.
     */
    val isCancelling: Boolean
        get() = localStatus.type == MessageLocalStatusType.Cancelling || (localStatus.type == MessageLocalStatusType.Cancelled && data.status == MessageStatus.MESSAGE_STATUS_GENERATING)

    val isCancelled: Boolean
        get() = data.status == MessageStatus.MESSAGE_STATUS_CANCELLED

    val isError: Boolean
        get() = data.status == MessageStatus.MESSAGE_STATUS_ERROR

    val isFinished: Boolean
        get() = isComplete || isCancelled || isError

    val isStreamingOrCancelingMessage: Boolean
        get() = isGenerating || isCancelling


    val isVoteUp: Boolean
        get() = data.vote == ChatMessage.Vote.VOTE_UP

    val isVoteDown: Boolean
        get() = data.vote == ChatMessage.Vote.VOTE_DOWN

    val isWelcomeMessage: Boolean
        get() = data.id == WELCOME_MESSAGE_ID

    val isCommunityHomeCaseMessage: Boolean
        get() = data.id == COMMUNITY_HOME_CASE_MESSAGE_ID

    val isLocalMessage: Boolean
        get() = isWelcomeMessage || isCommunityHomeCaseMessage

    val isDeepResearch: Boolean
        get() = data.scenario == Scenario.SCENARIO_DEEP_RESEARCH

    /**
     * An empty kimiPlus id means plain OK computer; docs, sheets and websites each need their own
     * kimiPlus match.
     */
    val isOkc: Boolean
        get() = data.scenario == Scenario.SCENARIO_OK_COMPUTER && (data.kimiPlus.id.isEmpty() || data.kimiPlus.isOkc())

    val isDocs: Boolean
        get() = data.scenario == Scenario.SCENARIO_OK_COMPUTER && data.kimiPlus.isDocs()

    val isSheets: Boolean
        get() = data.scenario == Scenario.SCENARIO_OK_COMPUTER && data.kimiPlus.isSheets()

    val isWebsites: Boolean
        get() = data.scenario == Scenario.SCENARIO_OK_COMPUTER && data.kimiPlus.isWebsites()

    val isOkcAgent: Boolean
        get() = isOkc || isDocs || isSheets || isWebsites

    val isSlides: Boolean
        get() = data.scenario == Scenario.SCENARIO_SLIDES

    /**
     * Any OK computer variant, deep research or slides counts as an agent message.
     */
    val isAgent: Boolean
        get() = isOkcAgent || isDeepResearch || isSlides

    val feature: Feature?
        @Deprecated("use getFeatureWithContext()")
        get() = getFeatureWithContext()

    fun needRetractMessage(): Boolean {
        return data.blocks.any { it.needRetractMessage() }
    }

    /**
     * With exactly one block, that block's error message is returned even if it does not need
     * retraction. Otherwise the first retracting block's message is used, and "" when none exists,
     * which includes the zero-block case.
     */
    fun getRetractMessageError(): String {
        return when {
            data.blocks.size == 1 -> {
                data.blocks.first().getErrorMessage()
            }

            else -> {
                data.blocks.find { it.needRetractMessage() }?.let {
                    it.getErrorMessage()
                } ?: ""
            }
        }
    }

    /**
     * Same id is required. Next, status decides through compare, then the larger block count wins,
     * then the higher eventOffset. Example: both GENERATING with 3 blocks, offsets 12 vs 10, gives
     * true. Fully equal snapshots give false.
     */
    fun newerThan(other: MessageItem): Boolean {
        if (data.id != other.data.id) {
            return false
        }
        // An unspecified or unrecognized status never counts as newer, whatever the other item
        // holds.
        if (data.status == MessageStatus.MESSAGE_STATUS_UNSPECIFIED
            || data.status == MessageStatus.UNRECOGNIZED
        ) {
            return false
        }
        val compareResult = compare(data.status, other.data.status)
        if (compareResult > 0) {
            return true
        }
        if (compareResult < 0) {
            return false
        }
        if (data.blocks.size > other.data.blocks.size) {
            return true
        }
        if (data.blocks.size < other.data.blocks.size) {
            return false
        }
        return eventOffset > other.eventOffset
    }

    fun contentString(): String {
        return data.blocks.filter { it.hasText }
            .joinToString(separator = "\n") { it.text.content }
    }

    fun getOutputMode(): String {
        // Any non-empty ttsVoiceId gives "talk". A missing request, context or voiceConfig gives
        // "text".
        return if (envData.request?.context?.voiceConfig?.ttsVoiceId.isNullOrEmpty()) "text" else "talk"
    }

    fun getImageGenerateRatio(): Tool.GenImage.Ratio? {
        // First tool content that carries a valid image size
        val content = data.blocks
            .firstOrNull { block -> block.tool.contents.any { it.image.width > 0 && it.image.height > 0 } }
            ?.tool?.contents
            ?.firstOrNull { it.image.width > 0 && it.image.height > 0 }
        // Both dimensions are positive here. KimiSize maps them to a ratio, and the result is null
        // when no block qualifies.
        val size = content?.let { KimiSize(it.image.width, it.image.height) }
        return size?.ratio
    }

    fun simpleString(): String {
        return "[role=${data.role}, id=${data.id}, status=${data.status}"
    }

    /**
     * The primary constructor is private, so a Builder can only be made from an existing item,
     * normally through newBuilder.
     */
    class Builder private constructor(
        var data: ChatMessageBuilder,
        var localStatus: MessageLocalStatus.Builder,
        var eventOffset: Int,
        var streamId: String,
        var envData: EnvData.Builder,
    ) {
        constructor(item: MessageItem, keepId: Boolean) : this(
            data = item.data.newBuilder().apply {
                // With keepId false the id is blanked and a new streamId is generated. The built
                // item then fails newerThan and isParentOf against the source, because those
                // compare ids.
                if (!keepId) {
                    id = ""
                }
            },
            localStatus = item.localStatus.newBuilder(),
            eventOffset = item.eventOffset,
            streamId = if (keepId) item.streamId else generateStreamId(),
            envData = item.envData.newBuilder(),
        )

        /**
         * Every nested builder is built here, and the constructor recomputes blockGroups from the
         * new data.
         */
        fun build(): MessageItem {
            return MessageItem(
                data = data.build(),
                localStatus = localStatus.build(),
                eventOffset = eventOffset,
                streamId = streamId,
                envData = envData.build(),
            )
        }
    }
}
