/*
 * Renders a chat chip that reports memory changes and, on tap, opens a tooltip listing the
 * created, updated and deleted memory entries of a MemoryBlock. MemoryChatTip owns the tooltip
 * state and coroutine scope, builds the chip as the tooltip anchor, and passes MemoryChatBubble as
 * the tooltip body. MemoryChatBubble then renders one MemoryChatBubbleItem section per list. Both
 * the chip label and the bubble footer are picked from the milestone that getUsedMemoryMilestone
 * derives from maxMemoryCount and currentMemoryCount. Every show or hide goes through setVisible
 * or toggleVisible with the same remembered scope.
 */
package com.garnolio.kimichat.memory

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberTooltipState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.chat.v1.MemoryBlock
import com.garnolio.kimichat.chat.memory.MemoryManager
import com.garnolio.kimichat.chat.memory.MemoryMilestone
import com.garnolio.kimichat.chat.memory.MemoryTracker
import com.garnolio.kimichat.chat.memory.getMemorySizePercent
import com.garnolio.kimichat.chat.memory.getUsedMemoryMilestone
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.route.navigationToMemorySetting
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.localNavHostController
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.components.toggleVisible

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.memory
import kimi.shared.generated.resources.memory_chat_bubble_card_title_add
import kimi.shared.generated.resources.memory_chat_bubble_card_title_delete
import kimi.shared.generated.resources.memory_chat_bubble_card_title_update
import kimi.shared.generated.resources.memory_chat_bubble_card_to_memory_space
import kimi.shared.generated.resources.memory_chat_bubble_updated
import kimi.shared.generated.resources.memory_chat_bubble_updated_max
import kimi.shared.generated.resources.memory_space_content_max_warning_percentage
import kimi.shared.generated.resources.right_b

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun MemoryChatTip(block: MemoryBlock, model: ChatModel) {
    // A persistent Material3 tooltip does not dismiss itself after a timeout, so this code hides
    // it explicitly: on the footer click, on the chip toggle, and when the chip scrolls out of
    // view.
    val tooltipState = rememberTooltipState(isPersistent = true)
    // The tooltip helpers setVisible and toggleVisible take this scope, which is tied to this
    // composable's lifetime.
    val scope = rememberCoroutineScope()
    val controller = localNavHostController.current
    KimiSimpleTooltip(
        state = tooltipState,
        tipContent = {
            // The tooltip box has no padding of its own, so the bubble gets its 16dp here.
            Box(modifier = Modifier.padding(16.dp)) {
                MemoryChatBubble(block = block) {
                    // The tooltip is hidden before navigating, because a persistent tooltip would
                    // otherwise stay open on its own.
                    tooltipState.setVisible(scope, false)
                    controller.navigationToMemorySetting("chat_detail")
                }
            }
        },
    ) {
        // The callback reads the chat list top through .value, so it sees the latest top at each
        // layout pass without adding model.chatListRect to this Row's composition reads.
        val chatListTop = remember { derivedStateOf { model.chatListRect.top } }
        Row(
            modifier = Modifier.clip(RoundedCornerShape(10.dp))
                .border(width = 0.5.dp, color = KimiComposeTheme.colors.separatorsS1, shape = RoundedCornerShape(10.dp))
                .clickable {
                    // The toggle is wrapped in singleClickAction, so the same tap gesture both
                    // opens and closes the bubble.
                    singleClickAction {
                        tooltipState.toggleVisible(scope)
                    }
                }
                .animateContentSize()
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .onGloballyPositioned {
                    // Hide the tooltip once the anchor has scrolled above the top of the chat list
                    if (it.positionInWindow().y + it.size.height < chatListTop.value) {
                        // For example, a chip at window y = 100 with height 40 ends at 140; with
                        // the chat list top at 150, 140 < 150, so the tooltip is hidden.
                        tooltipState.setVisible(scope, false)
                    }
                },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.memory),
                contentDescription = null, // 纯装饰性图片,不需要提供给视觉障碍用户的描述文案
                modifier = Modifier.size(18.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )
            // ENOUGH and WARN share the plain "updated" label, and only FULL switches to the "max"
            // variant; the when lists all three milestones without an else.
            KimiText(
                text = stringResource(
                    when (block.maxMemoryCount.getUsedMemoryMilestone(block.currentMemoryCount)) {
                        MemoryMilestone.ENOUGH, MemoryMilestone.WARN -> Res.string.memory_chat_bubble_updated
                        MemoryMilestone.FULL -> Res.string.memory_chat_bubble_updated_max

                    }
                ),
                style = KimiComposeTheme.typography.uiB2,
                color = KimiComposeTheme.colors.labelsTertiary
            )
        }
    }
    // The spacer sits outside the tooltip wrapper, so the 16dp gap below the chip is present
    // whether or not the bubble is open.
    Spacer(Modifier.height(16.dp))
}

/**
 * 记忆记录气泡提示
 */
@Composable
private fun MemoryChatBubble(block: MemoryBlock, onClick: () -> Unit) {
    // The bubble has a fixed 280dp width and grows to at most 296dp. Only the inner column
    // scrolls, so the divider and footer stay pinned under the lists.
    Column(
        modifier = Modifier.width(280.dp).heightIn(max = 296.dp)
    ) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)
        ) {
            // Each item renders nothing when its list is empty, so a block with only deletions
            // shows only the delete section.
            MemoryChatBubbleItem(
                list = block.created,
                title = Res.string.memory_chat_bubble_card_title_add,
            )
            MemoryChatBubbleItem(
                list = block.updated,
                title = Res.string.memory_chat_bubble_card_title_update,
            )
            MemoryChatBubbleItem(
                list = block.deleted,
                title = Res.string.memory_chat_bubble_card_title_delete,
                lineThrough = true,
            )
            // This runs in the composition body rather than in a click handler, so the tracker is
            // called whenever this column composes with a non-empty deleted list.
            if (block.deleted.isNotEmpty()) {

                MemoryTracker.onDeleteItems(type = "chat_delete")
            }
            Spacer(Modifier.height(12.dp))
        }
        // When enableShowMemory returns false, the footer is omitted, and the onClick passed in
        // from MemoryChatTip has no place in the bubble to fire from.
        if (MemoryManager.enableShowMemory()) {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )
            // The whole footer row is the click target; its onClick hides the tooltip and then
            // opens memory settings.
            Row(
                modifier = Modifier.roundRippleClickable(
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    onClick = onClick,
                ).padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the title all the remaining width, which pushes the percentage
                // and the arrow to the end of the row.
                KimiText(
                    text = stringResource(
                        Res.string.memory_chat_bubble_card_to_memory_space,
                    ),
                    modifier = Modifier.weight(1f),
                    style = KimiComposeTheme.typography.uiT2,
                    color = KimiComposeTheme.colors.labelsPrimary,
                )

                // The usage percentage appears only at WARN or FULL; at ENOUGH the footer shows
                // just the title and the arrow.
                if (block.maxMemoryCount.getUsedMemoryMilestone(block.currentMemoryCount) != MemoryMilestone.ENOUGH) {
                    KimiText(
                        text = stringResource(
                            Res.string.memory_space_content_max_warning_percentage,
                            block.maxMemoryCount.getMemorySizePercent(block.currentMemoryCount)
                        ),
                        style = KimiComposeTheme.typography.uiT2,
                        color = when (block.maxMemoryCount.getUsedMemoryMilestone(block.currentMemoryCount)) {
                            // The else arm covers ENOUGH, which the enclosing check already
                            // excludes, so in practice only WARN (orange) and FULL (red) reach
                            // this color choice.
                            MemoryMilestone.WARN -> KimiComposeTheme.colors.colorsOrange
                            MemoryMilestone.FULL -> KimiComposeTheme.colors.colorsRed
                            else -> {
                                KimiComposeTheme.colors.colorsOrange
                            }
                        }
                    )
                }
                Icon(
                    painter = painterResource(Res.drawable.right_b),
                    contentDescription = null, // 装饰性图片
                    modifier = Modifier.size(20.dp),
                    tint = KimiComposeTheme.colors.labelsTertiary
                )
            }
        }
    }
}

/**
 * Draws one titled section: a 16dp spacer, a header formatted with the entry count, then one line
 * per entry with 8dp top padding. For example, three created entries give a header formatted with
 * 3 followed by three lines.
 */
@Composable
private fun MemoryChatBubbleItem(
    list: List<String>,
    title: StringResource,
    lineThrough: Boolean = false
) {
    if (list.isNotEmpty()) {
        Spacer(Modifier.height(16.dp))
        // The list size is passed as the string's format argument, so the header carries the
        // number of entries.
        KimiText(
            text = stringResource(title, list.size),
            style = KimiComposeTheme.typography.uiT2Emphasized,
            color = KimiComposeTheme.colors.labelsPrimary,
        )
        // Only the deleted section passes lineThrough, so removed memories appear struck through
        // while added and updated ones use the plain uiT2 style.
        val textStyle = if (lineThrough) {
            KimiComposeTheme.typography.uiT2.copy(textDecoration = TextDecoration.LineThrough)
        } else {
            KimiComposeTheme.typography.uiT2
        }
        list.forEach {
            KimiText(
                modifier = Modifier.padding(top = 8.dp),
                text = it,
                style = textStyle,
                color = KimiComposeTheme.colors.labelsPrimary,
            )
        }
    }
}
