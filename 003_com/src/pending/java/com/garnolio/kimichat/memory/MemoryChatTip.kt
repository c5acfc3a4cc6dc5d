/*
 * Shows an in-chat notice that memory was updated: a bordered row with a memory icon and a label
 * that depends on how full memory is, which toggles a persistent tooltip when tapped.
 * MemoryChatTip owns the tooltip state and coroutine scope, and every show or hide call goes
 * through them. It passes MemoryChatBubble a callback that hides the tooltip and then opens memory
 * settings. MemoryChatBubble builds one section per non-empty list of created, updated and deleted
 * entries through MemoryChatBubbleItem. When MemoryManager allows it, the bubble also adds a
 * footer linking to memory space with a capacity warning.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.memory.MemoryManager
import com.garnolio.kimichat.chat.memory.MemoryMilestone
import com.garnolio.kimichat.chat.memory.MemoryTracker
import com.garnolio.kimichat.chat.memory.getMemorySizePercent
import com.garnolio.kimichat.chat.memory.getUsedMemoryMilestone
import com.garnolio.kimichat.chat.model.Memory
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.route.navigationToMemorySetting
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalNavHostController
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
fun MemoryChatTip(memory: Memory, model: ChatModel) {
    // A persistent tooltip does not close itself after a timeout, so its visibility changes only
    // through the setVisible and toggleVisible calls in this function.
    val tooltipState = rememberTooltipState(isPersistent = true)
    // Passed to setVisible and toggleVisible so they can change the tooltip state outside
    // composition, from click and layout callbacks.
    val scope = rememberCoroutineScope()
    val navHostController = LocalNavHostController.current

    KimiSimpleTooltip(
        tooltipState = tooltipState,
        focusable = true,
        spacingBetweenTooltipAndAnchor = 16.dp,
        tooltip = {
            MemoryChatBubble(memory) {
                // Hides the tooltip before navigating, so it does not stay open over the settings
                // screen; "chat_detail" is passed through unchanged.
                tooltipState.setVisible(scope, false)
                navigationToMemorySetting(navHostController, "chat_detail")
            }
        }
    ) {
        // This is remembered once and read through the delegate. The onGloballyPositioned lambda
        // below therefore gets the current top each time it runs, not a value captured at first
        // composition.
        val chatListTop by remember { derivedStateOf { model.chatListRect.top } } // 获取对话列表的顶部坐标

        // Modifier order matters here: clip and border come before clickable so the ripple is
        // clipped to the rounded shape, and padding comes after clickable so the padded area also
        // responds to taps.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .border(
                    width = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1,
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // The toggle runs inside singleClickAction rather than directly in the click
                    // handler.
                    singleClickAction {
                        tooltipState.toggleVisible(scope)
                    }
                }
                .animateContentSize()
                .padding(vertical = 8.dp, horizontal = 12.dp)
                .onGloballyPositioned { layoutCoordinates ->
                    // 计算提示条的底部位置（顶部位置 + 高度）
                    val tooltipBottom = layoutCoordinates.positionInWindow().y + layoutCoordinates.size.height

                    // 当提示条完全移出对话列表顶部时自动隐藏
                    if (tooltipBottom < chatListTop) {
                        // Example: a row at window y 100 with height 40 has its bottom at 140. If
                        // the chat list top is 200, then 140 < 200, so the tooltip is hidden. A
                        // row that is only partly above the list keeps it open.
                        tooltipState.setVisible(scope, false)
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Icon(
                painter = painterResource(Res.drawable.memory),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )

            // ENOUGH and WARN share the normal label and only FULL switches to the "max" text. The
            // when covers all three milestones, so it needs no else branch.
            val usedMemoryMilestone = getUsedMemoryMilestone(memory.memoryMaxSize, memory.memoryNumSize)
            val value = when (usedMemoryMilestone) {
                MemoryMilestone.ENOUGH, MemoryMilestone.WARN -> Res.string.memory_chat_bubble_updated
                MemoryMilestone.FULL -> Res.string.memory_chat_bubble_updated_max
            }

            KimiText(
                text = stringResource(value),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KdcTextStyles.uiB2
            )
        }

    }

    // 在底部留下空间
    Spacer(Modifier.height(16.dp))
}

/**
 * Tooltip content, at most 280dp wide and 296dp tall. The lists sit in a scrolling column,
 * followed by an optional footer row whose click runs onClick.
 */
@Composable
private fun MemoryChatBubble(
    memory: Memory,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .width(280.dp)
            .heightIn(max = 296.dp),
    ) {
        // 内容
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            // Sections always appear in the order added, updated, deleted. Any section whose list
            // is empty draws nothing.
            val addValue = Res.string.memory_chat_bubble_card_title_add
            MemoryChatBubbleItem(memory.created, addValue)
            val updateValue = Res.string.memory_chat_bubble_card_title_update
            MemoryChatBubbleItem(memory.updated, updateValue)
            val deleteValue = Res.string.memory_chat_bubble_card_title_delete
            // Only the deleted section passes true, which draws its entries with a strikethrough.
            MemoryChatBubbleItem(memory.deleted, deleteValue, true)

            if (memory.deleted.isNotEmpty()) {
                // This call sits in the composition body, so it runs again each time this column
                // recomposes while deleted is non-empty, not just once per bubble.
                MemoryTracker.onDeleteItems("chat_delete")
            }

            // Bottom space for the scroll content. Each section adds its own 16dp above its title
            // instead.
            Spacer(Modifier.height(12.dp))
        }

        // 底部卡片
        if (MemoryManager.enableShowMemory()) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )

            Row(
                modifier = Modifier
                    .roundRippleClickable(radius = 0.dp, onClick = onClick)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the label all width left over, so the warning text and arrow
                // stay pushed to the row's end.
                KimiText(
                    text = stringResource(Res.string.memory_chat_bubble_card_to_memory_space),
                    modifier = Modifier.weight(1f),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiT2,
                )

                // Same milestone test as the notice row. The percentage label appears only for
                // WARN and FULL.
                val usedMemoryMilestone = getUsedMemoryMilestone(memory.memoryMaxSize, memory.memoryNumSize)
                if (usedMemoryMilestone != MemoryMilestone.ENOUGH) {
                    // 记忆卡片容量 Warning 标注（已满时显示红色，否则显示橙色）
                    val memoryContentColor =
                        if (usedMemoryMilestone == MemoryMilestone.FULL) KimiComposeTheme.colors.colorsRed else KimiComposeTheme.colors.colorsOrange
                    // The percent from getMemorySizePercent is formatted into the warning string
                    // resource as its argument.
                    KimiText(
                        text = stringResource(
                            Res.string.memory_space_content_max_warning_percentage,
                            getMemorySizePercent(memory.memoryMaxSize, memory.memoryNumSize)
                        ),
                        color = memoryContentColor,
                        style = KdcTextStyles.uiT2,
                    )
                }

                // The arrow is always shown when the footer is shown, whether or not the warning
                // is.
                Icon(
                    painter = painterResource(Res.drawable.right_b),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = KimiComposeTheme.colors.labelsTertiary
                )
            }
        }
    }
}

/**
 * Draws nothing at all for an empty list, so no spacer or title is left behind. Otherwise it shows
 * a title carrying the list size, then one text line per entry.
 */
@Composable
private fun MemoryChatBubbleItem(strings: List<String>, title: StringResource, isDelete: Boolean = false) {
    if (strings.isEmpty()) {
        return
    }

    Spacer(Modifier.height(16.dp))
    // The entry count fills the title's format argument. For example, a list of 3 strings formats
    // the title with 3.
    KimiText(
        text = stringResource(title, strings.size),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KdcTextStyles.uiT2Emphasized,
    )

    // The strikethrough style is built once and used for every entry line below.
    val style =
        if (isDelete) KdcTextStyles.uiT2.copy(textDecoration = TextDecoration.LineThrough) else KdcTextStyles.uiT2

    // Entries are shown in list order. Duplicate strings each get their own line, spaced 8dp
    // apart.
    for (s in strings) {
        KimiText(
            modifier = Modifier.padding(top = 8.dp),
            text = s,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = style,
        )
    }
}
