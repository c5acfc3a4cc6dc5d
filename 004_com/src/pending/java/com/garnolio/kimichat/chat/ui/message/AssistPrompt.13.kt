package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.BlockGroupType
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.block.MultiTaskUI
import com.garnolio.kimichat.chat.ui.block.SlidesBlocks
import com.garnolio.kimichat.chat.ui.block.SlidesToolBlocks
import com.garnolio.kimichat.chat.ui.block.ToolGroupUI
import com.garnolio.kimichat.chat.ui.block.okc.OkcArtifacts
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.LocalKimiRouter

/**
 * Draws each block group of the message in a column, picking the UI by the group's type.
 */
@Composable
private fun DrawBlocksContent(
    item: MessageItem,
    viewModel: ChatModel
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Groups are drawn in list order; with no groups the column stays empty.
        item.blockGroups.forEach { group ->
            when (group.type) {
                BlockGroupType.Normal -> {
                    // Each node is emitted straight into the Column, so nodes of a Normal group
                    // get the same 16dp gap as separate groups.
                    group.blockNodes.forEach { node ->
                        VisitBlockNode(item, node)
                    }
                }

                BlockGroupType.Slides -> {
                    SlidesBlocks(
                        viewModel,
                        viewModel.currentSession.id,
                        item.data.id,
                        group.blockNodes.map { it.block }
                    )
                }

                BlockGroupType.SlidesTool -> {
                    SlidesToolBlocks(
                        viewModel,
                        viewModel.currentSession.id,
                        item.data.id,
                        group.blockNodes.map { it.block }
                    )
                }

                BlockGroupType.MultiTask -> {
                    MultiTaskUI(viewModel, group.blockNodes.map { it.block })
                }

                BlockGroupType.Tool -> {
                    // Unlike the other group types, this one receives the whole nodes and the
                    // item, not just the extracted blocks.
                    ToolGroupUI(item, group.blockNodes)
                }

                BlockGroupType.OkcArtifacts -> {
                    // CompositionLocals can only be read during composition, so the router is read
                    // here and captured, not looked up inside the navigate callback.
                    val router = LocalKimiRouter.current
                    OkcArtifacts(viewModel, item, group.blockNodes.map { it.block }, { router.navigate(it) })
                }

            }

        }
    }
}
