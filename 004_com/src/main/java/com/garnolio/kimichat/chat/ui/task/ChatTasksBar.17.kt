/*
 * Draws the adaptive-mode slides style picker as a row of equal 16:9 cards: a free-style card, an
 * optional card showing the adaptive template's cover, and a card that opens template selection.
 * The entry point measures the available width with BoxWithConstraints and passes that scope down,
 * so card size follows the width. Each card turns a click into a chat event. A card is highlighted
 * by comparing its template with the state's selected adaptive template.
 */
package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimichat.base.Event
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskState
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import com.garnolio.kimichat.chat.viewmodel.state.SlidesTemplate
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_topic_unselect
import kimi.shared.generated.resources.right_b
import kimi.shared.generated.resources.slides_style_card_select
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun SlidesPageAdaptive(
    state: ChatTaskState
) {
    // The handler is read once here and passed down, so the free and adaptive cards dispatch their
    // clicks through it.
    val onEvent = LocalOnChatEvent.current
    BoxWithConstraints {
        SlidesPageAdaptiveContent(state, onEvent, this)
    }
}

@Composable
private fun RowScope.SlidesPageAdaptiveSelectLabel() {
    // The label text depends on the account region rather than on the UI language.
    val text = if (AccountManager.isUserOversea()) {
        Res.string.slides_style_card_select
    } else {
        Res.string.community_topic_unselect
    }
    // Outside Chinese, the label takes the row's remaining width next to the icon and may wrap to
    // two lines. In Chinese it keeps its natural width.
    KimiText(
        text = stringResource(text),
        modifier = if (!I18NSwitch.isChinese()) Modifier.weight(1f) else Modifier,
        textAlign = TextAlign.Center,
        maxLines = 2,
        style = KimiComposeTheme.typography.uiB1,
        color = KimiComposeTheme.colors.labelsPrimary,
    )
    Icon(
        modifier = Modifier.padding(start = 4.dp).size(16.dp),
        painter = painterResource(Res.drawable.right_b),
        tint = KimiComposeTheme.colors.labelsQuaternary,
        contentDescription = ""
    )
}

@Composable
internal fun SlidesPageAdaptiveContent(
    state: ChatTaskState,
    onEvent: (Event) -> Unit,
    scope: BoxWithConstraintsScope
) {
    // 卡片间距
    val spacing = 8.dp
    
    // Fits three cards and two 8dp gaps into the width at 16:9, capped at 80dp high. For example,
    // 360dp gives (360-16)/3 ≈ 114.7dp wide and ≈ 64.5dp high, while 600dp would give ≈ 109.5dp,
    // which is capped to 80dp.
    val cardHeight = minOf((scope.maxWidth - spacing * 2) / 3 * 9 / 16, 80.dp)
    // Width is derived back from the height, so the 16:9 ratio holds even when the cap applies.
    val cardWidth = cardHeight * 16 / 9
    
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Free
        TemplateCard(
            modifier = Modifier.size(cardWidth, cardHeight),
            selected = state.slidesTaskState.selectedAdaptiveTemplate is SlidesTemplate.FreeStyle,
            onClick = remember(onEvent) {
                {
                    // The free card is marked selected by a type check against FreeStyle, not by
                    // equality.
                    onEvent(ChatEvents.SlidesEvent.SwitchStyle(SlidesTemplate.FreeStyle))
                }
            },
            content = {
            }
        )
        
        // Adaptive
        if (state.slidesTaskState.adaptiveTemplate != SlidesTemplate.Empty) {
            // Shown only when an adaptive template exists. Keying remember on state rebuilds the
            // lambda so a click sends the current template.
            TemplateCard(
                modifier = Modifier.size(cardWidth, cardHeight),
                selected = state.slidesTaskState.selectedAdaptiveTemplate == state.slidesTaskState.adaptiveTemplate,
                onClick = remember(onEvent, state) {
                    {
                        onEvent(ChatEvents.SlidesEvent.SwitchStyle(state.slidesTaskState.adaptiveTemplate))
                    }
                },
                content = {
                    SlidesPageAdaptiveBody(state)
                }
            )
        }

        // Select
        val onChatEvent = LocalOnChatEvent.current
        // This card takes no selected flag, and it sends its event through the handler read from
        // LocalOnChatEvent at this point rather than the onEvent parameter.
        TemplateCard(
            modifier = Modifier.size(cardWidth, cardHeight),
            onClick = remember(onChatEvent) { {
                onChatEvent(ChatEvents.SlidesEvent.SelectTemplate(SlidesMode.Adaptive))
            }
            },
            content = {
                SlidesPageAdaptiveSelectLabel()
            }
        )
    }
}

// Body of the adaptive card: the cover of the adaptive template, filling the card.
@Composable
private fun SlidesPageAdaptiveBody(state: ChatTaskState) {
    // Crops the cover to fill the whole card, clipped to 12dp rounded corners.
    AsyncImage(
        state.slidesTaskState.adaptiveTemplate.coverUrl,
        contentDescription = "",
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(12.dp)),
        contentScale = ContentScale.Crop,
    )
}
