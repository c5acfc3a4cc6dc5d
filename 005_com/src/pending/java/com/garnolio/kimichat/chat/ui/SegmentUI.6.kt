/*
 * Renders parts of one chat message in Compose: the sections of a segment zone, a status row for a
 * zone's reflection phase, and reward tip bubbles with a highlighted link span. Section drawing
 * checks the segment's error list before drawing content, so an error always replaces the content
 * it matches. The reflection row picks its animation and label from the zone status alone. Reward
 * tips are chosen from two sources: a flag on the message, or the message id that RewardManager
 * currently holds.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.model.ZoneStatus
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.pay.RewardManager
import com.garnolio.kimichat.pay.RewardTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.composeapp.generated.resources.Res

@Composable
private fun DrawSections(
    model: ChatModel,
    item: MessageItem = MessageItem(content = "Hello, Kimi!"),
    index: Int,
    zone: Segment.Zone,
    segment: Segment,
    function: (Event) -> Unit = {}
) {
    // The match uses zoneIdx alone, so any error recorded for this zone, whatever its sectionIdx,
    // makes the whole zone render as that one error and return before any section is drawn.
    val error = segment.errors.firstOrNull { it.zoneIdx == zone.index }
    if (error != null) {
        DrawSectionError(model, item, error, function)
        return
    }
    // secIndex is the position in the list, while sec.index is the section's own index that errors
    // are matched against; both can differ if sections are not numbered from zero.
    zone.sections.forEachIndexed { secIndex, sec ->
        val secError = segment.errors.firstOrNull { it.zoneIdx == zone.index && it.sectionIdx == sec.index }
        if (secError != null) {
            // A section error is shown only once, at the zone's first section
            if (secError.sectionIdx == 0) {
                DrawSectionError(model, item, secError, function)
            }
        } else {
            // DrawSection gets both the message index and the list position, plus the zone, so it
            // can place this section within the whole message.
            DrawSection(model, item, index, secIndex, zone, sec, function)
        }
    }
}

@Composable
private fun ReflectionTipItem(zone: Segment.Zone) {
    // Only the reflection states get a row; Create, Streaming and Done draw nothing.
    if (zone.status != ZoneStatus.Create && zone.status != ZoneStatus.Streaming && zone.status != ZoneStatus.Done) {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(top = 12.dp, bottom = 12.dp)
                .noRippleClickable { },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The reflecting animation loops until the status changes, while the finished states
            // play their animation once; any other status shows the label with no icon.
            if (zone.status == ZoneStatus.Reflecting) {
                GifImage(
                    modifier = Modifier.padding(end = 8.dp).size(24.dp).offset(y = 1.dp),
                    uri = Res.getUri("drawable/animation_avatar_reflecting.webp"),
                    repeatForever = true,
                )
            } else if (zone.status == ZoneStatus.ReflectResult || zone.status == ZoneStatus.ReflectDone) {
                GifImage(
                    modifier = Modifier.padding(end = 8.dp).size(24.dp).offset(y = 1.dp),
                    uri = Res.getUri("drawable/animation_search_done.webp"),
                    repeatForever = false,
                )
            }

            Text(
                modifier = Modifier,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 25.sp,
                ),
                text = when (zone.status) {
                    ZoneStatus.Reflecting -> "让我再想想 ..."
                    ZoneStatus.ReflectResult -> "反思已完成"
                    else -> "无需补充信息了"
                }
            )
        }
    }
}

@OptIn(ExperimentalTextApi::class)
@Composable
private fun RewardTipItem(item: MessageItem, model: ChatModel) {
    // The product flag is checked first, so a message that is also the leave-tip message shows
    // only this tip.
    if (item.tipProduct) {
        // Tag and annotation are both set to the visible link text, so the same string marks the
        // clickable span and is the text shown in it.
        val linkTag = "点击这里"
        val text = buildAnnotatedString {
            append("急需 Kimi？")
            withAnnotation(tag = linkTag, annotation = linkTag) {
                withStyle(SpanStyle(color = KimiComposeTheme.colors.textBrand)) {
                    append(linkTag)
                }
            }

            append(" 给 Kimi 加油，\n")
            append("高峰时段优先使用 \uD83D\uDE80")
        }
        TipItem(
            text
        ) {
            // Tapping this tip opens the reward dialog for this message with the Tired entry type.
            openRewardDialog(item, RewardTracker.EnterType.Tired)
        }
    } else if (item.id == RewardManager.leaveTipMessageId.value) {
        // 留言提示气泡
        val linkTag = " 给 Kimi 留个言"
        val text = buildAnnotatedString {
            append("\uD83C\uDF39 感谢你的鼓励，")
            withAnnotation(tag = linkTag, annotation = linkTag) {
                withStyle(SpanStyle(color = KimiComposeTheme.colors.textBrand)) {
                    append(linkTag)
                }
            }
        }
        TipItem(text) {
            // This tip opens the reward feedback page through the chat model rather than the
            // reward dialog.
            model.openRewardFeedbackPage()
        }
    }
}
