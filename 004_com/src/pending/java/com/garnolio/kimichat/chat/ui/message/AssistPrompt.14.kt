/*
 * Renders the blocks of an assistant chat message in Compose. DrawBlocks lays the blocks out in a
 * full-width column and hands each one to VisitBlockNode. VisitBlockNode chooses between error
 * text, a stage view or DrawBlock. DrawBlock picks exactly one renderer by the first block field
 * that matches, checked in a fixed order. The search and artifact renderers fall back to a stub
 * inside a copy container when the model reports no support. The menu card keeps its expanded flag
 * and its locally edited card in remembered state.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlock
import com.garnolio.kimi.proto.kimi.chat.v1.Severity
import com.garnolio.kimichat.CopyToolBarSelectionContainer
import com.garnolio.kimichat.chat.extensions.getErrorMessage
import com.garnolio.kimichat.chat.extensions.needRetractBlock
import com.garnolio.kimichat.chat.model.BlockNode
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.promotation.HomeBannerManager
import com.garnolio.kimichat.chat.ui.block.ElemeOrderBlock
import com.garnolio.kimichat.chat.ui.block.ResearchBlock
import com.garnolio.kimichat.chat.ui.block.ResearchReAnswerBlock
import com.garnolio.kimichat.chat.ui.block.StageBlock
import com.garnolio.kimichat.chat.ui.block.ThinkBlock
import com.garnolio.kimichat.chat.ui.block.ToolBlock
import com.garnolio.kimichat.chat.ui.block.VideoBlock
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.com.moonshot.kimichat.chat.ui.block.ResourceLinkBlock
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

@Composable
private fun DrawBlocks(model: ChatModel, item: MessageItem) {
    val blocks = item.blocks
    // The effect restarts whenever the block count, the continue-button flag or the value of
    // item.last() changes, so makeSureContentHasEnding runs again after each such change rather
    // than once.
    LaunchedEffect(blocks.size, item.showContinueBtn, item.last()) {
        item.makeSureContentHasEnding()
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Every block is followed by an 8 dp spacer, the last one included.
        blocks.forEach {
            VisitBlockNode(item, it)
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

@Composable
fun VisitBlockNode(item: MessageItem, node: BlockNode) {
    val block = node.block

    // Keyed on item and node.id, so this BlockUIData survives recomposition and saved-state
    // restore for this node, while a different node id gets a fresh instance.
    val blockData = rememberSaveable(item, node.id) { BlockUIData() }

    // Retraction is tested before the stage check, so a block that needs retracting shows error
    // text even if it also has a stage.
    if (needRetractBlock(block)) {
        DrawError(getErrBlockText(item, block))
    } else if (block.hasStage) {
        StageBlock(item, node)
    } else {
        // For a preview message, a block without text draws nothing, though its BlockUIData has
        // already been remembered above.
        if (item.isPreviewMessage() && !node.block.hasText) {
            // Preview messages draw only their text blocks
        } else {
            DrawBlock(Modifier, block, blockData)
        }
    }
}

@Composable
private fun getErrBlockText(item: MessageItem, block: Block): AnnotatedString {
    // Uses the block's own error message when it carries an exception, otherwise the generic
    // not-finished tip. In both cases the suffix is appended only when the item is a session
    // killer. For example, an exception block in a session-killer item yields the error message
    // followed by the suffix.
    return if (block.hasException) {
        AnnotatedString.Builder().apply {
            append(
                getErrorMessage(
                    block
                )
            )
            if (item.isSessionKiller()) {
                append(ChatConstant.ASSISTANT_ERROR_CONTENT_SUFFIX_TEXT)
            }
        }.toAnnotatedString()
    } else {
        AnnotatedString.Builder().apply {
            append(ChatConstant.ERROR_NOT_FINISH_TIP)
            if (item.isSessionKiller()) {
                append(ChatConstant.ASSISTANT_ERROR_CONTENT_SUFFIX_TEXT)
            }
        }.toAnnotatedString()
    }
}

@Composable
private fun DrawBlock(
    modifier: Modifier = Modifier,
    block: Block,
    data: BlockUIData,
) {
    val model = data.model
    // Keyed on Unit, so onIntroShow runs once when this DrawBlock enters composition, not on every
    // recomposition. The dispose handler does nothing.
    DisposableEffect(Unit) {
        HomeBannerManager.onIntroShow()
        onDispose { }
    }
    // Held with plain remember, so the copy flag resets when the block leaves composition. The
    // outer container sets it through onCopySupportChange and clears it through its second
    // callback.
    var copySupport by remember { mutableStateOf(false) }
    val onCopySupportChange: (Boolean) -> Unit = { copySupport = it }
    CopyToolBarSelectionContainer(
        true,
        showMsg = copySupport,
        s = "",
        function = onCopySupportChange,
        function1 = { copySupport = false }
    ) {
        // Only the first matching check wins, so a block carrying both search and think data
        // renders as search. A block that matches no branch leaves the container empty.
        if (block.hasSearch) {
            DrawSearchBlock(modifier, model, block)
        } else if (block.hasArtifact) {
            DrawArtifactBlock(model, block, copySupport)
        } else if (block.hasThink) {
            ThinkBlock(model, block)
        } else if (block.hasTool) {
            ToolBlock(model, block)
        } else if (block.hasVideoCards) {
            VideoBlock(model, block)
        } else if (block.hasExplorerResearch) {
            ResearchBlock(model = model, block = block)
        } else if (block.hasExplorerResearchReanswer) {
            ResearchReAnswerBlock(model, block)
        } else if (block.hasElemeMenuCard) {
            DrawElemeMenuBlock(block, 16.dp, model)
        } else if (block.hasElemeOrderCard) {
            // The order card gets its own nested container, whose second callback writes the same
            // shared copy flag as the outer one.
            CopyToolBarSelectionContainer(
                true,
                s = "",
                function = { },
                function1 = onCopySupportChange
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    ElemeOrderBlock(block = block)
                }
            }
        } else if (block.hasException && block.exception.error.severity == Severity.SEVERITY_INFO) {
            DrawError(AnnotatedString.Builder().apply { append(getErrorMessage(block)) }
                .toAnnotatedString())
        } else if (block.hasResourceLink) {
            ResourceLinkBlock(model, block)
        }
    }
}

@Composable
private fun DrawArtifactBlock(
    model: ChatModel,
    block: Block,
    copySupport: Boolean
) {
    // copySupport reaches only the fallback container. ArtifactBlock is called without it.
    if (model.supportArtifact()) {
        ArtifactBlock(block)
    } else {
        CopyToolBarSelectionContainer(
            true,
            showMsg = copySupport,
            s = "",
            function = { },
            function1 = { }) {
            StubBlock(stubName = "Artifact！")
        }
    }
}

@Composable
private fun DrawSearchBlock(
    modifier: Modifier = Modifier,
    model: ChatModel,
    block: Block
) {
    if (model.supportSearch()) {
        SearchBlock(
            modifier = modifier,
            block
        )
    } else {
        CopyToolBarSelectionContainer(
            true,
            s = "",
            function = { },
            function1 = { }) {
            StubBlock(stubName = "Search！")
        }
    }
}

@Composable
private fun DrawError(string: AnnotatedString) {
    // All error text shares the primary label color and the markdown body style.
    KimiText(
        string,
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.markdownB1Content
    )
}

@Composable
private fun DrawElemeMenuBlock(
    block: Block,
    horizontalPadding: Dp,
    model: ChatModel
) {
    var expandedMenu by remember {
        mutableStateOf(false)
    }
    // Remembered without a key, so the local card is seeded from the block's first value and later
    // block updates do not replace it. Only updateMenuFun overwrites it.
    var elemeMenuCard: ElemeMenuCardBlock by remember {
        KimiMutableState(block.elemeMenuCard)
    }

    // While a menu query is in flight, the locally held card and its placeholder shop info are
    // shown, so updates from updateMenuFun are visible. Otherwise the block's own card and shop
    // info are passed, but the shortcut flag is still read from the local copy.
    if (block.elemeMenuCard.queryMenuInFlight) {
        ElemeMenuBlock(
            modifier = Modifier.padding(horizontal = horizontalPadding),
            elemeMenuCard = elemeMenuCard,
            shopInfo = elemeMenuCard.queryMenuPlaceholderShopInfo,
            elemeMenuCard.useShortcutWithoutCheckout,
            expandedMenu,
            plusFun = {
                expandedMenu = !expandedMenu
            },
            detailFun = {
                model.sendElemeOrderDetailMessage()
            },
            updateMenuFun = {
                elemeMenuCard = it
            }
        )
    } else {
        ElemeMenuBlock(
            modifier = Modifier.padding(horizontal = horizontalPadding),
            elemeMenuCard = block.elemeMenuCard,
            shopInfo = block.elemeMenuCard.shopInfo,
            elemeMenuCard.useShortcutWithoutCheckout,
            expandedMenu,
            plusFun = {
                expandedMenu = !expandedMenu
            },
            detailFun = {
                model.sendElemeOrderDetailMessage()
            },
            updateMenuFun = {
                elemeMenuCard = it
            }
        )
    }
}
