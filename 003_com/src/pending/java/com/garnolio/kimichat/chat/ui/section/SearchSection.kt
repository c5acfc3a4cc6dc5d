/*
 * Renders the search part of a chat message as a tappable rounded bubble. SearchSection draws the
 * background, reports a show event to SearchTracker and hands off to SearchSectionTitle. The title
 * row shows a Rive loading animation only while the search is running, then the source icons and a
 * one-line label naming the search target. Tapping the bubble hides the keyboard, opens the search
 * detail state with only "get_res" items, and starts stay-time tracking.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.animate.AnimatedMultiAvatars
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.rive.rememberRiveState

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.search

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.stringResource

/**
 * search 节每一段正文
 */
@Composable
fun SearchSection(
    modifier: Modifier = Modifier,
    model: ChatModel,
    item: MessageItem,
    section: Segment.Zone.Section,
    showAnimation: Boolean = false,
) {
    // Snapshot of the section's items, used only for the avatar icons in the title.
    val searchPlus = section.search_plus.toList()

    Column(
        modifier = modifier
            .background(KimiComposeTheme.colors.bgPrimary, RoundedCornerShape(8.dp)),
    ) {
        // Keyed on section, so the show event fires on first composition and again only when a
        // different section is passed, not on every recomposition; onDispose has nothing to
        // release.
        DisposableEffect(section) {
            SearchTracker.searchtoolBubbleShow(item)
            onDispose { }
        }
        SearchSectionTitle(model, section, item, searchPlus, showAnimation)
    }
}

@Composable
private fun SearchSectionTitle(
    model: ChatModel,
    section: Segment.Zone.Section,
    item: MessageItem,
    searchPlus: List<SearchPlusItem>,
    showAnimation: Boolean,
) {
    Box(
        modifier = Modifier.roundRippleClickable(cornerRadius = 8.dp) {
            SearchTracker.searchtoolBubbleClick(item)
            model.keyboard = false
            // Only items whose msg.type is "get_res" reach the detail view. If none match, it
            // still opens with an empty list.
            model.searchDetailState = SearchDetailState(
                true,
                section.search_plus.filter { it.msg.type == "get_res" },
                item
            )
            SearchTracker.startTrackStayTime(item)
        },
        contentAlignment = Alignment.CenterStart
    ) {
        // The bubble is capped at 400dp wide, with a thin border matching the outer background's
        // 8dp corners.
        Row(
            modifier = Modifier
                .widthIn(max = 400.dp)
                .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp))
                .padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The animation needs three conditions: the message is streaming or canceling, the
            // section is still searching, and the caller set showAnimation. Otherwise the row
            // starts directly with the avatars.
            if (item.isStreamingOrCancelingMessage()) { // 是否搜索中
                // 搜索中 且 ui声明动画
                if (section.isSearching() && showAnimation) {

                    val sourceFile = "files/searchloading.riv"
                    val riveState = rememberRiveState(
                        "SearchLoading",
                        stateMachineName = "Loading"
                    )

                    val isDarkTheme = KimiThemeManager.isDarkTheme()
                    // Reruns whenever the theme flag changes. After 100 ms it reads the theme
                    // again, so the "DarkMode" or "LightMode" input matches the theme at trigger
                    // time.
                    LaunchedEffect(isDarkTheme) {
                        delay(100)
                        riveState.triggerInput(if (KimiThemeManager.isDarkTheme()) "DarkMode" else "LightMode")
                    }

                    ComposeRiveAnimation(
                        modifier = Modifier.padding(end = 4.dp).size(20.dp),
                        resourcePath = sourceFile,
                        state = riveState
                    )

                }
            }
            // Icons are deduplicated and blanks are dropped, for example ["a", "a", "", "b"]
            // becomes ["a", "b"]. At most five are shown.
            AnimatedMultiAvatars(
                modifier = Modifier.padding(end = 8.dp),
                avaUrls = derivedStateOf { searchPlus.map { it.msg.icon }.distinct().filter { it.isNotEmpty() } }.value,
                maxSize = 5,
                borderColor = KimiComposeTheme.colors.bgPrimary,
                borderWidth = 1.5.dp,
                size = 16.dp,
            )
            // The first "target" item is looked up again only when the search_plus list itself
            // changes.
            val targetItem = remember(section.search_plus) {
                section.search_plus.find { it.msg.type == "target" }
            }
            // Joins the localized search word with the first target, for example targets
            // ["kotlin"] gives "<search> kotlin". With no target item or an empty targets list
            // this is null.
            val titleText = targetItem?.msg?.targets?.firstOrNull()?.let {
                "${stringResource(Res.string.search)} $it"
            }
            // A null title shows as empty text, limited to one ellipsized line at most 254dp wide.
            KimiText(
                modifier = Modifier.widthIn(max = 254.dp),
                text = (titleText ?: ""),
                style = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.labelsTertiary),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

}
