/*
 * Holds an editable form of a Block. Scalar fields are copied from the source block, and each
 * sub-block that is present becomes its own builder through newBuilder(), so nested parts can be
 * changed in place. build() goes through the same fields and turns CharSequence values into
 * strings. It calls build() on each nested builder that is not null and assembles a new Block from
 * the results. With a default Block as the source, the result depends on that Block's defaults,
 * and any sub-block left null stays null here.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBuilder
import com.garnolio.kimi.proto.newBuilder

@Suppress("NAME_SHADOWING", "ArrayInDataClass", "CascadeIf", "UNCHECKED_CAST")
class BlockBuilder(block: Block = Block()) {
  var id: CharSequence = block.id

  /**
   * A nullable id keeps null through build(), because the safe call there skips toString() rather
   * than producing text.
   */
  var _parentId: CharSequence? = block._parentId

  var _messageId: CharSequence? = block._messageId

  /**
   * A sub-block that is absent gives a null builder; setting a builder here later adds that part
   * when the Block is built.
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

  var _visualEdit: VisualEditBlockBuilder? = block._visualEdit?.newBuilder()

  var _websitesTemplate: WebsitesTemplateBlockBuilder? = block._websitesTemplate?.newBuilder()

  var _explorerResearch: ExplorerResearchBlockBuilder? = block._explorerResearch?.newBuilder()

  var _explorerResearchReanswer: ExplorerResearchReanswerBlockBuilder? =
      block._explorerResearchReanswer?.newBuilder()

  var _aippt: AIPPTBlockBuilder? = block._aippt?.newBuilder()

  var _contentViewZhidemaiCard: ContentViewZhidemaiBlockBuilder? =
      block._contentViewZhidemaiCard?.newBuilder()

  var _resourceLink: ResourceLinkBuilder? = block._resourceLink?.newBuilder()

  var _error: ErrorBuilder? = block._error?.newBuilder()

  /**
   * Unlike the other text fields, this one is a String and is passed to the new Block unchanged,
   * without conversion.
   */
  var _createTime: String? = block._createTime

  /**
   * Nested builders are built at this point, so edits made to them after this builder was created
   * appear in the result; null ones stay absent.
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
    _visualEdit = _visualEdit?.build(),
    _websitesTemplate = _websitesTemplate?.build(),
    _explorerResearch = _explorerResearch?.build(),
    _explorerResearchReanswer = _explorerResearchReanswer?.build(),
    _aippt = _aippt?.build(),
    _contentViewZhidemaiCard = _contentViewZhidemaiCard?.build(),
    _resourceLink = _resourceLink?.build(),
    _error = _error?.build(),
    _createTime = _createTime
  )
}
