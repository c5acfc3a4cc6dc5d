/*
 * Renders one chat message segment in Compose by picking exactly one display path in priority
 * order: a segment-wide error, the waiting indicator, the message error text, the cancelled
 * notice, or the segment's own zones. Errors are looked up in segment.errors by zone and section
 * index, where -1 means "not tied to one". The model, message item, typography and onEvent
 * callback are passed unchanged to every child composable.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.section.TextSection
import com.garnolio.kimichat.chat.ui.section.gradientMaskAnimation
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.markdown2.markdownTypography
import com.garnolio.kimichat.markdown2.state.MarkdownTypography
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.model_reply_cancelled_by_user
import org.jetbrains.compose.resources.stringResource

// Draws one segment of a message: a global error, the waiting, error or cancelled
// state, or else its zones in order, separated by spacers.
@Composable
fun DrawSegment(
    model: ChatModel,
    itemIndex: Int,
    z: Boolean,
    messageItem: MessageItem,
    typography: MarkdownTypography = markdownTypography(),
    segment: Segment,
    onEvent: ((Event) -> Unit)? = remember { { } },
) {
    // An error with both indices at -1 covers the whole segment; the first match wins, and the
    // early return skips the waiting, cancelled and zone rendering entirely.
    val e = segment.errors.firstOrNull { it.zoneIdx == -1 && it.sectionIdx == -1 }
    if (e != null) {
        DrawGlobalError(model, messageItem, typography, e, onEvent)
        return
    }

    // The else-if chain fixes precedence: waiting beats an error message, which beats the
    // cancelled notice, so only one branch ever draws.
    if (messageItem.needShowWaiting()) {
        PrimaryZone(model, messageItem, onEvent = onEvent) {
            Row(Modifier, Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
                GifImage(
                    modifier = Modifier.size(16.dp),
                    model = Res.getUri("drawable/animation_moon.webp"),
                )
                // Research loading is checked before image generation, so when both hold only the
                // animated gradient label shows; when neither holds the row contains just the GIF.
                if (messageItem.loading.isResearchLoading()) {
                    KimiText(
                        text = "正在规划...",
                        modifier = Modifier.gradientMaskAnimation(),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textSecondary,
                            fontSize = 16.sp,
                            lineHeight = 26.sp,
                        )
                    )
                } else if (messageItem.loading.isImageGenLoading() || messageItem.hasGeneratingImage()) {
                    KimiText(
                        text = "正在生成图片",
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textSecondary,
                            fontSize = 16.sp,
                            lineHeight = 26.sp,
                        )
                    )
                }
            }
        }
    } else if (messageItem.hasError() && messageItem.error.message.isNotEmpty()) {
        // The error text is drawn as an ordinary text section at zone 0, section 0; an error with
        // an empty message skips this branch and falls through to the cancelled check or the
        // zones.
        PrimaryZone(model, messageItem, onEvent = onEvent) {
            TextSection(
                model = model,
                messageItem = messageItem,
                typography = typography,
                itemIndex = itemIndex,
                zoneIndex = 0,
                sectionIndex = 0,
                text = messageItem.error.message,
                onEvent = onEvent
            )
        }
    } else if (messageItem.isCanceledEmptyMessage()) {
        // The cancelled notice reuses the same section slot as the error text, with the localized
        // string resource as its content.
        PrimaryZone(model, messageItem, onEvent = onEvent) {
            TextSection(
                model = model,
                messageItem = messageItem,
                typography = typography,
                itemIndex = itemIndex,
                zoneIndex = 0,
                sectionIndex = 0,
                text = stringResource(Res.string.model_reply_cancelled_by_user),
                onEvent = onEvent
            )
        }
    } else {
        // A zone-level error matches on zone.index rather than the list position; when found it
        // replaces that zone's content, and the run block executes only when no match exists.
        segment.zones.forEachIndexed { index, zone ->
            segment.errors.firstOrNull { it.zoneIdx == zone.index && it.sectionIdx == -1 }?.let { e ->
                DrawZoneError(model, messageItem, typography, zone, e, onEvent)
            } ?: run {
                // Zones of any other type draw nothing here but still count for the spacers below.
                if (zone.zoneType == "normal") {
                    NormalZone(model, messageItem, typography, onEvent, itemIndex, zone, segment, z)
                }
            }
            // Spacers go only between zones, so three zones get two spacers, after positions 0 and
            // 1.
            if (index != segment.zones.size - 1) {
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}
