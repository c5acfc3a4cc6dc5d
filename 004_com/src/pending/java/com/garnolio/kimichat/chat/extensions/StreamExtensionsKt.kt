/*
 * Folds streamed chat responses into a mutable message builder and picks which messages to
 * display. mergeMessage applies a whole-message update: it copies scalar fields only when the
 * response carries them, replaces or appends list fields depending on the response operator, and
 * then appends any refs through mergeRefs. mergeBlock handles one block update: it matches the
 * existing block by id, appends blocks it has not seen, and otherwise dispatches on the content
 * case to a per-type helper. Of those helpers, only the text, think and tool ones receive the
 * operator. filterUiMessages either filters by role or walks parent ids along one branch of the
 * conversation.
 */
package com.garnolio.kimichat.chat.extensions

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.plus
import com.garnolio.kimi.proto.kimi.chat.v1.ArtifactBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.BlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Refs
import com.garnolio.kimi.proto.kimi.chat.v1.RefsBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.SearchBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.StageBlock
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ThinkBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlockBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Operator
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Ref
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageLocalStatusType
import com.garnolio.kimichat.common.log.Log

fun MessageItem.Builder.mergeMessage(chatResponse: ChatResponse) {
    val newMessage = chatResponse.message
    // Every incoming response resets the local status, so a failure recorded earlier on this
    // builder is cleared once the server answers for the message.
    localStatus.type = MessageLocalStatusType.Unspecified
    localStatus.errorDetail = null
    data.run {
        // Scenario, id and parentId are only overwritten by meaningful values, so a partial
        // response with defaults leaves the known values in place.
        if (newMessage.scenario.isAvailable) {
            scenario = newMessage.scenario
        }
        if (newMessage.id.isNotEmpty()) {
            id = newMessage.id
        }
        if (newMessage.parentId.isNotEmpty()) {
            parentId = newMessage.parentId
        }
        // For these optional fields a null in the response keeps the current value; a present
        // sub-message is converted into a fresh builder.
        _status = newMessage._status ?: _status
        _createTime = newMessage._createTime ?: _createTime
        _kimiPlus = newMessage._kimiPlus?.let {
            it.newBuilder()
        } ?: _kimiPlus
        _vote = newMessage._vote ?: _vote
        _error = newMessage._error?.let {
            it.newBuilder()
        } ?: _error
        // With set, a non-empty list replaces the old one and an empty list leaves it untouched.
        // With append, both lists are concatenated; for example, labels [a] plus [b] gives [a, b].
        // Any other operator changes no list.
        when (chatResponse.op) {
            Operator.set -> {
                if (newMessage.blocks.isNotEmpty()) {
                    blocks = newMessage.blocks.map { newBlock ->
                        newBlock.newBuilder()
                    }.toMutableList()
                }
                if (newMessage.labels.isNotEmpty()) {
                    labels = newMessage.labels.toMutableList()
                }
                if (newMessage.labelsValue.isNotEmpty()) {
                    labelsValue = newMessage.labelsValue.toMutableList()
                }
                if (newMessage.childrenMessageIds.isNotEmpty()) {
                    childrenMessageIds = newMessage.childrenMessageIds.toMutableList()
                }
            }

            Operator.append -> {
                blocks = (blocks + newMessage.blocks.map { newBlock ->
                    newBlock.newBuilder()
                }).toMutableList()
                labels = (labels + newMessage.labels).toMutableList()
                labelsValue = (labelsValue + newMessage.labelsValue).toMutableList()
                childrenMessageIds = (childrenMessageIds + newMessage.childrenMessageIds).toMutableList()
            }

            else -> {}
        }
        // Refs are appended whatever the operator, so refs that are sent twice end up listed
        // twice.
        if (newMessage.hasRefs) {
            mergeRefs(newMessage.refs)
        }
    }
}

fun MessageItem.Builder.mergeRef(ref: Ref) {
    // When the message has no refs yet, a new empty RefsBuilder is created and attached at the
    // end. A ref that carries several kinds adds one entry to each matching list.
    val refs = data._refs ?: RefsBuilder()
    if (ref.hasSearch) {
        refs.searchChunks.add(ref.search.newBuilder())
    }
    if (ref.hasImage) {
        refs.images.add(ref.image.newBuilder())
    }
    if (ref.hasUrl) {
        refs.urls.add(ref.url.newBuilder())
    }
    if (ref.hasProduct) {
        refs.products.add(ref.product.newBuilder())
    }
    if (ref.hasSandboxFile) {
        refs.sandboxFiles.add(ref.sandboxFile.newBuilder())
    }
    data._refs = refs
}

fun MessageItem.Builder.mergeRefs(refs: Refs) {
    // Each of the six ref lists is appended without de-duplication, and the merged builder is
    // written back even when it was newly created.
    val newRefs = data._refs ?: RefsBuilder()
    newRefs.searchChunks.addAll(refs.searchChunks.map {
        it.newBuilder()
    })
    newRefs.images.addAll(refs.images.map {
        it.newBuilder()
    })
    newRefs.urls.addAll(refs.urls.map {
        it.newBuilder()
    })
    newRefs.products.addAll(refs.products.map {
        it.newBuilder()
    })
    newRefs.usedSearchChunks.addAll(refs.usedSearchChunks.map {
        it.newBuilder()
    })
    newRefs.sandboxFiles.addAll(refs.sandboxFiles.map {
        it.newBuilder()
    })
    data._refs = newRefs
}

fun MessageItem.Builder.mergeBlock(op: Operator, newBlock: Block) {
    // Updates without a block id cannot be matched and are dropped.
    if (newBlock.id.isEmpty())
        return
    val originBlocks = data.blocks
    // Matching takes the first existing block with the same id.
    val originBlock = originBlocks.firstOrNull { it.id == newBlock.id }
    if (originBlock == null) {
        // A block that has not been seen before is added whole, and no content merge runs for it,
        // so the operator has no effect on the first chunk.
        val addBlock = newBlock.newBuilder()
        // A non-stage block is attached to the most recent stage that is still started. For
        // example, with blocks [S1 started, S2 started, T], a new text block gets parentId S2.
        // Stage blocks themselves keep their own parentId.
        if (addBlock._stage == null) {
            // 设置父节点
            val parentBlockId = data.blocks.lastOrNull {
                it._stage?.status == StageBlock.StageStatus.STAGE_STATUS_START
            }?.id
            if (parentBlockId != null) {
                addBlock._parentId = parentBlockId
            }
        }
        data.blocks.add(addBlock)
        Log.d("MessageItemV2") {
            "Add new block: ${newBlock.id}, type: ${newBlock.contentCase}, parentId: ${addBlock._parentId}, block: $newBlock"
        }
        return
    }
    // The error is replaced only when the update carries one, so a later update without an error
    // keeps the earlier one.
    if (newBlock.hasError) {
        mergeError(originBlock, newBlock)
    }
    // Content cases without a branch here leave the existing block unchanged.
    when (newBlock.contentCase) {
        Block.ContentCase.TEXT -> {
            // 文本
            mergeTextBlock(originBlock, newBlock, op)
        }

        Block.ContentCase.SEARCH -> {
            mergeSearchBlock(originBlock, newBlock)
        }
        // FILE
        Block.ContentCase.FILE -> {
            mergeFileBlock(originBlock, newBlock)
        }

        Block.ContentCase.THINK -> {
            // 思考
            mergeThinkBlock(originBlock, newBlock, op)
        }

        Block.ContentCase.EXCEPTION -> {
            // 异常
            mergeExceptionBlock(originBlock, newBlock)
        }

        Block.ContentCase.MEMORY -> {
            // 记忆
            mergeMemoryBlock(originBlock, newBlock)
        }

        Block.ContentCase.CONTRACT_REVIEW -> {
            // 合同审查
            mergeContractReviewBlock(originBlock, newBlock)
        }

        Block.ContentCase.TOOL -> {
            // 工具
            mergeToolBlock(originBlock, newBlock, op)
        }

        Block.ContentCase.ARTIFACT ->
            mergeArtifactBlock(originBlock, newBlock)

        Block.ContentCase.SLIDES_VIEW -> {
            mergeSlidesViewBlock(originBlock, newBlock)
        }

        Block.ContentCase.STAGE -> {
            // The stage merge receives the whole block list because it also updates the owning
            // multi-stage block.
            mergeStageBlock(data.blocks, originBlock, newBlock)
        }

        Block.ContentCase.MULTI_STAGE -> {
            mergeMultiStageBlock(originBlock, newBlock)
        }

        Block.ContentCase.ELEME_MENU_CARD -> {
            mergeElemeMenuCardBlock(originBlock, newBlock)
        }

        Block.ContentCase.ELEME_ORDER_CARD -> {
            mergeElemeOrderCardBlock(originBlock, newBlock)
        }

        Block.ContentCase.VIDEO_CARDS -> {
            mergeVideoCardsBlock(originBlock, newBlock)
        }

        Block.ContentCase.EXPLORER_RESEARCH -> {
            mergeExplorerResearchBlock(originBlock, newBlock)
        }

        Block.ContentCase.EXPLORER_RESEARCH_REANSWER -> {
            mergeExplorerResearchReanswerBlock(originBlock, newBlock)
        }

        Block.ContentCase.AIPPT -> {
            mergeAIPPTBlock(originBlock, newBlock)
        }

        Block.ContentCase.CONTENT_VIEW_ZHIDEMAI_CARD -> {
            mergeContentViewZhiDeMaiCardBlock(originBlock, newBlock)
        }

        else -> {}
    }
}

fun mergeError(originBlock: BlockBuilder, newBlock: Block) {
    // Only reached when the update has an error, so the block's error becomes that error.
    originBlock._error = newBlock._error?.let { it.newBuilder() }
}

fun mergeFileBlock(originBlock: BlockBuilder, newBlock: Block) {
    // Replaces rather than merges: when the update has no file, the block's file becomes null. The
    // exception, memory, contract review, slides view, card, reanswer and AIPPT helpers below
    // follow the same rule.
    originBlock._file = newBlock._file?.let { it.newBuilder() }
}

fun mergeTextBlock(originBlock: BlockBuilder, newBlock: Block, op: Operator) {
    val originText = originBlock._text ?: TextBlockBuilder()
    if (op == Operator.set) {
        // With set, blank text keeps the old content. With append, chunks are concatenated, so
        // "Hel" followed by "lo" gives "Hello". In both modes tips change only when non-blank.
        originText.content = newBlock.text.content.ifBlank { originText.content }
        originText._tips = newBlock.text.tips.ifBlank { originText._tips }
    } else {
        originText.content += newBlock.text.content
        originText._tips = newBlock.text.tips.ifBlank { originText._tips }
    }
    originBlock._text = originText
}

fun mergeArtifactBlock(originBlock: BlockBuilder, newBlock: Block) {
    val originArtifact = originBlock._artifact ?: ArtifactBlockBuilder()
    // Artifact content is always appended, because this helper does not receive the operator.
    // Version and artifactId keep their previous values when the update is blank.
    originArtifact.content += newBlock.artifact.content
    originArtifact.version = newBlock.artifact.version.ifBlank { originArtifact.version }
    originArtifact.artifactId = newBlock.artifact.artifactId.ifBlank { originArtifact.artifactId }
    originBlock._artifact = originArtifact
}

fun mergeThinkBlock(originBlock: BlockBuilder, newBlock: Block, op: Operator) {
    val originThink = originBlock._think ?: ThinkBlockBuilder()
    if (op == Operator.set) {
        // Think content follows the same set/append rules as text, and the summary is replaced
        // only when non-blank.
        originThink.content = newBlock.think.content.ifBlank { originThink.content }
        originThink.summary = newBlock.think.summary.ifBlank { originThink.summary }
    } else {
        originThink.content += newBlock.think.content
        originThink.summary = newBlock.think.summary.ifBlank { originThink.summary }
    }
    originBlock._think = originThink
}

fun mergeToolBlock(originBlock: BlockBuilder, newBlock: Block, op: Operator) {
    val originTool = originBlock._tool ?: ToolBlockBuilder()
    originTool.run {
        // The call id and name survive blank updates, so later chunks may omit them.
        toolCallId = newBlock.tool.toolCallId.ifBlank { toolCallId }
        name = newBlock.tool.name.ifBlank { name }
    }
    // With append, the args string is concatenated and content items are added. With set, a
    // non-empty value replaces the old one. Any other operator leaves args and contents as they
    // are.
    if (op == Operator.append) {
        originTool.run {
            args += newBlock.tool.args
            contents.addAll(newBlock.tool.contents.map {
                it.newBuilder()
            })
        }
    } else if (op == Operator.set) {
        originTool.run {
            if (newBlock.tool.args.isNotEmpty()) {
                args = newBlock.tool.args
            }
            if (newBlock.tool.contents.isNotEmpty()) {
                contents = newBlock.tool.contents.map {
                    it.newBuilder()
                }.toMutableList()
            }
        }
    }
    originTool.run {
        // The error flag is sticky: once any chunk reports an error it stays true.
        isError = newBlock.tool.isError || originTool.isError
        if (newBlock.tool.errorCode.isAvailable) {
            errorCode = newBlock.tool.errorCode
        }
        if (newBlock.tool.status.isAvailable) {
            status = newBlock.tool.status
        }

        _task = newBlock.tool._task?.let { it.newBuilder() } ?: _task
        _createSubagent = newBlock.tool._createSubagent?.let { it.newBuilder() } ?: _createSubagent
        _mcp = newBlock.tool._mcp?.let { it.newBuilder() } ?: _mcp
        _slidesGenerator = newBlock.tool._slidesGenerator?.let { it.newBuilder() } ?: _slidesGenerator
    }
    originBlock._tool = originTool
}

fun mergeSearchBlock(originBlock: BlockBuilder, newBlock: Block) {
    val originSearch = originBlock._search ?: SearchBlockBuilder()
    // Keywords and web pages accumulate across updates without de-duplication.
    originSearch.keywords.addAll(newBlock.search.keywords)
    originSearch.webPages.addAll(newBlock.search.webPages.map { it.newBuilder() })
    originBlock._search = originSearch
}

fun mergeExceptionBlock(originBlock: BlockBuilder, newBlock: Block) {
    originBlock._exception = newBlock._exception?.let { it.newBuilder() }
}

fun mergeMemoryBlock(originBlock: BlockBuilder, newBlock: Block) {
    originBlock._memory = newBlock._memory?.let { it.newBuilder() }
}

fun mergeContractReviewBlock(originBlock: BlockBuilder, newBlock: Block) {
    originBlock._contractReview = newBlock._contractReview?.let { it.newBuilder() }
}

fun mergeSlidesViewBlock(originBlock: BlockBuilder, newBlock: Block) {
    originBlock._slidesView = newBlock._slidesView?.let { it.newBuilder() }
}

fun mergeStageBlock(blocks: MutableList<BlockBuilder>, originBlock: BlockBuilder, newBlock: Block) {
    // An existing stage builder is kept and only its status is refreshed; other stage fields from
    // the update are applied only when the block had no stage yet.
    val newStage = originBlock._stage ?: newBlock.stage.newBuilder()
    newStage.status = newBlock.stage.status
    originBlock._stage = newStage
    val multiStage = blocks.find {
        it._multiStage != null && it.id == newBlock.parentId
    }
    // When the update's parentId does not name a known multi-stage block, the stage is reattached
    // to the last multi-stage block in the list, or to "" when there is none. When it does name
    // one, the existing parentId stays.
    if (multiStage == null) {
        originBlock._parentId = blocks.lastOrNull {
            it._multiStage != null
        }?.id ?: ""
    }
    // The owning multi-stage block's entry with the same stage name, taking the first match,
    // mirrors the new status and create time so both views agree.
    val originStages = blocks.find {
        newBlock.parentId == it.id && it._multiStage != null
    }?._multiStage?.stages
    if (originStages != null) {
        originStages.find { it.name == newBlock.stage.name }?.let { stage ->
            stage.status = newBlock.stage.status
            stage._createTime = newBlock.stage.createTime
        }
    }
}

fun mergeMultiStageBlock(originBlock: BlockBuilder, newBlock: Block) {
    // The whole multi-stage content is replaced on each update.
    originBlock._multiStage = newBlock.multiStage.newBuilder()
}

fun mergeElemeMenuCardBlock(originBlock: BlockBuilder, newBlock: Block) {
    originBlock._elemeMenuCard = newBlock._elemeMenuCard?.let { it.newBuilder() }
}

fun mergeElemeOrderCardBlock(originBlock: BlockBuilder, newBlock: Block) {
    originBlock._elemeOrderCard = newBlock._elemeOrderCard?.let { it.newBuilder() }
}

fun mergeVideoCardsBlock(originBlock: BlockBuilder, newBlock: Block) {
    originBlock._videoCards = newBlock._videoCards?.let { it.newBuilder() }
}

fun mergeExplorerResearchBlock(originBlock: BlockBuilder, newBlock: Block) {
    // The first update supplies the whole research content; later ones change status only when it
    // is available and replace steps only when they are non-empty.
    if (originBlock._explorerResearch == null) {
        originBlock._explorerResearch = newBlock.explorerResearch.newBuilder()
    } else {
        originBlock._explorerResearch?.apply {
            if (newBlock.explorerResearch.status.isAvailable) {
                status = newBlock.explorerResearch.status
            }
            if (newBlock.explorerResearch.steps.isNotEmpty()) {
                steps = newBlock.explorerResearch.steps.map { it.newBuilder() }
                    .toMutableList()
            }
        }
    }
}

fun mergeExplorerResearchReanswerBlock(originBlock: BlockBuilder, newBlock: Block) {
    originBlock._explorerResearchReanswer = newBlock._explorerResearchReanswer?.let {
        it.newBuilder()
    }
}

fun mergeAIPPTBlock(originBlock: BlockBuilder, newBlock: Block) {
    originBlock._aippt = newBlock._aippt?.let { it.newBuilder() }
}

fun mergeContentViewZhiDeMaiCardBlock(originBlock: BlockBuilder, newBlock: Block) {
    originBlock._contentViewZhidemaiCard = newBlock._contentViewZhidemaiCard?.let {
        it.newBuilder()
    }
}

fun List<MessageItem>.filterUiMessages(filterType: UiMessageFilterType): List<MessageItem> {
    // All mode keeps every user and assistant message in list order and ignores the parent links.
    if (filterType == UiMessageFilterType.All) {
        return filter {
            it.isUser || it.isAssistant
        }
    }
    val messageList = this.toList()
    if (messageList.isEmpty()) return emptyList()
    // The first element is always kept, whatever its role, and the walk starts from it. Each
    // following item is expected to be the parent of the last item kept.
    val result = mutableListOf(messageList[0])
    var last: MessageItem = messageList[0]
    for (i in 1 until messageList.size) {
        val item: MessageItem = messageList[i]
        // 保留未发送成功的用户消息
        if (item.isUser && item.data.id.isEmpty() && item.isSendFailed) {
            result.add(item)
            last = item
        } else if (item.data.id == last.data.parentId) {
            if (item.isUser || item.isAssistant) {
                result.add(item)
            }
            last = item
        } else if (last.data.parentId.isEmpty()) {
            break
        }
    }
    return result
}
