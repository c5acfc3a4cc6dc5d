/*
 * Renders the block content of an assistant chat message with Jetpack Compose. A message's block
 * groups are laid out in a spaced column, and each group type is sent to its own composable.
 * Normal groups are passed node by node to VisitBlockNode. A single node is shown as an error when
 * it must be retracted, as a stage when it has one, and otherwise through DrawBlock. One
 * composable reports intro visibility to HomeBannerManager for as long as it stays in composition,
 * and another picks a renderer from the first content field a block carries.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.CopyToolBarSelectionContainer
import com.garnolio.kimichat.chat.extensions.needRetractBlock
import com.garnolio.kimichat.chat.model.BlockGroupType
import com.garnolio.kimichat.chat.model.BlockNode
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.promotation.HomeBannerManager
import com.garnolio.kimichat.chat.ui.block.MultiTaskUI
import com.garnolio.kimichat.chat.ui.block.ResearchBlock
import com.garnolio.kimichat.chat.ui.block.ResearchReAnswerBlock
import com.garnolio.kimichat.chat.ui.block.SlidesBlocks
import com.garnolio.kimichat.chat.ui.block.SlidesToolBlocks
import com.garnolio.kimichat.chat.ui.block.StageBlock
import com.garnolio.kimichat.chat.ui.block.ThinkBlock
import com.garnolio.kimichat.chat.ui.block.ToolBlock
import com.garnolio.kimichat.chat.ui.block.ToolGroupUI
import com.garnolio.kimichat.chat.ui.block.VideoBlock
import com.garnolio.kimichat.chat.ui.block.okc.OkcArtifacts
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.ui.LocalKimiRouter

@Composable
private fun drawBlocksContent(item: MessageItem, model: ChatModel) {
    // Groups are drawn in list order with 16dp of space between each one.
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item.blockGroups.forEach { group ->
            when(group.type) {
                BlockGroupType.MultiTask -> {
                    // MultiTask, OkcArtifacts and both Slides branches pass only the raw blocks,
                    // while Tool groups keep the full nodes.
                    MultiTaskUI(model, group.blockNodes.map { it.block })
                }
                BlockGroupType.Normal -> {
                    group.blockNodes.forEach { node ->
                        VisitBlockNode(item, node)
                    }
                }
                BlockGroupType.Tool -> {
                    ToolGroupUI(item, group.blockNodes)
                }
                BlockGroupType.OkcArtifacts -> {
                    // The router is read from the composition local inside this branch, so it is
                    // looked up only when an OkcArtifacts group is present.
                    val router = LocalKimiRouter.current
                    val navigateToSidePanel: (MainPages.BaseRoute) -> Unit =
                        remember(router) { { router.navigate(it) } }
                    OkcArtifacts(model, item, group.blockNodes.map { it.block }, navigateToSidePanel)
                }
                BlockGroupType.Slides -> {
                    // Slides content is scoped by the current session id together with this
                    // message's id.
                    SlidesBlocks(model, model.currentSession.id, item.data.id, group.blockNodes.map { it.block })
                }
                BlockGroupType.SlidesTool -> {
                    SlidesToolBlocks(model, model.currentSession.id, item.data.id, group.blockNodes.map { it.block })
                }
            }
        }
    }
}

@Composable
private fun visitBlockNodeContent(block: Block, item: MessageItem, node: BlockNode, data: BlockUIData) {
    // Retraction is checked first, so a retracted block shows error text even if it also has a
    // stage or text.
    if (needRetractBlock(block)) {
        val errText = getErrBlockText(item, block)
        DrawError(errText)
    } else {
        if (block.hasStage) {
            StageBlock(item, node)
        } else {
            // The text check uses node.block rather than the block parameter.
            if (item.isPreviewMessage && !node.block.hasText) {
                // preview messages draw nothing for blocks without text
            } else {
                DrawBlock(Modifier, block, data)
            }
        }
    }
}

@Composable
private fun introShowContent() {
    // The Unit key makes the effect run once on entering composition, so onIntroShow and
    // onIntroLeave are called as a pair around this content's lifetime.
    DisposableEffect(Unit) {
        HomeBannerManager.onIntroShow()
        onDispose {
            HomeBannerManager.onIntroLeave()
        }
    }
}

@Composable
private fun drawBlockContent(
    block: Block,
    uiModifier: Modifier,
    model: ChatModel,
    isEnableCopyToolBar: Boolean,
    onCopyToolBarSelected: (Boolean) -> Unit
) {
    // Only the first matching field is rendered. For example, a block with both think and tool
    // content shows only ThinkBlock, and a block that matches none draws nothing.
    if (block.hasSearch) {
        DrawSearchBlock(uiModifier, model, block)
    } else if (block.hasArtifact) {
        DrawArtifactBlock(model, block, isEnableCopyToolBar)
    } else if (block.hasThink) {
        ThinkBlock(model, block)
    } else if (block.hasTool) {
        ToolBlock(model, block)
    } else if (block.hasVideoCards) {
        VideoBlock(model, block)
    } else if (block.hasExplorerResearch) {
        ResearchBlock(model = model, block = block)
    } else if(block.hasExplorerResearchReanswer) {
        ResearchReAnswerBlock(model, block)
    } else if (block.hasElemeMenuCard) {
        DrawElemeMenuBlock(block, 16.dp, model)
    } else if (block.hasElemeOrderCard) {
        // Order cards sit in a copy toolbar container with empty copy text that ignores selection
        // changes, and only the toolbar selection callback is passed on to the caller.
        CopyToolBarSelectionContainer(
            true,
            copyText = "",
            onSelectionChange = {},
            onCopyToolBarSelected = onCopyToolBarSelected
        ) {
            DrawElemeOrderBlock(block)
        }
    }
}
