/*
 * Wraps one chat message, together with its local send or cancel state, stream event offset,
 * stream id and environment data, and answers the questions the chat UI asks about it: its role,
 * its server status, its scenario or agent kind, and which kinds of block it holds. Most checks
 * read data.blocks, data.status or data.scenario. A few also weigh localStatus against the server
 * status. Builder copies every constructor field into mutable builders, can clear the message id
 * and draw a new stream id, and build() puts them back together. The companion holds sentinel
 * items and factories for welcome, preview and community-case messages, which later checks
 * recognise by their fixed ids.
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
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimichat.chat.extensions.compare
import com.garnolio.kimichat.chat.extensions.getErrorMessage
import com.garnolio.kimichat.chat.extensions.hasError
import com.garnolio.kimichat.chat.extensions.isImageType
import com.garnolio.kimichat.chat.extensions.needRetractMessage
import com.garnolio.kimichat.chat.extensions.ToolDefine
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

/**
 * Equality and copy cover the five constructor properties, including streamId. streamId defaults
 * to a fresh UUID, so two items built from the same ChatMessage without an explicit streamId are
 * not equal.
 */
@Stable
data class MessageItem(
    val data: ChatMessage,
    val localStatus: MessageLocalStatus = MessageLocalStatus(),
    val eventOffset: Int = 0,
    @Transient
    val streamId: String = generateStreamId(),
    @Transient
    val envData: EnvData = EnvData()
) {

    /**
     * Computed once from data when the item is constructed, so each copy or Builder.build derives
     * it again from the new data.
     */
    val blockGroups: List<BlockGroup> = data.buildGroups()

    /**
     * Playback state of the older stream TTS service (chat/stream/tts/ChatTtsService): the segment
     * being read aloud and the segments received for this message. Kept outside the constructor,
     * so equals, copy and the Builder ignore them.
     */
    var readingTtsSegment: TtsSegment? = null
    val ttsSegments: MutableList<TtsSegment> = mutableListOf()

    /**
     * Id of the greeting this message carries when a route pre-fills it (see
     * RouteInInfoBean.extraMessageItems); empty for ordinary messages. Kept outside the
     * constructor like the TTS fields above.
     */
    var greetingId: String = ""

    /**
     * With keepId false, the built item gets an empty message id and a new stream id. Id-based
     * checks such as isParentOf, newerThan and isWelcomeMessage then no longer match the source
     * item.
     */
    class Builder(item: MessageItem, keepId: Boolean) {

        var data: ChatMessageBuilder
        var localStatus: MessageLocalStatus.Builder
        var eventOffset: Int
        var streamId: String
        var envData: EnvData.Builder

        init {
            val builder = item.data.newBuilder()
            if (!keepId) {
                builder.id = ""
            }
            data = builder
            localStatus = item.localStatus.newBuilder()
            eventOffset = item.eventOffset
            streamId = if (keepId) item.streamId else generateStreamId()
            envData = item.envData.newBuilder()
        }

    /**
     * Arguments are positional and must stay in the constructor's order: message, local status,
     * offset, stream id, environment data.
     */
    fun build(): MessageItem {
        return MessageItem(
            data.build(),
            localStatus.build(),
            eventOffset,
            streamId,
            envData.build(),
        )
    }


    }



    /**
     * The default keepId of true keeps both the message id and the stream id, so the built item
     * continues the same message.
     */
    fun newBuilder(keepId: Boolean = true) = Builder(this, keepId)

    /**
     * Only an assistant message whose blocks are all stage or multi-stage blocks, and which is
     * generating or cancelling, shows the waiting state. Because all() is true on an empty list,
     * an assistant message with no blocks yet also qualifies.
     */
    fun needShowWaiting(): Boolean{
        if(isAssistant()){
            if(data.blocks.all { it.hasStage || it.hasMultiStage }){
                if(isStreamingOrCancelingMessage()){
                    return true
                }
            }
        }
        return false
    }

    /**
     * Skips text blocks with empty content, unlike contentString. For blocks "a", "" and "b", this
     * gives "a\nb", while contentString gives "a\n\nb".
     */
    fun getUserContent():String{
        return data.blocks.filter { it.hasText && it.text.content.isNotEmpty()  }.joinToString("\n"){ it.text.content }
    }
    /**
     * Prompts are recommended only for a completed assistant message that is not the welcome
     * message. Any block with a slides view suppresses them, even when the message is complete.
     */
    fun needRecommendPrompts():Boolean{
        if(isAssistant() && !isWelcomeMessage()){
            if(data.blocks.any { it.hasSlidesView }){
                return false
            }
            if(isComplete()){
                return true
            }
        }
        return false
    }

    fun needShowFooter(): Boolean = isCanInteractiveAssistant()

    /**
     * Welcome, preview, still-generating and errored assistant messages all hide interaction. One
     * block with an error is enough to exclude the message.
     */
    fun isCanInteractiveAssistant(): Boolean{
        return isAssistant() && !isWelcomeMessage() && !isPreviewMessage() && !isGenerating() && !hasError()
    }

    fun disableTts(): Boolean = isDeepResearch() || isOkcAgent()

    fun hasError():Boolean{
        return data.blocks.any { it.hasError() }
    }

    /**
     * Blocks are matched by id, so an empty message gives false here and in isLastBlock.
     */
    fun isFirstBlock(block: Block): Boolean {
        return data.blocks.firstOrNull()?.id == block.id
    }

    fun isLastBlock(block: Block): Boolean {
        return isLastBlock(block.id)
    }

    fun isLastBlock(id: String): Boolean {
        return data.blocks.lastOrNull()?.id == id
    }

    fun hasSearch(): Boolean {
        return data.blocks.any { it.hasSearch }
    }


    fun hasThink(): Boolean {
        return data.blocks.any { it.hasThink }
    }

    fun hasSlidesArtifact(): Boolean {
        return data.blocks.any { it.hasArtifact && it.artifact.type == ArtifactType.ARTIFACT_TYPE_SLIDES_JSON }
    }

    fun hasOkc(): Boolean {
        return data.scenario == Scenario.SCENARIO_OK_COMPUTER
    }

    fun hasResearch(): Boolean {
        return data.blocks.any { it.hasExplorerResearch }
    }

    /**
     * A generate-image tool block counts only in the K2 scenario. The same block in any other
     * scenario gives false.
     */
    fun hasGenImage(): Boolean {
        return data.blocks.any { it.tool.name == ToolDefine.GENERATE_IMAGE.toolName } && data.scenario == Scenario.SCENARIO_K2
    }

    fun hasArtifact(): Boolean {
        return data.blocks.any { it.hasArtifact }
    }

    /**
     * Answered from the shared KimiDataCenter.containHtmlMap keyed by message id, not from this
     * message's blocks.
     */
    fun hasHtml(): Boolean {
        return KimiDataCenter.containHtmlMap.containsKey(data.id)
    }

    /**
     * findLast returns the latest deploy-website block that did not fail and has tool contents, or
     * null when none qualifies.
     */
    fun getDeployBlock(): Block? {
        return data.blocks.findLast {
            !it.tool.isError && ToolDefine.fromToolName(it.tool.name) == ToolDefine.DEPLOY_WEBSITE && it.tool.contents.isNotEmpty()
        }
    }

    fun hasPhoto(): Boolean{
        return data.refs.images.isNotEmpty() || hasGenImage()
    }

    fun hasVideoCards(): Boolean {
        return data.blocks.any { it.hasVideoCards }
    }

    fun hasMemoryUpdate(): Boolean {
        return data.blocks.any { it.hasMemory }
    }

    /**
     * A user message must be completed to be shared. An assistant message must pass the same test
     * as the footer.
     */
    fun canShare(): Boolean {
        return (isUser() && isComplete()) || isCanInteractiveAssistant()
    }

    fun isUser():Boolean{
        return data.role == Role.user
    }

    fun isAssistant():Boolean{
        return data.role == Role.assistant
    }

    fun isPreviewMessage():Boolean{
        return envData.isPreviewMessage
    }

    fun isParentOf(item: MessageItem):Boolean{
        return data.id == item.data.parentId
    }

    fun isSending():Boolean{
        return isUser() && localStatus.type == MessageLocalStatusType.Sending
    }

    fun isSendFailed():Boolean{
        // A send timeout counts as a failure just like an explicit send failure.
        return isUser() && (localStatus.type == MessageLocalStatusType.SendFailed || localStatus.type == MessageLocalStatusType.SendTimeout)
    }

    fun isGenerating():Boolean{
        return data.status == MessageStatus.MESSAGE_STATUS_GENERATING
    }

    fun isTruncated():Boolean{
        return data.status == MessageStatus.MESSAGE_STATUS_TRUNCATED
    }

    fun isComplete():Boolean{
        return data.status == MessageStatus.MESSAGE_STATUS_COMPLETED
    }

    fun isError():Boolean{
        return data.status == MessageStatus.MESSAGE_STATUS_ERROR
    }

    /**
     * A locally Cancelled message still counts as cancelling while the server status says
     * generating, so it stays in the streaming state until the server reports a new status.
     */
    fun isCancelling():Boolean{
        return localStatus.type == MessageLocalStatusType.Cancelling ||
                (localStatus.type == MessageLocalStatusType.Cancelled && data.status == MessageStatus.MESSAGE_STATUS_GENERATING)
    }

    fun isCancelled():Boolean{
        return data.status == MessageStatus.MESSAGE_STATUS_CANCELLED
    }

    /**
     * Truncated and generating statuses are not finished.
     */
    fun isFinished():Boolean{
        return isComplete() || isCancelled() || isError()
    }

    fun isStreamingOrCancelingMessage():Boolean{
        return isGenerating() || isCancelling()
    }

    fun isVoteUp():Boolean{
        return data.vote == ChatMessage.Vote.VOTE_UP
    }

    fun isVoteDown():Boolean{
        return data.vote == ChatMessage.Vote.VOTE_DOWN
    }

    fun isWelcomeMessage():Boolean{
        return data.id == WELCOME_MESSAGE_ID
    }

    fun isCommunityHomeCaseMessage(): Boolean {
        return data.id == COMMUNITY_HOME_CASE_MESSAGE_ID
    }
    fun isLocalMessage(): Boolean {
        return isWelcomeMessage() || isCommunityHomeCaseMessage()
    }
    fun isDeepResearch():Boolean{
        return data.scenario == Scenario.SCENARIO_DEEP_RESEARCH
    }

    /**
     * In the OK Computer scenario, a message with no Kimi Plus id counts as OKC, so isOkc, isDocs,
     * isSheets and isWebsites together form isOkcAgent.
     */
    fun isOkc(): Boolean {
        return data.scenario == Scenario.SCENARIO_OK_COMPUTER && (data.kimiPlus.id.isEmpty() || data.kimiPlus.isOkc())
    }

    fun isDocs(): Boolean {
        return data.scenario == Scenario.SCENARIO_OK_COMPUTER && data.kimiPlus.isDocs()
    }

    fun isSheets(): Boolean {
        return data.scenario == Scenario.SCENARIO_OK_COMPUTER && data.kimiPlus.isSheets()
    }

    fun isWebsites(): Boolean {
        return data.scenario == Scenario.SCENARIO_OK_COMPUTER && data.kimiPlus.isWebsites()
    }

    fun isOkcAgent(): Boolean = isOkc() || isDocs() || isSheets() || isWebsites()

    fun isSlides(): Boolean{
        return data.scenario == Scenario.SCENARIO_SLIDES
    }

    fun isAgent(): Boolean = isOkcAgent() ||isDeepResearch() || isSlides()

    @Deprecated("use getFeatureWithContext()")
    fun getFeature(): Feature? {
        return getFeatureWithContext()
    }

    fun needRetractMessage(): Boolean {
        return data.blocks.any { it.needRetractMessage() }
    }

    /**
     * With exactly one block, that block's error message is returned even if it does not need
     * retracting. Otherwise the first block that needs retracting supplies it, and the result is
     * an empty string when none does.
     */
    fun getRetractMessageError(): String {
        if (data.blocks.size == 1) {
            return data.blocks.first().getErrorMessage()
        }

        return data.blocks.firstOrNull { it.needRetractMessage() }?.getErrorMessage() ?: ""
    }

    /**
     * Only items with the same message id are compared, and an item whose own status fails
     * isAvailable is never newer. The status order decides first, and on a tie more blocks or a
     * larger eventOffset wins. For example, with equal status, 3 blocks against 2 gives true, as
     * does 2 blocks each with offsets 5 against 4.
     */
    fun newerThan(item: MessageItem): Boolean {
        if (data.id != item.data.id)  return false

        if (!data.status.isAvailable()) return false

        val result = data.status.compare(item.data.status)
        if (result > 0) return true
        if (result < 0) return false

        return data.blocks.size > item.data.blocks.size || eventOffset > item.eventOffset
    }

    /** The text the message carries (its text blocks joined by line breaks), e.g. the user's prompt. */
    @get:JvmName("getUserContentText")
    val userContent: String
        get() = contentString()

    /**
     * Keeps empty text blocks, which appear as blank lines in the joined result.
     */
    fun contentString(): String {
        return data.blocks.filter { it.hasText }.joinToString("\n"){ it.text.content }
    }

    /**
     * Any null link in request, context or voiceConfig, or an empty voice id, gives "text". Only a
     * non-empty TTS voice id gives "talk".
     */
    fun getOutputMode(): String {
        val ttsVoiceId = envData.request?.context?.voiceConfig?.ttsVoiceId
        return if (ttsVoiceId.isNullOrEmpty()) {
            "text"
        } else {
            "talk"
        }
    }

    /**
     * Blocks are scanned in order for the first tool content whose image has a positive width and
     * height. That size goes through KimiSize to get the ratio, and the result is null when no
     * such image exists.
     */
    fun getImageGenerateRatio(): Tool.GenImage.Ratio? {
        val toolResult = data.blocks.firstNotNullOfOrNull { block -> block.tool.contents.firstOrNull { it.image.width > 0 && it.image.height > 0 } }
        val size = toolResult?.image?.let { image ->
            KimiSize(image.width.toFloat(), image.height.toFloat())
        }
        return size?.ratio
    }

    /**
     * Only image-type file blocks are searched. A file without a blob maps to null, so it never
     * matches the non-null signUrl.
     */
    fun getImageFile(signUrl: String): File? {
        return data.blocks
            .filter { it.hasFile && it.file.isImageType() }
            .map { it.file }
            .firstOrNull { (if (it.hasBlob) it.blob.signUrl else null) == signUrl }
    }

    fun simpleString(): String {
        return "[role=${data.role}, id=${data.id}, status=${data.status}"
    }

    /**
     * The time is shown only for an assistant message with a non-empty timeAgo and at least one
     * text block with visible, non-whitespace content.
     */
    fun needShowTimeAgo(): Boolean {
        if (!isAssistant() || envData.timeAgo.isEmpty()) return false

        return data.blocks.any { it.hasText && it.text.content.isNotBlank() }
    }

    companion object {
         const val WELCOME_MESSAGE_ID = "welcome_message_id"
         val COMMUNITY_HOME_CASE_MESSAGE_ID = "community_home_case_id"

        /**
         * Empty and Unknown wrap the same default ChatMessage but each draws its own stream id, so
         * they are not equal to each other.
         */
        val Empty: MessageItem = MessageItem(ChatMessage())
        @get:JvmName("getEmptyAlias")
        val empty: MessageItem get() = Empty

        /**
         * Unknown [MessageItem]
         */
        val Unknown: MessageItem = MessageItem(ChatMessage())

        /**
         * A user-role sentinel with a fixed id that places nothing real in the list.
         */
        val ScrollToBottomPlaceholder = MessageItem(ChatMessage(
            id = "empty_for_scroll_to_bottom",
            role = Role.user
        ))
        @get:JvmName("getScrollToBottomPlaceholderAlias")
        val scrollToBottomPlaceholder: MessageItem get() = ScrollToBottomPlaceholder

        /**
         * Setting isPreviewMessage makes isCanInteractiveAssistant false, so preview messages show
         * no footer and cannot be shared as assistant replies.
         */
        fun previewMessage(message: ChatMessage) = MessageItem(message, envData = EnvData(isPreviewMessage = true))

        fun generateStreamId(): String = randomUUID()

        /**
         * A non-empty plus greeting overrides text. The single text block gets id "0_1", and the
         * Kimi Plus brief holds empty strings when plus is null. The fixed id makes
         * isWelcomeMessage and isLocalMessage true for the result.
         */
        fun welcomeMessage(text: String = ConfigManager.getWelcomeText(), plus: KimiPlus? = null): MessageItem {
            val block = Block().newBuilder().apply {
                _text = TextBlock().newBuilder().apply {
                    content = plus?.greeting.takeIf { !it.isNullOrEmpty() } ?: text
                }
                id = "0_1"
            }.build()
            return MessageItem(
                ChatMessage(
                    id = WELCOME_MESSAGE_ID,
                    role = Role.assistant,
                    _kimiPlus = KimiPlusBrief(
                        plus?.id ?: "",
                        plus?.avatarUrl ?: "",
                        plus?.name ?: ""
                    ),
                    blocks = listOf(block)
                )
            )
        }

        /**
         * Carries no blocks, so block checks such as hasText or isFirstBlock find nothing on it.
         */
        fun communityHomeCaseMessage(): MessageItem {
            return MessageItem(
                ChatMessage(
                    id = COMMUNITY_HOME_CASE_MESSAGE_ID,
                    role = Role.assistant,
                    blocks = emptyList()
                )
            )
        }
    }
}
