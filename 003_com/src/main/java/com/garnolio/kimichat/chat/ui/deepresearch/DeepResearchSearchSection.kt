/*
 * Renders one clickable row that sums up a deep-research search section: a search icon, site
 * avatars, a label, the current target query or a fallback string, and a chevron when expanded.
 * Tapping the row records a tracker event, hides the keyboard, and builds a SearchDetailState from
 * the section's "get_res" items. Those items are converted to proto SearchResultBase values. The
 * new state is stored on the ChatModel, and stay-time tracking then starts. The avatar list and
 * target text are memoized with remember and derivedStateOf, keyed on list sizes.
 */
package com.garnolio.kimichat.chat.ui.deepresearch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.composables.core.Icon
import com.garnolio.kimi.proto.kimi.chat.v1.SearchFileType
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.animate.AnimatedMultiAvatars
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.search
import kimi.shared.generated.resources.right_b
import kimi.shared.generated.resources.deep_research_searching_webpage
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun DeepResearchSearchSection(
    modifier: Modifier = Modifier,
    model: ChatModel,
    item: MessageItem,
    zone: Segment.Zone,
    section: Segment.Zone.Section,
    isExpand: Boolean,
) {
    Row(
        modifier = modifier.fillMaxWidth().kimiClick {
            SearchTracker.searchtoolBubbleClick(item)
            // The keyboard is closed before the detail state is set.
            model.setKeyboard(false)
            // Only items whose msg.type is "get_res" become results. For example, items typed
            // target, get_res, get_res yield a two-element list, and a section with no "get_res"
            // items yields an empty one.
            val searchDetailState: SearchDetailState = SearchDetailState(
                true,
                section.search_plus.filter { searchPlusItem -> searchPlusItem.msg.type == "get_res" }
                    .map { searchPlusItem -> searchPlusItem.toSearchResultBase() }
                    .toMutableList(),
                item,
            )
            // Assigning the model's searchDetailState hands the results to the detail view.
            // Stay-time tracking starts only after that state is in place.
            model.searchDetailState = searchDetailState
            SearchTracker.startTrackStayTime(item)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Modifiers apply in order: 8dp end spacing outside, a 24dp box, then 2dp inner padding,
        // so the glyph draws in 20dp. It is decorative, so it has no content description.
        Icon(
            painterResource(Res.drawable.search),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp).size(24.dp).padding(2.dp),
            tint = KimiComposeTheme.colors.labelsSecondary,
        )
        val searchPlusCount = section.search_plus.size
        val sectionCount = zone.sections.size
        // Distinct, non-empty icons of all search results
        val iconsState = remember(searchPlusCount, sectionCount) {
            derivedStateOf {
                section.search_plus
                    .map { searchPlusItem -> searchPlusItem.msg.icon }
                    .distinct()
                    .filter { s -> s.isNotEmpty() }
            }
        }
        // Receives the distinct, non-empty icon URLs. A section whose items all lack icons passes
        // an empty list.
        AnimatedMultiAvatars(
            Modifier,
            iconsState.value,
            5,
            KimiComposeTheme.colors.bgPrimary,
            1.5.dp,
            16.dp,
            PaddingValues(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
        )
        KimiText(
            stringResource(Res.string.search),
            Modifier.padding(end = 8.dp),
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiT2.copy(color = KimiComposeTheme.colors.labelsSecondary),
        )
        val targetSearchPlusCount = section.search_plus.size
        // First target of the first "target" message, or empty
        val targetState = remember(targetSearchPlusCount) {
            derivedStateOf {
                section.search_plus
                    .firstOrNull { searchPlusItem -> searchPlusItem.msg.type == "target" }
                    ?.msg
                    ?.targets
                    ?.firstOrNull()
                    ?: ""
            }
        }
        // Falls back to the localized searching text in two cases: when no "target" item exists,
        // or when its first target is missing or empty.
        val text = targetState.value.ifEmpty {
            stringResource(Res.string.deep_research_searching_webpage)
        }
        KimiText(
            text,
            Modifier.weight(1f, fill = false).padding(end = 8.dp),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2.copy(color = KimiComposeTheme.colors.labelsSecondary),
        )
        // The chevron appears only when isExpand is true, and the row's click works either way.
        if (isExpand) {
            Icon(
                painterResource(Res.drawable.right_b),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = KimiComposeTheme.colors.labelsSecondary,
            )
        }
    }
}

/** The detail panel takes proto search results; this maps one stream search item onto one. */
private fun SearchPlusItem.toSearchResultBase(): SearchResultBase = SearchResultBase(
    title = msg.title,
    url = msg.url,
    siteName = msg.siteName,
    iconUrl = msg.icon,
    snippet = msg.snippet,
    _fileType = if (msg.isPdf) SearchFileType.SEARCH_FILE_TYPE_PDF else null,
)
