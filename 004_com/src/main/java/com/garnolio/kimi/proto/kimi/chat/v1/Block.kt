/*
 * Models one chat block as a serializable value whose content is held in one of many nullable
 * block-type properties, plus ids, an error and a raw creation time. Each raw property has two
 * companions: a non-null getter that falls back to a shared default instance or a fixed string,
 * and a has-flag that reports whether the raw value was present. contentCase picks one kind of
 * content by checking the raw properties in a fixed order. createTimeMillis parses the raw time
 * lazily and keeps the result in a field that is not serialized.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The SerialName annotations map each JSON key to its underscore property, and the constructor
 * defaults make any missing key decode as null or, for id, as "". With kotlinx.serialization's
 * default settings, properties still equal to their defaults are left out when encoding.
 */
@Serializable
@Stable
public data class Block(
  public val id: String = "",
  @SerialName("parentId")
  val _parentId: String? = null,
  @SerialName("messageId")
  val _messageId: String? = null,
  @SerialName("text")
  val _text: TextBlock? = null,
  @SerialName("search")
  val _search: SearchBlock? = null,
  @SerialName("file")
  val _file: File? = null,
  @SerialName("think")
  val _think: ThinkBlock? = null,
  @SerialName("exception")
  val _exception: ExceptionBlock? = null,
  @SerialName("memory")
  val _memory: MemoryBlock? = null,
  @SerialName("contractReview")
  val _contractReview: ContractReviewBlock? = null,
  @SerialName("tool")
  val _tool: ToolBlock? = null,
  @SerialName("artifact")
  val _artifact: ArtifactBlock? = null,
  @SerialName("slidesView")
  val _slidesView: SlidesViewBlock? = null,
  @SerialName("stage")
  val _stage: StageBlock? = null,
  @SerialName("multiStage")
  val _multiStage: MultiStageBlock? = null,
  @SerialName("elemeMenuCard")
  val _elemeMenuCard: ElemeMenuCardBlock? = null,
  @SerialName("elemeOrderCard")
  val _elemeOrderCard: ElemeOrderCardBlock? = null,
  @SerialName("videoCards")
  val _videoCards: VideoCardsBlock? = null,
  @SerialName("visualEdit")
  val _visualEdit: VisualEditBlock? = null,
  @SerialName("websitesTemplate")
  val _websitesTemplate: WebsitesTemplateBlock? = null,
  @SerialName("explorerResearch")
  val _explorerResearch: ExplorerResearchBlock? = null,
  @SerialName("explorerResearchReanswer")
  val _explorerResearchReanswer: ExplorerResearchReanswerBlock? = null,
  @SerialName("aippt")
  val _aippt: AIPPTBlock? = null,
  @SerialName("contentViewZhidemaiCard")
  val _contentViewZhidemaiCard: ContentViewZhidemaiBlock? = null,
  @SerialName("resourceLink")
  val _resourceLink: ResourceLink? = null,
  @SerialName("error")
  val _error: Error? = null,
  @SerialName("createTime")
  val _createTime: String? = null,
) {
  // Absent and empty read the same here: both null and "" give "". Only hasParentId tells them
  // apart, giving false for null and true for "".
  public val parentId: String
    get() = this._parentId ?: ""

  public val hasParentId: Boolean
    get() = this._parentId != null

  public val messageId: String
    get() = this._messageId ?: ""

  public val hasMessageId: Boolean
    get() = this._messageId != null

  // When the block has no text, this returns the shared TextBlock.default instance rather than
  // null. Callers that must know whether text was really sent should check hasText first, and
  // every other block getter below works the same way.
  public val text: TextBlock
    get() = this._text ?: TextBlock.default

  public val hasText: Boolean
    get() = this._text != null

  public val search: SearchBlock
    get() = this._search ?: SearchBlock.default

  public val hasSearch: Boolean
    get() = this._search != null

  public val file: File
    get() = this._file ?: File.default

  public val hasFile: Boolean
    get() = this._file != null

  public val think: ThinkBlock
    get() = this._think ?: ThinkBlock.default

  public val hasThink: Boolean
    get() = this._think != null

  public val exception: ExceptionBlock
    get() = this._exception ?: ExceptionBlock.default

  public val hasException: Boolean
    get() = this._exception != null

  public val memory: MemoryBlock
    get() = this._memory ?: MemoryBlock.default

  public val hasMemory: Boolean
    get() = this._memory != null

  public val contractReview: ContractReviewBlock
    get() = this._contractReview ?: ContractReviewBlock.default

  public val hasContractReview: Boolean
    get() = this._contractReview != null

  public val tool: ToolBlock
    get() = this._tool ?: ToolBlock.default

  public val hasTool: Boolean
    get() = this._tool != null

  public val artifact: ArtifactBlock
    get() = this._artifact ?: ArtifactBlock.default

  public val hasArtifact: Boolean
    get() = this._artifact != null

  public val slidesView: SlidesViewBlock
    get() = this._slidesView ?: SlidesViewBlock.default

  public val hasSlidesView: Boolean
    get() = this._slidesView != null

  public val stage: StageBlock
    get() = this._stage ?: StageBlock.default

  public val hasStage: Boolean
    get() = this._stage != null

  public val multiStage: MultiStageBlock
    get() = this._multiStage ?: MultiStageBlock.default

  public val hasMultiStage: Boolean
    get() = this._multiStage != null

  public val elemeMenuCard: ElemeMenuCardBlock
    get() = this._elemeMenuCard ?: ElemeMenuCardBlock.default

  public val hasElemeMenuCard: Boolean
    get() = this._elemeMenuCard != null

  public val elemeOrderCard: ElemeOrderCardBlock
    get() = this._elemeOrderCard ?: ElemeOrderCardBlock.default

  public val hasElemeOrderCard: Boolean
    get() = this._elemeOrderCard != null

  public val videoCards: VideoCardsBlock
    get() = this._videoCards ?: VideoCardsBlock.default

  public val hasVideoCards: Boolean
    get() = this._videoCards != null

  public val visualEdit: VisualEditBlock
    get() = this._visualEdit ?: VisualEditBlock.default

  public val hasVisualEdit: Boolean
    get() = this._visualEdit != null

  public val websitesTemplate: WebsitesTemplateBlock
    get() = this._websitesTemplate ?: WebsitesTemplateBlock.default

  public val hasWebsitesTemplate: Boolean
    get() = this._websitesTemplate != null

  public val explorerResearch: ExplorerResearchBlock
    get() = this._explorerResearch ?: ExplorerResearchBlock.default

  public val hasExplorerResearch: Boolean
    get() = this._explorerResearch != null

  public val explorerResearchReanswer: ExplorerResearchReanswerBlock
    get() = this._explorerResearchReanswer ?: ExplorerResearchReanswerBlock.default

  public val hasExplorerResearchReanswer: Boolean
    get() = this._explorerResearchReanswer != null

  public val aippt: AIPPTBlock
    get() = this._aippt ?: AIPPTBlock.default

  public val hasAippt: Boolean
    get() = this._aippt != null

  public val contentViewZhidemaiCard: ContentViewZhidemaiBlock
    get() = this._contentViewZhidemaiCard ?: ContentViewZhidemaiBlock.default

  public val hasContentViewZhidemaiCard: Boolean
    get() = this._contentViewZhidemaiCard != null

  public val resourceLink: ResourceLink
    get() = this._resourceLink ?: ResourceLink.default

  public val hasResourceLink: Boolean
    get() = this._resourceLink != null

  // _error is not among the branches of contentCase, so a block that has only an error still
  // reports CONTENT_NOT_SET.
  public val error: Error
    get() = this._error ?: Error.default

  public val hasError: Boolean
    get() = this._error != null

  // The fallback is the Unix epoch in ISO-8601 form. createTimeMillis reads _createTime, not this
  // getter, so it never parses this fallback string.
  public val createTime: String
    get() = this._createTime ?: "1970-01-01T00:00:00Z"

  public val hasCreateTime: Boolean
    get() = this._createTime != null

  // @Transient keeps the cache out of serialization. Because it is declared in the body rather
  // than the constructor, it is also left out of the data class's equals, hashCode and copy, so a
  // copy starts with an empty cache.
  @Transient
  private var createTimeMillisCached: Long? = null

  // Parsed from the raw create time on first access, then cached.
  public val createTimeMillis: Long
    get() {
      // Once a value is stored it is returned without parsing again, so later reads of the same
      // instance cost no work.
      if (this.createTimeMillisCached != null) {
        return this.createTimeMillisCached!!
      }
      // The raw nullable string is passed, so what an absent time yields depends on toTimeMillis.
      // The result is assigned to the cache and then read back through it.
      this.createTimeMillisCached = this._createTime.toTimeMillis()
      return this.createTimeMillisCached!!
    }

  // The first non-null raw property in this order decides the case, so a block with both _text and
  // _tool set reports TEXT. The has-flags stay independent and can be true for several kinds at
  // once.
  public val contentCase: ContentCase
    get() = when {
      this._text != null -> ContentCase.TEXT
      this._search != null -> ContentCase.SEARCH
      this._file != null -> ContentCase.FILE
      this._think != null -> ContentCase.THINK
      this._exception != null -> ContentCase.EXCEPTION
      this._memory != null -> ContentCase.MEMORY
      this._contractReview != null -> ContentCase.CONTRACT_REVIEW
      this._tool != null -> ContentCase.TOOL
      this._artifact != null -> ContentCase.ARTIFACT
      this._slidesView != null -> ContentCase.SLIDES_VIEW
      this._stage != null -> ContentCase.STAGE
      this._multiStage != null -> ContentCase.MULTI_STAGE
      this._elemeMenuCard != null -> ContentCase.ELEME_MENU_CARD
      this._elemeOrderCard != null -> ContentCase.ELEME_ORDER_CARD
      this._videoCards != null -> ContentCase.VIDEO_CARDS
      this._visualEdit != null -> ContentCase.VISUAL_EDIT
      this._websitesTemplate != null -> ContentCase.WEBSITES_TEMPLATE
      this._explorerResearch != null -> ContentCase.EXPLORER_RESEARCH
      this._explorerResearchReanswer != null -> ContentCase.EXPLORER_RESEARCH_REANSWER
      this._aippt != null -> ContentCase.AIPPT
      this._contentViewZhidemaiCard != null -> ContentCase.CONTENT_VIEW_ZHIDEMAI_CARD
      this._resourceLink != null -> ContentCase.RESOURCE_LINK
      else -> ContentCase.CONTENT_NOT_SET
    }

  // Each case carries a wire number, and the numbers are not contiguous: 7, 14, 20 and 23 through
  // 99 belong to no case here.
  public enum class ContentCase(
    public val number: Int,
  ) {
    CONTENT_NOT_SET(0),
    TEXT(3),
    SEARCH(4),
    FILE(5),
    THINK(6),
    EXCEPTION(8),
    MEMORY(9),
    CONTRACT_REVIEW(10),
    TOOL(11),
    ARTIFACT(12),
    SLIDES_VIEW(13),
    STAGE(15),
    MULTI_STAGE(16),
    ELEME_MENU_CARD(17),
    ELEME_ORDER_CARD(18),
    VIDEO_CARDS(19),
    VISUAL_EDIT(21),
    WEBSITES_TEMPLATE(22),
    EXPLORER_RESEARCH(100),
    EXPLORER_RESEARCH_REANSWER(101),
    AIPPT(102),
    CONTENT_VIEW_ZHIDEMAI_CARD(103),
    RESOURCE_LINK(104),
    ;

    public companion object {
      /**
       * Any number without a matching case falls through to CONTENT_NOT_SET, including 0 and
       * unused numbers such as 7 or 105, so the result is never null. For every listed case,
       * forNumber(case.number) returns that same case.
       */
      public fun forNumber(number: Int): ContentCase = when (number) {
        3 -> TEXT
        4 -> SEARCH
        5 -> FILE
        6 -> THINK
        8 -> EXCEPTION
        9 -> MEMORY
        10 -> CONTRACT_REVIEW
        11 -> TOOL
        12 -> ARTIFACT
        13 -> SLIDES_VIEW
        15 -> STAGE
        16 -> MULTI_STAGE
        17 -> ELEME_MENU_CARD
        18 -> ELEME_ORDER_CARD
        19 -> VIDEO_CARDS
        21 -> VISUAL_EDIT
        22 -> WEBSITES_TEMPLATE
        100 -> EXPLORER_RESEARCH
        101 -> EXPLORER_RESEARCH_REANSWER
        102 -> AIPPT
        103 -> CONTENT_VIEW_ZHIDEMAI_CARD
        104 -> RESOURCE_LINK
        else -> CONTENT_NOT_SET
      }
    }
  }

  // default is built once from the no-argument constructor, so every property is null and id is
  // "". The fallback getters of other types rely on the same pattern through their own default
  // instances.
  public companion object {
    /**
     * The JvmName gives Java callers a getDefaultInstance() getter. Default is an alias that
     * returns the same instance, so reference equality holds between the two.
     */
    @get:JvmName("getDefaultInstance")
    public val default: Block = Block()
    val Default: Block get() = default
  }
}
