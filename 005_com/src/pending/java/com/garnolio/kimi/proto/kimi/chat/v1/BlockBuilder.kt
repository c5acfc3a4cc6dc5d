/*
 * Mutable builder that copies a Block into editable fields and turns them back into a new Block.
 * The constructor seeds each field from the given block, turning each non-null nested sub-message
 * into its own builder through the imported newBuilder extensions. Callers then change any fields
 * and call build, which builds the nested messages and converts the text fields to strings.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBuilder

/**
 * With no argument, the builder starts from the fields of a default-constructed Block.
 */
class BlockBuilder(
    block: Block = Block()
) {
    /**
     * Text fields are typed CharSequence so any text type can be assigned; build stores only its
     * toString result.
     */
    var id: CharSequence = block.id
    var _parentId: CharSequence? = block._parentId
    var _messageId: CharSequence? = block._messageId
    /**
     * A null sub-message in the source stays null here, so build leaves that field null unless the
     * caller assigns a builder.
     */
    var _text: TextBlockBuilder? = block._text?.newBuilder()
    var _search: SearchBlockBuilder? = block._search?.newBuilder()
    var _file: FileBuilder? = block._file?.newBuilder()
    var _think: ThinkBlockBuilder? = block._think?.newBuilder()
    var _exception: ExceptionBlockBuilder? = block._exception?.newBuilder()
    var _memory: MemoryBlockBuilder? = block._memory?.newBuilder()
    var _contractReview: ContractReviewBlockBuilder? = block._contractReview?.newBuilder()
    var _tool: ToolBlockBuilder? = block._tool?.newBuilder()
    var _artifact: ArtifactBlockBuilder? = block._artifact?.newBuilder()
    var _slidesView: SlidesViewBlockBuilder? = block._slidesView?.newBuilder()
    var _stage: StageBlockBuilder? = block._stage?.newBuilder()
    var _multiStage: MultiStageBlockBuilder? = block._multiStage?.newBuilder()
    var _elemeMenuCard: ElemeMenuCardBlockBuilder? = block._elemeMenuCard?.newBuilder()
    var _elemeOrderCard: ElemeOrderCardBlockBuilder? = block._elemeOrderCard?.newBuilder()
    var _videoCards: VideoCardsBlockBuilder? = block._videoCards?.newBuilder()
    var _explorerResearch: ExplorerResearchBlockBuilder? = block._explorerResearch?.newBuilder()
    var _explorerResearchReanswer: ExplorerResearchReanswerBlockBuilder? = block._explorerResearchReanswer?.newBuilder()
    var _aippt: AIPPTBlockBuilder? = block._aippt?.newBuilder()
    var _contentViewZhidemaiCard: ContentViewZhidemaiBlockBuilder? = block._contentViewZhidemaiCard?.newBuilder()
    var _error: ErrorBuilder? = block._error?.newBuilder()
    /**
     * The creation time is carried over as a plain string with no conversion.
     */
    var _createTime: kotlin.String? = block._createTime

    /**
     * A null builder becomes a null field: leaving _search null gives a Block with _search = null,
     * while a set builder is built into its message.
     */
    fun build(): Block = Block(
        id = id.toString(),
        _parentId = _parentId?.toString(),
        _messageId = _messageId?.toString(),
        _text = _text?.build(),
        _search = _search?.build(),
        _file = _file?.build(),
        _think = _think?.build(),
        _exception = _exception?.build(),
        _memory = _memory?.build(),
        _contractReview = _contractReview?.build(),
        _tool = _tool?.build(),
        _artifact = _artifact?.build(),
        _slidesView = _slidesView?.build(),
        _stage = _stage?.build(),
        _multiStage = _multiStage?.build(),
        _elemeMenuCard = _elemeMenuCard?.build(),
        _elemeOrderCard = _elemeOrderCard?.build(),
        _videoCards = _videoCards?.build(),
        _explorerResearch = _explorerResearch?.build(),
        _explorerResearchReanswer = _explorerResearchReanswer?.build(),
        _aippt = _aippt?.build(),
        _contentViewZhidemaiCard = _contentViewZhidemaiCard?.build(),
        _error = _error?.build(),
        _createTime = _createTime
    )}
