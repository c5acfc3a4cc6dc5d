/*
 * Folds streamed chat responses into a mutable message builder, so that successive chunks grow one
 * message in place. mergeMessage handles a whole response. It clears the local status, copies only
 * the header fields that were actually sent, then replaces (set) or extends (append) the block,
 * label and child-id lists before adding refs. mergeBlock handles a single block: an unknown id is
 * appended, and a known id is routed by content case to a per-kind function. Each per-kind
 * function concatenates streamed text, overwrites only specified fields, or replaces the
 * sub-message outright. filterUiMessages walks an ordered message list along parent links to pick
 * the messages to show.
 */
package com.garnolio.kimichat.chat.extensions

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.plus
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.BlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ArtifactBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ExplorerResearchBlock
import com.garnolio.kimi.proto.kimi.chat.v1.Refs
import com.garnolio.kimi.proto.kimi.chat.v1.RefsBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.SearchBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.StageBlock
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ThinkBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlockBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolErrorCode
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Operator
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Ref
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageLocalStatusType
import com.garnolio.kimichat.common.log.Log

/**
 * Merge response message
 */
fun MessageItem.Builder.mergeMessage(response: ChatResponse) {
  val curResponseMsg = response.message

  // Every response resets the local status to Unspecified and drops any earlier error detail, so a
  // locally shown failure is cleared once server data arrives.
  val unspecifyType = MessageLocalStatusType.Unspecified
  localStatus.type = unspecifyType
  localStatus.errorDetail = null

  data.apply {
    // Scenario is only overwritten by a specified, recognized value; an unspecified or
    // unrecognized scenario keeps the current one.
    if (curResponseMsg.scenario != Scenario.SCENARIO_UNSPECIFIED && curResponseMsg.scenario !is Scenario.UNRECOGNIZED) {
      scenario = curResponseMsg.scenario
    }

    // An empty id or parentId in the response leaves the existing value in place.
    if (curResponseMsg.id.isNotEmpty()) {
      id = curResponseMsg.id
    }

    if (curResponseMsg.parentId.isNotEmpty()) {
      parentId = curResponseMsg.parentId
    }

    // The ?: fallbacks mean a null field in the response keeps what earlier chunks merged, so
    // these lines never clear a value.
    _status = curResponseMsg._status ?: _status
    _createTime = curResponseMsg._createTime ?: _createTime

    _kimiPlus = curResponseMsg._kimiPlus?.newBuilder() ?: _kimiPlus

    _vote = curResponseMsg._vote ?: _vote
    _error = curResponseMsg._error?.newBuilder() ?: _error

    // With set, each list is replaced only when the response's list is non-empty; with append, the
    // lists are concatenated; any other operator leaves them unchanged. Example: blocks [a] with
    // set [] stays [a], and append [b] gives [a, b].
    when(response.op) {
      Operator.set -> {
        if (curResponseMsg.blocks.isNotEmpty()) {
          blocks = curResponseMsg.blocks.map { it.newBuilder() }.toMutableList()
        }

        if (curResponseMsg.labels.isNotEmpty()) {
          labels = curResponseMsg.labels.toMutableList()
        }

        if (curResponseMsg.labelsValue.isNotEmpty()) {
          labelsValue = curResponseMsg.labelsValue.toMutableList()
        }

        if (curResponseMsg.childrenMessageIds.isNotEmpty()) {
          childrenMessageIds = curResponseMsg.childrenMessageIds.toMutableList()
        }
      }
      Operator.append -> {
        // Appended blocks are added as new entries without matching ids; merging by id happens
        // only in mergeBlock.
        blocks = (blocks + curResponseMsg.blocks.map { it.newBuilder() }).toMutableList()
        labels = (labels + curResponseMsg.labels).toMutableList()
        labelsValue = (labelsValue + curResponseMsg.labelsValue).toMutableList()
        childrenMessageIds = (childrenMessageIds + curResponseMsg.childrenMessageIds).toMutableList()
      }
      else -> {
      }
    }

    // Refs are always merged additively through mergeRefs, whatever the operator.
    if (curResponseMsg.hasRefs) {
      mergeRefs(curResponseMsg.refs)
    }
  }
}

/**
 * Adds each part present on the single ref to the matching list, creating an empty RefsBuilder
 * when the message has none yet; a ref with several parts set adds to several lists, and
 * usedSearchChunks is not touched here.
 */
fun MessageItem.Builder.mergeRef(ref: Ref) {
  data.apply {
    val message = this

    message._refs = (_refs ?: RefsBuilder()).apply {
      if (ref.hasSearch) {
        searchChunks.add(ref.search.newBuilder())
      }
      if (ref.hasImage) {
        images.add(ref.image.newBuilder())
      }
      if (ref.hasUrl) {
        urls.add(ref.url.newBuilder())
      }
      if (ref.hasProduct) {
        products.add(ref.product.newBuilder())
      }
      if (ref.hasSandboxFile) {
        sandboxFiles.add(ref.sandboxFile.newBuilder())
      }
    }
  }
}

/**
 * Appends every list from refs without deduplication, so merging the same Refs twice doubles each
 * list.
 */
fun MessageItem.Builder.mergeRefs(refs: Refs) {
  data.apply {
    _refs = (_refs ?: RefsBuilder()).apply {
      searchChunks.addAll(refs.searchChunks.map { it.newBuilder() })
      images.addAll(refs.images.map { it.newBuilder() })
      urls.addAll(refs.urls.map { it.newBuilder() })
      products.addAll(refs.products.map { it.newBuilder() })
      usedSearchChunks.addAll(refs.usedSearchChunks.map { it.newBuilder() })
      sandboxFiles.addAll(refs.sandboxFiles.map { it.newBuilder() })
    }
  }
}

fun MessageItem.Builder.mergeBlock(op: Operator, block: Block) {
  // Blocks without an id cannot be matched and are ignored.
  if (block.id.isEmpty()) return

  data.apply {
    val message = this

    // Matching is by id against the first builder with that id.
    val curBlock = blocks.find { it.id == block.id }
    if (curBlock == null) {
      val addBlock = block.newBuilder().apply {
        // A new non-stage block is attached to the most recent block whose stage status is START,
        // so content streamed while a stage is open nests under it; with no open stage its
        // parentId is left as received.
        if (_stage == null) {
          val parent = message.blocks.findLast {
            val stage = it._stage
            stage?.status == StageBlock.StageStatus.STAGE_STATUS_START
          }

          if (parent != null) {
            _parentId = parent.id
          }
        }
      }

      // A new block is stored as received; the per-kind merge functions apply only to later chunks
      // with the same id.
      message.blocks.add(addBlock)
      Log.d("MessageItemV2") { "Add new block: ${block.id}, type: ${block.contentCase}, parentId: ${addBlock._parentId}, block: $block" }
    } else {
      // The error is merged before the content, independently of the content case.
      if (block.hasError) {
        mergeError(curBlock, block)
      }
      // Only the tool merge uses the operator; stage merging also needs the full block list to
      // find its multi-stage parent.
      when (block.contentCase) {
        Block.ContentCase.TEXT -> mergeTextBlock(curBlock, block)
        Block.ContentCase.ARTIFACT -> mergeArtifactBlock(curBlock, block)
        Block.ContentCase.THINK -> mergeThinkBlock(curBlock, block)
        Block.ContentCase.TOOL -> mergeToolBlock(curBlock, block, op)
        Block.ContentCase.SEARCH -> mergeSearchBlock(curBlock, block)
        Block.ContentCase.EXCEPTION -> mergeExceptionBlock(curBlock, block)
        Block.ContentCase.MEMORY -> mergeMemoryBlock(curBlock, block)
        Block.ContentCase.CONTRACT_REVIEW -> mergeContractReviewBlock(curBlock, block)
        Block.ContentCase.SLIDES_VIEW -> mergeSlidesViewBlock(curBlock, block)
        Block.ContentCase.STAGE -> mergeStageBlock(message.blocks, curBlock, block)
        Block.ContentCase.MULTI_STAGE -> mergeMultiStageBlock(curBlock, block)
        Block.ContentCase.ELEME_MENU_CARD -> mergeElemeMenuCardBlock(curBlock, block)
        Block.ContentCase.ELEME_ORDER_CARD -> mergeElemeOrderCardBlock(curBlock, block)
        Block.ContentCase.VIDEO_CARDS -> mergeVideoCardsBlock(curBlock, block)
        Block.ContentCase.EXPLORER_RESEARCH -> mergeExplorerResearchBlock(curBlock, block)
        Block.ContentCase.EXPLORER_RESEARCH_REANSWER -> mergeExplorerResearchReanswerBlock(curBlock, block)
        Block.ContentCase.CONTENT_VIEW_ZHIDEMAI_CARD -> mergeContentViewZhiDeMaiCardBlock(curBlock, block)
        Block.ContentCase.FILE -> mergeFileBlock(curBlock, block)
        Block.ContentCase.AIPPT -> mergeAIPPTBlock(curBlock, block)
        // These block kinds have no merge step here: the block keeps the content it was added with.
        Block.ContentCase.VISUAL_EDIT,
        Block.ContentCase.WEBSITES_TEMPLATE,
        Block.ContentCase.RESOURCE_LINK,
        Block.ContentCase.CONTENT_NOT_SET,
        null -> {
        }
      }
    }
  }
}

/**
 * Replaces the block's error with a builder of the incoming one, which is null only if the block
 * carries no error.
 */
fun mergeError(data: BlockBuilder, block: Block) {
  data.apply {
    _error = block._error?.newBuilder()
  }
}

/**
 * Replaces the file part wholesale; a block without one clears the existing part, as in the other
 * single-field replace functions below.
 */
fun mergeFileBlock(data: BlockBuilder, block: Block) {
  data.apply {
    _file = block._file?.newBuilder()
  }
}

fun mergeTextBlock(data: BlockBuilder, block: Block) {
  data.apply {
    val text = _text ?: TextBlockBuilder()
    // Streamed text is concatenated: "Hel" then "lo" gives "Hello". A missing text part starts
    // from an empty builder.
    text.content = text.content + block.text.content

    // Tips are overwritten only by non-blank values, so blank chunks keep the last tips.
    if (block.text.tips.isNotBlank()) {
      text._tips = block.text.tips
    }
    _text = text
  }
}

fun mergeArtifactBlock(data: BlockBuilder, block: Block) {
  data.apply {
    val artifact = _artifact ?: ArtifactBlockBuilder()
    // Content is concatenated like text; version and artifactId change only when a chunk sends a
    // non-blank value.
    artifact.content = artifact.content + block.artifact.content

    if (block.artifact.version.isNotBlank()) {
      artifact.version = block.artifact.version
    }

    if (block.artifact.artifactId.isNotBlank()) {
      artifact.artifactId = block.artifact.artifactId
    }

    _artifact = artifact
  }
}

fun mergeThinkBlock(data: BlockBuilder, block: Block) {
  data.apply {
    val think = _think ?: ThinkBlockBuilder()
    // Thinking content accumulates; the summary is replaced only by a non-blank one.
    think.content = think.content + block.think.content
    if (block.think.summary.isNotBlank()) {
      think.summary = block.think.summary
    }
    _think = think
  }
}

fun mergeToolBlock(data: BlockBuilder, block: Block, op: Operator) {
  data.apply {
    val tool = _tool ?: ToolBlockBuilder()
    // Call id and name are kept from earlier chunks unless this chunk sends non-blank values.
    if (block.tool.toolCallId.isNotBlank()) {
      tool.toolCallId = block.tool.toolCallId
    }
    if (block.tool.name.isNotBlank()) {
      tool.name = block.tool.name
    }

    when (op) {
      Operator.append -> {
        // Append concatenates the args string, e.g. "{\"q\":" then "\"x\"}" gives "{\"q\":\"x\"}",
        // and adds the contents after the existing ones.
        tool.args = tool.args + block.tool.args
        tool.contents.addAll(block.tool.contents.map { it.newBuilder() })
      }

      Operator.set -> {
        // Set replaces args or contents only when the incoming value is non-empty.
        if (block.tool.args.isNotEmpty()) {
          tool.args = block.tool.args
        }
        if (block.tool.contents.isNotEmpty()) {
          tool.contents = block.tool.contents.map { it.newBuilder() }.toMutableList()
        }
      }

      else -> {
      }
    }
    // isError is sticky: once any chunk reports an error it stays true.
    tool.isError = block.tool.isError || tool.isError
    // Error code and status change only on specified, recognized enum values.
    if (block.tool.errorCode != ToolErrorCode.TOOL_ERROR_CODE_UNSPECIFIED && block.tool.errorCode !is ToolErrorCode.UNRECOGNIZED) {
      tool.errorCode = block.tool.errorCode
    }
    if (block.tool.status != ToolBlock.Status.STATUS_UNSPECIFIED && block.tool.status !is ToolBlock.Status.UNRECOGNIZED) {
      tool.status = block.tool.status
    }
    // Task, sub-agent and MCP parts are replaced when the chunk carries them and kept otherwise.
    tool._task = block.tool._task?.newBuilder() ?: tool._task
    tool._createSubagent = block.tool._createSubagent?.newBuilder() ?: tool._createSubagent
    tool._mcp = block.tool._mcp?.newBuilder() ?: tool._mcp
    _tool = tool
  }
}

fun mergeSearchBlock(data: BlockBuilder, block: Block) {
  data.apply {
    val searchRef = _search ?: SearchBlockBuilder()

    // Keywords and web pages are appended without deduplication.
    searchRef.keywords.addAll(block.search.keywords)
    searchRef.webPages.addAll(block.search.webPages.map { it.newBuilder() })
    _search = searchRef
  }
}

fun mergeExceptionBlock(data: BlockBuilder, block: Block) {
  data.apply {
    _exception = block._exception?.newBuilder()
  }
}

fun mergeMemoryBlock(data: BlockBuilder, block: Block) {
  data.apply {
    _memory = block._memory?.newBuilder()
  }
}

fun mergeContractReviewBlock(data: BlockBuilder, block: Block) {
  data.apply {
    _contractReview = block._contractReview?.newBuilder()
  }
}

fun mergeSlidesViewBlock(data: BlockBuilder, block: Block) {
  data.apply {
    _slidesView = block._slidesView?.newBuilder()
  }
}

fun mergeStageBlock(blocks: List<BlockBuilder>, data: BlockBuilder, block: Block) {
  data.apply {
    // An existing stage keeps all its fields except status; a first stage chunk copies the
    // incoming stage whole.
    val stageBlock = _stage ?: block.stage.newBuilder()
    stageBlock.status = block.stage.status
    _stage = stageBlock

    // No parent block.
    if (blocks.find { it._multiStage != null && it.id == block.parentId } == null) {
      val lastMultiStage = blocks.findLast { it._multiStage != null }
      _parentId = lastMultiStage?.id ?: ""
    }

    // The lookup uses the incoming parentId, not the one assigned above, so a parent's stage list
    // is updated only when the chunk names that parent.
    val parentBlock = blocks.find { block.parentId == it.id && it._multiStage != null }
    if (parentBlock != null) {
      // The parent's entry is matched by stage name and takes the new status and creation time; an
      // unknown name changes nothing.
      val stage = parentBlock._multiStage?.stages?.find { it.name == block.stage.name }
      if (stage != null) {
        stage.status = block.stage.status
        stage._createTime = block.stage.createTime
      }
    }
  }
}

fun mergeMultiStageBlock(data: BlockBuilder, block: Block) {
  data.apply {
    // Multi-stage content is always replaced wholesale.
    _multiStage = block.multiStage.newBuilder()
  }
}

fun mergeElemeMenuCardBlock(data: BlockBuilder, block: Block) {
  data.apply {
    _elemeMenuCard = block._elemeMenuCard?.newBuilder()
  }
}

fun mergeElemeOrderCardBlock(data: BlockBuilder, block: Block) {
  data.apply {
    _elemeOrderCard = block._elemeOrderCard?.newBuilder()
  }
}

fun mergeVideoCardsBlock(data: BlockBuilder, block: Block) {
  data.apply {
    _videoCards = block._videoCards?.newBuilder()
  }
}

fun mergeExplorerResearchBlock(data: BlockBuilder, block: Block) {
  data.apply {
    // The first research chunk is copied whole; later chunks update only the status and the steps.
    if (_explorerResearch == null) {
      _explorerResearch = block.explorerResearch.newBuilder()
    } else {
      // Not null here because of the check above.
      val target = _explorerResearch!!
      if (block.explorerResearch.status != ExplorerResearchBlock.Status.STATUS_UNSPECIFIED
        && block.explorerResearch.status !is ExplorerResearchBlock.Status.UNRECOGNIZED) {
        target.status = block.explorerResearch.status
      }
      if (block.explorerResearch.steps.isNotEmpty()) {
        // Steps are replaced as a full list when sent, not appended.
        target.steps = block.explorerResearch.steps.map { it.newBuilder() }.toMutableList()
      }
    }
  }
}

fun mergeExplorerResearchReanswerBlock(data: BlockBuilder, block: Block) {
  data.apply {
    _explorerResearchReanswer = block._explorerResearchReanswer?.newBuilder()
  }
}

fun mergeAIPPTBlock(data: BlockBuilder, block: Block) {
  data.apply {
    _aippt = block._aippt?.newBuilder()
  }
}

fun mergeContentViewZhiDeMaiCardBlock(data: BlockBuilder, block: Block) {
  data.apply {
    _contentViewZhidemaiCard = block._contentViewZhidemaiCard?.newBuilder()
  }
}

/**
 * Returns a list containing only UI messages.
 *
 * When iterating, the original order of the [messages] will be preserved.
 */
fun filterUiMessages(messages: List<MessageItem>): List<MessageItem> {
  // Works on a snapshot so the caller's list is only read.
  val sources = messages.toList()
  if (sources.isEmpty()) {
    return emptyList()
  }

  val set = mutableListOf<MessageItem>()
  // The first message is always kept and starts the chain.
  var lastMessage = sources.first()
  set.add(lastMessage)

  // Follow the parent chain starting from the first message, keeping user and
  // assistant messages; temporary send-failed user messages are always kept.
  sources.subList(1, sources.size).forEach { item ->
    if (item.isUser() && item.data.id.isEmpty() && item.isSendFailed()) {
      // temporary send failed message
      lastMessage = item
      // The failed message becomes the chain head, so the next match is against its parentId.
      set.add(item)
    } else if (item.data.id == lastMessage.data.parentId) {
      // A matching item advances the chain even when it is neither user nor assistant, so other
      // kinds are passed through but not shown.
      lastMessage = item

      if (item.isUser() || item.isAssistant()) {
        set.add(item)
      }
    } else {
      // A non-matching item ends the walk only when the head has no parent; otherwise it is
      // skipped. Example: [A(parent B), C, B(parent "")] keeps A, skips C, keeps B.
      if (lastMessage.data.parentId.isEmpty()) {
        // Reached the root of the chain
        return set
      }
    }
  }

  // Reached when the list runs out before a root is found.
  return set
}
