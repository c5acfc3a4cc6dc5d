/*
 * Shows a slides mode switcher in the chat task area, but only while no chat message is a slides
 * message. The public SlidesArea checks the message list and hands the ChatTaskState to a private
 * overload of the same name. That overload builds two pages: Adaptive, plus Visual for overseas
 * users or Classic for all other users. A tab row and a horizontal pager share one pager state.
 * Tab clicks and settled swipes both send SwitchMode through LocalOnChatEvent, and each page shows
 * either the adaptive page or a template selector.
 */
package com.garnolio.kimichat.chat.ui.task

import kimi.shared.generated.resources.slides_style_card_select
import kimi.shared.generated.resources.Res
import com.garnolio.kimichat.chat.viewmodel.state.SlidesTemplate
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import org.jetbrains.compose.resources.stringResource
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskState
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.PagerSwitchStyle
import com.garnolio.kimichat.ui.components.PagerSwitchTab

@Composable
internal fun SlidesArea(model: ChatModel) {

    val chatTasksState = model.chatTasksState

    // Keying remember on the list size rebuilds the derived check whenever the message count
    // changes, so a newly added slides message hides the area.
    val size = model.chatMessages.list.size
    // True while no message in the chat is a slides message
    val hasNoSlides by remember(size) {
        derivedStateOf { model.chatMessages.list.none { it.isSlides() } }
    }
    // Once any slides message exists, nothing is composed here, not even the padding column.
    if (hasNoSlides) {
        Column(
            modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 12.dp, bottom = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This resolves to the private overload because the argument is a ChatTaskState rather
            // than a ChatModel.
            SlidesArea(chatTasksState)
        }
    }
}



@Composable
private fun SlidesArea(state: ChatTaskState) {
    val userOversea = AccountManager.isUserOversea()
    // The second page depends on the account region, so the list is rebuilt only when that flag
    // changes.
    val pages = remember(userOversea) {
        listOf(
            SlidesMode.Adaptive,
            if (userOversea) SlidesMode.Visual else SlidesMode.Classic
        )
    }
    val onEvent = LocalOnChatEvent.current
    // indexOf returns -1 when the current mode is not in pages, and coerceAtLeast maps that to
    // page 0. For example, an overseas user whose mode is Classic gets index -1, so the pager
    // starts on Adaptive.
    val pagerState = rememberPagerState(
        initialPage = pages.indexOf(state.slidesTaskState.mode).coerceAtLeast(0),
        pageCount = { pages.size }
    )
    // Reports the mode of the page the pager settles on, so a swipe updates the chat as a tab click does.
    LaunchedEffect(pagerState.settledPage) {
        // settledPage stays within 0 and 1 because pageCount is pages.size, so this lookup cannot
        // go out of range.
        val settledMode = pages[pagerState.settledPage]
        // On first composition the settled mode usually equals the current mode, so no event is
        // sent. In the Classic-overseas case above, Adaptive settles and SwitchMode(Adaptive) is
        // sent.
        if (settledMode != state.slidesTaskState.mode) {
            onEvent(ChatEvents.SlidesEvent.SwitchMode(settledMode))
        }
    }
    // The title lambda maps each page index to the string resource of its mode, so the tab labels
    // follow the order of pages.
    PagerSwitchTab(
        modifier = Modifier.fillMaxWidth(),
        pagerState = pagerState,
        title = { stringResource(pages[it].resId) },
        onClick = remember(onEvent, pages) {
            { index: Int, scrollToPage: (Int) -> Unit ->
                scrollToPage(index)
                // Scrolls the pager first, then reports the new mode to the chat. A swipe reports it
                // once the pager settles.
                onEvent(ChatEvents.SlidesEvent.SwitchMode(pages[index]))
            }
        },
        style = PagerSwitchStyle(
            containerStyle = PagerSwitchStyle.ContainerStyle(
                color = KimiComposeTheme.colors.fillsF2,
                cornerRadius = 16.dp,
                padding = PaddingValues(4.dp),
            ),
            sliderStyle = PagerSwitchStyle.SliderStyle(
                color = KimiComposeTheme.colors.bgQuaternary,
                cornerRadius = 12.dp
            ),
            itemStyle = PagerSwitchStyle.ItemStyle(
                textStyle = KimiComposeTheme.typography.uiB2,
                textColor = KimiComposeTheme.colors.labelsSecondary,
                selectedTextColor = KimiComposeTheme.colors.labelsPrimary,
                padding = PaddingValues(8.dp)
            ),
        )
    )
    // The pager content below only switches between SlidesPageAdaptive and SlidesTemplateSelector.
    // The selector reads the classic or the visual template from the task state to match the
    // page's mode.
    Spacer(Modifier.height(12.dp))
    // Shares pagerState with PagerSwitchTab, so the slider and the visible page stay on the same
    // index.
    HorizontalPager(
        state = pagerState,
        pageSpacing = 12.dp
    ) { index ->
        when (val mode = pages[index]) {
            // Adaptive: free style, the adaptive template and the style picker.
            SlidesMode.Adaptive -> SlidesPageAdaptive(state)
            // Classic and visual decks use a picked template; removing it clears the pick.
            else -> SlidesTemplateSelector(
                if (mode == SlidesMode.Classic) state.slidesTaskState.selectedClassicTemplate
                else state.slidesTaskState.selectedVisualTemplate,
                onStartSelect = { onEvent(ChatEvents.SlidesEvent.SelectTemplate(mode)) },
                onRemoveTemplate = { onEvent(ChatEvents.SlidesEvent.SwitchStyle(SlidesTemplate.Empty)) },
                selectedTipsRes = Res.string.slides_style_card_select,
            )
        }
    }
}
