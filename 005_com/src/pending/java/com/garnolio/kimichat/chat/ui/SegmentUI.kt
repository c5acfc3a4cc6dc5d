/*
 * Renders one message segment by taking exactly one branch in priority order: a segment-wide
 * error, the message's waiting state, a whole-message error text, a cancelled empty reply, and
 * only then the zones. In the zone branch, a zone's own error replaces its content, and assist
 * zones stay hidden while their parent zone streams or reflects.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.section.TextSection
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.model_reply_cancelled_by_user
import org.jetbrains.compose.resources.stringResource

// Picks how a message segment is shown: a global error, a waiting or error or cancelled placeholder,
// or the list of zones with their own errors and spacing.
@Composable
fun DrawSegment(
    model: ChatModel, itemIndex: Int, messageItem: MessageItem, segment: Segment,
    onEvent: (Event) -> Unit = {},
) {
    // 全局错误样式
    val globalErrorIndex = segment.errors.indexOfFirst { error -> error.zoneIdx == -1 && error.sectionIdx == -1 }
    // An error whose zoneIdx and sectionIdx are both -1 belongs to no zone, so it outranks every
    // later branch; only the first such error is drawn.
    if (globalErrorIndex >= 0) {
        val error = segment.errors[globalErrorIndex]
        DrawGlobalError(model, messageItem, error, onEvent)
    } else if (messageItem.needShowWaiting()) {
        // 在 segment 内部单独检查需要显示“正在响应”
        PrimaryZone(model, messageItem, onEvent) { Thinking() }
    } else if (messageItem.hasError() && messageItem.error.message.isNotEmpty()) {
        // 整条消息的错误
        PrimaryZone(model, messageItem, onEvent) {
            TextSection(model, messageItem, itemIndex, 0, messageItem.error.message, onEvent = onEvent)
        }
    } else if (messageItem.isCanceledEmptyMessage()) {
        PrimaryZone(model, messageItem, onEvent) {
            TextSection(
                model, messageItem, itemIndex, 0,
                stringResource(Res.string.model_reply_cancelled_by_user), onEvent = onEvent
            )
        }
    } else {
        // 正常样式
        val lastIndex = segment.zones.size - 1
        // lastIndex lets the loop put a 12dp gap between zones but none after the final one, so
        // three zones get two spacers.
        segment.zones.forEachIndexed { index, zone ->
            val zoneErrorIndex = segment.errors.indexOfFirst { error -> error.zoneIdx == zone.index && error.sectionIdx == -1 }
            // Zone errors are matched on zone.index rather than the loop position, and only errors
            // with sectionIdx -1 replace a whole zone.
            if (zoneErrorIndex >= 0) {
                val error = segment.errors[zoneErrorIndex]
                DrawZoneError(model, messageItem, zone, error, onEvent)
            } else {
                // A zoneType other than "normal" or "assist" draws nothing, yet the spacer after
                // it is still added.
                when (zone.zoneType) {
                    "normal" -> NormalZone(model, messageItem, onEvent, itemIndex, zone, segment, index == 0)
                    "assist" -> {
                        // 如果assist Zone的parent Zone正在流式输出或反思，则不展示assist Zone
                        val parentZone = segment.zones.firstOrNull { z -> z.index == zone.parentZoneIndex }
                        // Comparing with true makes a missing parent (null) count as not
                        // streaming, so an assist zone with no matching parent is still shown.
                        if (parentZone?.isStreamingOrReflecting() != true) {
                            AssistZone(model, itemIndex, zone, messageItem, segment, onEvent)
                        }
                    }
                }
            }
            if (index != lastIndex) {
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}
