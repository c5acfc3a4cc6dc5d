/*
 * Turns a chat message's blocks into an ordered list of display groups. Blocks are filtered, and
 * each kept block is expanded into a tree of its descendants through a parentId index; roots with
 * a slides view are then split off. The other roots are cut into runs of one group type, after
 * which single-block Tool runs count as Normal and neighbouring Normal runs merge. Slides,
 * slides-tool and artifact groups are appended last, the latter two only when the message is not
 * generating and is in the matching scenario.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chatty.v1.StageName
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.common.mutableEfficientListOf

/**
 * A block with a stage named here is dropped; a multi-stage block is kept if at least one of its
 * stages is not listed.
 */
private val unsupportedStageName = setOf(
    StageName.STAGE_NAME_THINKING,
)
/**
 * A tool named here does not make its block a Tool group member, so it falls to Normal unless it
 * also has a think or search part.
 */
private val unsupportedToolNames = setOf(
    ToolDefine.GENERATE_SLIDES_OUTLINE.toolName,
)

/**
 * 获取块所属的组类型
 */
private fun getGroupType(block: Block): BlockGroupType {
    // The checks run in order, so a TASK tool gives MultiTask even when the block also has a think
    // or search part.
    return if (block.hasTool && block.tool.name == ToolDefine.TASK.toolName) {
        BlockGroupType.MultiTask
    } else if ((block.hasTool && !unsupportedToolNames.contains(block.tool.name))
        || block.hasThink || block.hasSearch
    ) {
        BlockGroupType.Tool
    } else {
        BlockGroupType.Normal
    }
}

/**
 * Recursion stops on an id already in visited, returning a childless node, so a parent cycle or a
 * repeated id cannot recurse forever.
 */
private fun Block.toNode(
    childrenByParent: Map<String, List<Block>>,
    visited: MutableSet<String>,
): BlockNode {
    if (!visited.add(id)) {
        return BlockNode(this, emptyList())
    }
    val children = childrenByParent[id].orEmpty().map {
        it.toNode(childrenByParent, visited)
    }
    return BlockNode(this, children)
}

/**
 * The result holds the merged runs in block order, followed by the Slides, SlidesTool and
 * OkcArtifacts groups when they apply.
 */
fun ChatMessage.buildGroups(): List<BlockGroup> {
    val result = mutableEfficientListOf<BlockGroup>()
    // Blocks with an empty id are dropped because ids key both the parent index and the visited
    // set.
    val filteredBlocks = blocks.filter {
        it.id.isNotEmpty() &&
            (!it.hasStage || it.stage.name !in unsupportedStageName) &&
            (!it.hasMultiStage || it.multiStage.stages.any { stage -> stage.name !in unsupportedStageName })
    }
    // 按照父元素为 key 给 block 分组，并为每个 block 构建子树
    val blocksMap = filteredBlocks.groupBy { it.parentId }

    // Every kept block becomes a root with a fresh visited set, so a child block is also a root of
    // its own, besides sitting under its parent.
    val roots = filteredBlocks.map { it.toNode(blocksMap, mutableSetOf()) }
    // Slides-view roots skip run grouping and are emitted together as one Slides group.
    val (slidesBlockNodes, otherBlockNodes) = roots.partition { it.block.hasSlidesView }

    // create raw groups
    val rawGroups = mutableEfficientListOf<BlockGroup>()
    var currentBlocks = mutableEfficientListOf<BlockNode>()
    var currentGroupType: BlockGroupType? = null
    // Emits the current run only when it has blocks and a type, then always starts an empty list;
    // the caller sets the next type.
    fun flushRawGroup() {
        if (currentBlocks.isNotEmpty() && currentGroupType != null) {
            rawGroups.add(BlockGroup(currentGroupType!!, currentBlocks.toList()))
        }
        currentBlocks = mutableEfficientListOf()
    }
    // Example: types Tool, Tool, Normal, Tool give the runs [Tool x2], [Normal], [Tool].
    for (n in otherBlockNodes) {
        val b = n.block
        val groupType = getGroupType(b)
        // first block
        if (currentGroupType == null) {
            currentGroupType = groupType
        }
        if (groupType != currentGroupType) {
            flushRawGroup()
            currentGroupType = groupType
        }
        currentBlocks.add(n)
    }
    flushRawGroup()

    // merge continuous normal blocks
    var pendingGroup: BlockGroup? = null
    for (g in rawGroups) {
        // Continuing the example, the lone Tool run becomes Normal and merges into the Normal
        // before it, giving [Tool x2], [Normal x2].
        val type = if (g.type == BlockGroupType.Tool && g.blockNodes.size == 1) {
            // 只有单个 block 的 Tool 分组按 Normal 处理
            BlockGroupType.Normal
        } else g.type
        if (pendingGroup == null) {
            pendingGroup = g.copy(type = type)
        } else if (type == BlockGroupType.Normal && pendingGroup.type == BlockGroupType.Normal) {
            // 合并上下分组均为 Normal 类型
            pendingGroup = pendingGroup.copy(blockNodes = pendingGroup.blockNodes + g.blockNodes)
        } else {
            result.add(pendingGroup)
            pendingGroup = g.copy(type = type)
        }
    }
    // The last pending group is added only here, after the loop.
    if (pendingGroup != null) {
        result += pendingGroup
    }

    if (slidesBlockNodes.isNotEmpty()) {
        result.add(
            BlockGroup(
                BlockGroupType.Slides,
                slidesBlockNodes,
            )
        )
    }

    // slides tool block
    if (status != MessageStatus.MESSAGE_STATUS_GENERATING && scenario == Scenario.SCENARIO_SLIDES) {
        // These blocks come from otherBlockNodes, so slides-view roots never appear here, and they
        // also remain in their runs above.
        val slidesToolBlocks = otherBlockNodes.filter {
            it.block.hasTool && it.block.tool.name == ToolDefine.SLIDES_GENERATOR.toolName
        }
        if (slidesToolBlocks.isNotEmpty()) {
            result.add(
                BlockGroup(BlockGroupType.SlidesTool, slidesToolBlocks)
            )
        }
    }

    // OK Computer 场景下，生成结束后单独收集产物块
    if (status != MessageStatus.MESSAGE_STATUS_GENERATING && scenario == Scenario.SCENARIO_OK_COMPUTER) {
        // This group is added even when no root qualifies, leaving it empty; slides-view roots are
        // included in the search.
        result.add(
            BlockGroup(
                BlockGroupType.OkcArtifacts,
                // 只收集产物部分
                roots.filter { it.block.isOkcArtifacts },
            )
        )
    }

    return result
}

/**
 * True for a SLIDES_GENERATOR tool with a non-empty slides id in any content, or for a
 * DEPLOY_WEBSITE tool with non-empty text in any content.
 */
private val Block.isOkcArtifacts: Boolean
    get() = isOkcSlidesGenerator || isOkcDeploy

private val Block.isOkcSlidesGenerator: Boolean
    get() = hasTool
            && ToolDefine.fromToolName(tool.name) == ToolDefine.SLIDES_GENERATOR
            && tool.contents.any { it.slides.slidesId.isNotEmpty() }

private val Block.isOkcDeploy: Boolean
    get() = hasTool
            && ToolDefine.fromToolName(tool.name) == ToolDefine.DEPLOY_WEBSITE
            && tool.contents.any { it.text.isNotEmpty() }
