/*
 * Shows a horizontally scrolling strip of showcase cards that fades in once cards exist for the
 * chat's current agent mode. ShowCaseTaskBar keeps the fetched ShowCasesData in saveable state and
 * asks ShowCaseManager for new data whenever the agent mode type changes and the cached list is
 * empty or belongs to another mode. Each card is drawn by ShowCaseItem, which reports its display
 * to ShowCaseTracker and passes clicks to ShowcaseViewModel.onShowcaseClick. A thin scrollbar is
 * laid over the bottom of the row only when the cards overflow the visible width.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.case_

import androidx.compose.runtime.remember
import androidx.compose.foundation.interaction.MutableInteractionSource
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSerializable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Showcase
import com.garnolio.kimichat.KimiHorizontalLazyScrollbar
import com.garnolio.kimichat.chat.tracker.ShowCaseTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.sub.ShowcaseViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.config.getType
import com.garnolio.kimichat.manager.ShowCaseManager
import com.garnolio.kimichat.manager.ShowCasesData
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.scrollbar.scrollbarState

@Composable
fun ShowCaseTaskBar(
    model: ChatModel,
    viewModel: ShowcaseViewModel,
) {
    // Saveable state lets restored data, together with its recorded agentModeType, skip the fetch
    // below after the composition is recreated.
    var showCasesData by rememberSerializable {
        mutableStateOf(ShowCasesData())
    }
    // A missing agent mode is treated as TYPE_UNSPECIFIED, so cached data fetched for that type
    // still counts as matching.
    val currentAgentModeType = model.chatTasksState.agentMode?.type ?: KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED
    // Keyed on the mode type, this runs on first composition and again on each type change, not
    // when other chat state changes.
    LaunchedEffect(currentAgentModeType) {
        Log.d("show_case") {
            "showCasesSize=${showCasesData.showCases.size},showCasesAgentModeType=${showCasesData.agentModeType},currentAgentModeType=$currentAgentModeType"
        }
        // Fetches unless the cache is usable. For example, 3 cached cards for the current type are
        // kept, while an empty list or cards saved under another type trigger a fetch.
        if (!(showCasesData.showCases.isNotEmpty() && showCasesData.agentModeType == currentAgentModeType)) {
            // The whole data object is replaced, so both the list and its agentModeType change
            // together, and the visibility below follows the new list.
            showCasesData = ShowCaseManager.getShowCase(model)
        }
    }
    AnimatedVisibility(
        visible = showCasesData.showCases.isNotEmpty(),
        enter = fadeIn(
            animationSpec = tween(250)
        ),
        exit = fadeOut(
            animationSpec = tween(250)
        )
    ) {
        // This state is remembered inside the animated content, so the scroll position is lost
        // once the strip has fully faded out.
        val lazyListScrollbarState = rememberLazyListState()
        // Derived from the item count, it supplies the thumbSizePercent used to decide whether a
        // scrollbar is needed.
        val lazyListScrollbar = lazyListScrollbarState.scrollbarState(showCasesData.showCases.size)
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = lazyListScrollbarState,
                contentPadding = PaddingValues(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(showCasesData.showCases) {
                    ShowCaseItem(
                        showcase = it,
                        model = model,
                        onClick = { viewModel.onShowcaseClick(it) }
                    )
                }
            }
            // A thumb size below 1 means only part of the row is visible. At 1 every card fits and
            // the scrollbar is omitted.
            if (lazyListScrollbar.thumbSizePercent < 1) {
                // Bottom alignment with a 12dp bottom inset places the bar inside the row's 12dp
                // content padding, below the cards rather than over them.
                KimiHorizontalLazyScrollbar(
                    lazyListScrollbarState,
                    Modifier
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 12.dp)
                        .height(5.dp)
                        .align(Alignment.BottomStart),
                    reverseLayout = false,
                    interactionSource = remember { MutableInteractionSource() },
                )
            }
        }

    }
}

@Composable
private fun ShowCaseItem(
    showcase: Showcase,
    model: ChatModel,
    onClick: () -> Unit
) {
    // Keyed on the showcase, so it fires when the card enters composition. LazyRow drops cards
    // scrolled out of view, so a returning card is reported again.
    LaunchedEffect(showcase) {
        ShowCaseTracker.onCaseShow(showcase, model)
    }
    // Width is capped at 160dp. Clipping comes before the background and ripple so both follow the
    // rounded corners, and the inner padding is applied last so it stays inside the clickable
    // area.
    Row(
        modifier = Modifier
            .widthIn(max = 160.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(
                KimiComposeTheme.colors.bgSecondary
            )
            .roundRippleClickable(onClick = onClick)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The thumbnail is cropped to fill a fixed 40dp square with a hairline border matching its
        // 8dp corners.
        AsyncImage(
            model = showcase.coverImage.thumbnailUrl,
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(8.dp))
                .border(
                    0.5.dp,
                    KimiComposeTheme.colors.separatorsS1,
                    RoundedCornerShape(8.dp)
                ),
            contentScale = ContentScale.Crop
        )
        Box(contentAlignment = Alignment.CenterStart) {
            // Blank two-line text keeps the item height fixed at two lines
            KimiText(
                text = " ",
                color = KimiComposeTheme.colors.labelsSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = KimiComposeTheme.typography.uiB2,
            )
            // Drawn over the blank text with CenterStart alignment, so a one-line title sits
            // vertically centred in the two-line space.
            KimiText(
                text = showcase.title,
                color = KimiComposeTheme.colors.labelsSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = KimiComposeTheme.typography.uiB2,
            )
        }
    }
}
