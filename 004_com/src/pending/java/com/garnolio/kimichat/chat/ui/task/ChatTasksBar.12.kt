package com.garnolio.kimichat.chat.ui.task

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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.R
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskState
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.PagerSwitchStyle
import com.garnolio.kimichat.ui.components.PagerSwitchTab

@Composable
private fun SlidesArea(model: ChatModel) {

    val chatTasksState = model.chatTasksState

    val size = model.chatMessages.list.size
    // True while no message in the chat is a slides message
    val hasNoSlides by remember(size) {
        // Keyed on the message count, so the check is rebuilt whenever a message is added or
        // removed.
        derivedStateOf { model.chatMessages.list.none { it.isSlides } }
    }
    // The mode picker is shown only while no message in the chat is a slides message. Once one
    // exists, this area renders nothing.
    if (hasNoSlides) {
        Column(
            modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 12.dp, bottom = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SlidesArea(chatTasksState)
        }
    }
}



@Composable
private fun SlidesArea(state: ChatTaskState) {
    val userOversea = AccountManager.isUserOversea()
    // Always two pages: Adaptive first. The second is Visual for overseas users and Classic
    // otherwise. Index order here drives the tabs, the cards and the start page.
    val pages = remember(userOversea) {
        listOf(
            SlidesMode.Adaptive,
            if (AccountManager.isUserOversea()) {
                SlidesMode.Visual
            } else {
                SlidesMode.Classic
            }
        )
    }
    val onEvent = LocalOnChatEvent.current
    // Opens on the page matching the current slides mode, so the selected tab reflects state kept
    // in ChatTaskState.
    val pagerState = rememberPagerState(
        initialPage = pages.indexOf(state.slidesTaskState.mode),
        pageCount = { pages.size }
    )
    PagerSwitchTab(
        modifier = Modifier.fillMaxWidth(),
        pagerState = pagerState,
        titleProvider = {
            when (pages[it]) {
                // Only Adaptive and Classic are matched by name. Any other mode, including Visual,
                // falls to the visual label.
                SlidesMode.Adaptive -> {
                    stringResource(R.string.slides_mode_adaptive)
                }

                SlidesMode.Classic -> {
                    stringResource(R.string.slides_mode_classic)
                }

                else -> stringResource(R.string.slides_mode_visual)
            }
        },
        onItemClick = remember(onEvent, pages) {
            { index: Int, scrollToPage: (Int) -> Unit ->
                scrollToPage(index)
                // Scrolls the pager first, then reports the new mode to the chat. Only a tab click
                // emits SwitchMode in this code.
                onEvent(SlidesChatEvent.SwitchMode(pages[index]))
            }
        },
        style = PagerSwitchStyle(
            containerStyle = PagerSwitchStyle.ContainerStyle(
                fillsColor = KimiComposeTheme.colors.fillsF2,
                cornerRadius = 16.dp,
                contentPadding = PaddingValues(4.dp),
            ),
            sliderStyle = PagerSwitchStyle.SliderStyle(
                color = KimiComposeTheme.colors.bgQuaternary,
                cornerRadius = 12.dp
            ),
            itemStyle = PagerSwitchStyle.ItemStyle(
                labelStyle = KimiComposeTheme.typography.uiB2,
                onColor = KimiComposeTheme.colors.labelsSecondary,
                offColor = KimiComposeTheme.colors.labelsPrimary,
                itemPadding = PaddingValues(8.dp)
            ),
            withAnimation = true
        )
    )
    Spacer(Modifier.height(12.dp))
    // Shares pagerState with PagerSwitchTab, so the slider and the visible card stay on the same
    // index.
    HorizontalPager(
        state = pagerState,
        pageSpacing = 12.dp
    ) { index ->
        Row(
            modifier = Modifier.padding(1.dp)
                .fillMaxWidth()
                .shadow(10.dp, MaterialTheme.colorScheme.outline.copy(0.2f), 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(KimiComposeTheme.colors.lvContainers)
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,

            ) {
            // Weight 1f lets the text take the remaining width, leaving the icon at its own size
            // on the end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = when (pages[index]) {
                        // Same mapping as the tab titles: any mode other than Adaptive or Classic
                        // uses the visual text.
                        SlidesMode.Adaptive -> stringResource(R.string.slide_bar_desc_option_pptx)
                        SlidesMode.Classic -> stringResource(R.string.slide_bar_desc_option_ppt)
                        else -> stringResource(R.string.slide_bar_desc_option_magic_ppt_2)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    style = KimiComposeTheme.typography.uiB2,
                    color = KimiComposeTheme.colors.labelsPrimary
                )
                Text(
                    text = when (pages[index]) {
                        SlidesMode.Adaptive -> stringResource(R.string.slides_option_perfect_score_logic)
                        SlidesMode.Classic -> stringResource(R.string.slide_bar_desc_magic_ppt_dynamic)
                        else -> stringResource(R.string.slides_option_vivid_detailed_logic)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    style = KimiComposeTheme.typography.uiB3,
                    color = KimiComposeTheme.colors.labelsSecondary
                )
            }

            Image(
                painter = painterResource(
                    when (pages[index]) {
                        // Any mode other than Adaptive or Classic shows the ppt_2 icon.
                        SlidesMode.Adaptive -> R.drawable.task_bar_icon_slides_type_pptx
                        SlidesMode.Classic -> R.drawable.task_bar_icon_slides_type_ppt
                        else -> R.drawable.task_bar_icon_slides_type_ppt_2
                    }
                ),
                modifier = Modifier.padding(horizontal = 8.dp),
                contentDescription = "file icon"
            )

        }

    }
}
