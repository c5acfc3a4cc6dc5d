/*
 * Renders one zone of an assistant message's segment, in one of two forms. AssistZone shows a
 * foldable refine section whose body holds the zone's sections. NormalZone shows the primary
 * bubble with sections, an optional reward bubble and footer, then tips and recommended prompts.
 * Both record the zone's vertical position in zone.bubbleY on every layout pass.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.section.FoldTextSection
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.pay.RewardTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.refine_answer
import kimi.composeapp.generated.resources.to_refine_answer
import org.jetbrains.compose.resources.stringResource

@Composable
private fun AssistZone(
    model: ChatModel,
    itemIndex: Int,
    zone: Segment.Zone,
    item: MessageItem,
    segment: Segment,
    onEvent: (Event) -> Unit
) {
    // Starts expanded, and the state lives only while this composable stays in composition.
    var opened by remember { mutableStateOf(true) }
    Column(modifier = Modifier.onGloballyPositioned {
        zone.bubbleY = it.positionInParent().y
        // The flag is kept on the zone, so searchInfo fires once per zone even though this
        // callback runs on each layout pass.
        if (!zone.searchInfoReported) {
            zone.searchInfoReported = true
            ChatTracker.searchInfo(item)
        }
    }) {
        FoldTextSection(zone,
            opened,
            if (zone.isStreaming) stringResource(Res.string.to_refine_answer) else stringResource(Res.string.refine_answer),
            {
                // The flag is flipped first, so !opened passes the old value: closing an open
                // section (true to false) reports true.
                opened = !opened
                ChatTracker.searchThinkClick(!opened, item.id)
            })
        // Collapsing removes DrawSections from composition entirely rather than just hiding it.
        if (opened) {
            Column(
                modifier = Modifier.padding(top = 12.dp, bottom = 8.dp).border(
                    width = 0.6.dp,
                    color = KimiComposeTheme.colors.borderStroke,
                    shape = RoundedCornerShape(
                        topStart = 2.dp,
                        topEnd = 16.dp,
                        bottomStart = 16.dp,
                        bottomEnd = 16.dp
                    )
                ).padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
            ) {
                DrawSections(model, item, itemIndex, zone, segment, onEvent)
            }
        }
    }
}

@Composable
private fun NormalZone(
    model: ChatModel,
    messageItem: MessageItem,
    onEvent: (Event) -> Unit,
    itemIndex: Int,
    zone: Segment.Zone,
    segment: Segment,
    showAiPpt: Boolean
) {
    // Records the position only; unlike AssistZone, no search report is sent.
    Column(modifier = Modifier.onGloballyPositioned {
        zone.bubbleY = it.positionInParent().y
    }) {
        PrimaryZone(model, messageItem, onEvent) {
            // The reward bubble sits above the sections inside the primary bubble, and tapping it
            // opens the reward dialog with the Weak entry type.
            if (messageItem.showRewardBubble()) {
                RewardBubble {
                    openRewardDialog(
                        messageItem,
                        RewardTracker.EnterType.Weak
                    )
                }
            }
            DrawSections(model, messageItem, itemIndex, zone, segment, onEvent)
            // DisableSelection keeps the footer out of any surrounding text selection.
            if (messageItem.needShowFooter() && !model.inDesktopFloatingWindow) {
                DisableSelection {
                    Footer(messageItem, model, zone, onEvent)
                }
            }
        }
        RewardTipItem(messageItem, model)

        // Remembered so the lambda keeps its identity across recompositions until onEvent or model
        // changes; clicks go through model.send, not onEvent.
        val onClick = remember(onEvent, model) {
            { prompt: String ->
                model.send(SendClickKimiPlusRecommendPromptEvent(prompt))
            }
        }
        KimiPlusRecommendPrompt(model, messageItem, onClick)
        // The common prompt row appears only under the item at index 0.
        if (itemIndex == 0) {
            val onClick2 = remember(onEvent, model) {
                { prompt: String ->
                    model.send(SendClickCommonRecommendPromptEvent(prompt))
                }
            }
            CommonRecommendPrompt(model, onClick2)
        }
        AiPptItem(model, messageItem, onEvent, showAiPpt)
        ReflectionTipItem(zone)
    }
}
