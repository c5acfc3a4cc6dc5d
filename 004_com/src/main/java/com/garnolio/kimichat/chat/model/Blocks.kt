/*
 * Turns a chat message's flat block list into ordered display groups. Blocks are first filtered.
 * Each one is then expanded into a tree of its descendants through a parent-id map. The trees
 * without a slides view are packed into runs of the same group type. A second pass demotes
 * single-block Tool runs to Normal and merges adjacent Normal runs. Slides, slides-tool and
 * artifact groups are appended last, the latter two only after the message stops generating and
 * only when its scenario matches.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chatty.v1.StageName
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.extensions.slidesId
import com.garnolio.kimichat.common.mutableEfficientListOf
import com.garnolio.kimichat.common.mutableEfficientMap

/**
 * buildGroups drops a block whose stage is in this set; a multi-stage block is dropped only when
 * none of its stages falls outside it.
 */
private val unsupportedStageName: Set<StageName> = setOf(StageName.STAGE_NAME_THINKING)
/**
 * A tool with one of these names does not make a block a Tool block, so on its own such a block
 * falls through to Normal unless it also has think or search content.
 */
private val unsupportedToolNames: Set<String> = setOf(ToolDefine.GENERATE_SLIDES_OUTLINE.toolName)

/**
 * TASK takes precedence, so a TASK block is MultiTask even if it also has think or search content.
 */
private fun Block.getGroupType(): BlockGroupType {
    return if (hasTool && tool.name == ToolDefine.TASK.toolName) {
        BlockGroupType.MultiTask
    } else if ((hasTool && tool.name !in unsupportedToolNames) || hasThink || hasSearch) {
        BlockGroupType.Tool
    } else {
        BlockGroupType.Normal
    }
}

private fun toNode(
    block: Block,
    childrenByParent: Map<String, List<Block>>,
    visited: MutableSet<String>,
): BlockNode {
    // Visited ids stop a parent-id cycle from recursing forever, and a block reached a second time
    // becomes a leaf with no children.
    if (block.id in visited) {
        return BlockNode(block, emptyList())
    }
    visited.add(block.id)
    // Children keep the order they had in the message's block list, because the map is filled in
    // that order.
    val children = childrenByParent[block.id].orEmpty()
    return BlockNode(block, children.map { toNode(it, childrenByParent, visited) })
}

/**
 * Builds the display groups of a message's blocks, followed by the slides,
 * slides tool and OK Computer artifact groups where they apply.
 */
fun ChatMessage.buildGroups(): List<BlockGroup> {
    val groups = mutableEfficientListOf<BlockGroup>()
    val validBlocks = mutableEfficientListOf<Block>().apply {
        // Blocks with empty ids are dropped. A multi-stage block with an empty stage list is also
        // dropped, because any() on an empty list is false.
        blocks.forEach { block ->
            if (block.id.isNotEmpty() &&
                (!block.hasStage || block.stage.name !in unsupportedStageName) &&
                (!block.hasMultiStage || block.multiStage.stages.any { it.name !in unsupportedStageName })
            ) {
                add(block)
            }
        }
    }
    // Only valid blocks are indexed, so filtered-out blocks never appear as children.
    val childrenByParent = mutableEfficientMap<String, MutableList<Block>>().apply {
        validBlocks.forEach { block ->
            getOrPut(block.parentId) { mutableEfficientListOf() }.add(block)
        }
    }
    // Each valid block becomes its own root with a fresh visited set, so a child block appears
    // both inside its parent's tree and as a top-level node.
    val validGroups = validBlocks
        .map { block -> toNode(block, childrenByParent, mutableSetOf()) }
        .let { newBlocks ->
            val slidesBlocks = mutableEfficientListOf<BlockNode>()
            val blocks = mutableEfficientListOf<BlockNode>()
            newBlocks.forEach { node ->
                if (node.block.hasSlidesView) {
                    slidesBlocks.add(node)
                } else {
                    blocks.add(node)
                }
            }
            // Group consecutive blocks that share the same group type
            var currentType: BlockGroupType? = null
            val currentBlocks = mutableEfficientListOf<BlockNode>()
            fun flushRawGroup() {
                if (currentBlocks.isNotEmpty() && currentType != null) {
                    // toList copies the run because currentBlocks is cleared and reused right
                    // after.
                    groups.add(BlockGroup(currentType!!, currentBlocks.toList()))
                }
                currentBlocks.clear()
            }
            blocks.forEach { block ->
                val type = block.block.getGroupType()
                if (currentType == null) {
                    currentType = type
                }
                // For example, the types Normal, Tool, Tool, Normal give the raw groups Normal(1),
                // Tool(2), Normal(1).
                if (type != currentType) {
                    flushRawGroup()
                    currentType = type
                }
                currentBlocks.add(block)
            }
            flushRawGroup()
            groups
        }
        .let { rawGroups ->
            mutableEfficientListOf<BlockGroup>().apply {
                rawGroups.forEach { group ->
                    var newType = group.type
                    var newBlocks = group.blockNodes
                    // A lone Tool block is shown as Normal, while MultiTask groups are never
                    // demoted.
                    if (newType == BlockGroupType.Tool && newBlocks.size == 1) {
                        newType = BlockGroupType.Normal
                    }
                    val lastGroup = lastOrNull()
                    // Adjacent Normal groups merge, so the raw groups Normal(1), Tool(1),
                    // Normal(1) become a single Normal group of three nodes.
                    if (newType == BlockGroupType.Normal && lastGroup?.type == BlockGroupType.Normal) {
                        newBlocks = lastGroup.blockNodes + newBlocks
                        set(lastIndex, lastGroup.copy(blockNodes = newBlocks))
                    } else {
                        add(group.copy(type = newType, blockNodes = newBlocks))
                    }
                }
            }
        }
        .apply {
            // The slides-view nodes are rebuilt from validBlocks instead of reusing the list split
            // off earlier, and the Slides group is added only if at least one exists.
            val slides = validBlocks
                .map { block ->
                    toNode(block, childrenByParent, mutableSetOf())
                }
                .filter { it.block.hasSlidesView }
            if (slides.isNotEmpty()) {
                add(BlockGroup(type = BlockGroupType.Slides, slides))
            }
        }
        .apply {
            // Blocks that are themselves slides views are excluded here, so they are not shown in
            // both the Slides and SlidesTool groups.
            if (status != MessageStatus.MESSAGE_STATUS_GENERATING && scenario == Scenario.SCENARIO_SLIDES) {
                val tools = validBlocks
                    .map { block ->
                        toNode(block, childrenByParent, mutableSetOf())
                    }
                    .filter { node ->
                        !node.block.hasSlidesView &&
                            node.block.hasTool && ToolDefine.fromToolName(node.block.tool.name).isSlidesGenerator()
                    }
                if (tools.isNotEmpty()) {
                    add(BlockGroup(type = BlockGroupType.SlidesTool, tools))
                }
            }
        }
        .apply {
            if (status != MessageStatus.MESSAGE_STATUS_GENERATING && scenario == Scenario.SCENARIO_OK_COMPUTER) {
                val tools = validBlocks
                    .map { block ->
                        toNode(block, childrenByParent, mutableSetOf())
                    }
                    .filter { node ->
                        node.block.isOkcArtifacts()
                    }
                // Unlike the two slides groups, this group is added even when no block matches.
                add(BlockGroup(type = BlockGroupType.OkcArtifacts, tools))
            }
        }
    return validGroups
}

private fun Block.isOkcArtifacts(): Boolean {
    return isOkcSlidesGenerator() || isOkcDeploy()
}

private fun Block.isOkcSlidesGenerator(): Boolean {
    // A slides generator counts as an artifact only once it has a non-empty slides id.
    return hasTool && ToolDefine.fromToolName(tool.name).isSlidesGenerator() && tool.slidesId.isNotEmpty()
}

private fun Block.isOkcDeploy(): Boolean {
    // A deploy counts only when at least one of its content items has non-empty text.
    return hasTool && ToolDefine.fromToolName(tool.name) == ToolDefine.DEPLOY_WEBSITE && tool.contents.any { it.text.isNotEmpty() }
}
