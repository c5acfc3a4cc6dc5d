/*
 * Draws the search-source part of a chat message footer and offers a helper that shows a share
 * tooltip. SearchReferences always takes the remaining row width: with no used search chunks it
 * leaves a weighted spacer, otherwise it shows a clickable row of site icons and a label. Clicking
 * sets a local flag that opens SearchReferencePage, and its dismiss callback clears the flag
 * again. showTooltip sets two visibility states and logs a view event before it suspends on the
 * tooltip's show call.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.search.SearchReferencePage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.animate.AnimatedMultiAvatars
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.message_footer_search_source
import org.jetbrains.compose.resources.stringResource

@Composable
private fun RowScope.SearchReferences(messageItem: MessageItem) {
    val containsReferSearch =
        messageItem.data.refs.usedSearchChunks.isNotEmpty()
    // The spacer keeps the weight(1f) slot filled, so the other footer views keep their places
    // even without references.
    if (!containsReferSearch) {
        // 有 Footer 但是不展示 搜索引用站点情况，继续显示其他的 View 需要填满 Footer
        Spacer(modifier = Modifier.weight(1f))
        return
    }
    // This flag is the only link between the click row and the reference page, and it lives only
    // in this composition.
    var needShowSearchReference by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .weight(1f)
            .kimiClick(onClick = remember(messageItem) {
                {
                    needShowSearchReference = true
                }
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Keying on the chunk count builds a new derived list whenever that count changes.
        val urls by remember(messageItem.data.refs.usedSearchChunks.size) {
            derivedStateOf {
                // Distinct runs before the empty filter, so icon URLs "a", "a", "" become the
                // single entry "a".
                messageItem.data.refs.usedSearchChunks
                    .map {
                        it.base.iconUrl
                    }
                    .distinct()
                    .filter {
                        it.isNotEmpty()
                    }
            }
        }
        // With countDisplay 3, at most three icons are drawn even when more sites are cited.
        AnimatedMultiAvatars(
            modifier = Modifier
                .padding(end = 4.dp),
            imgList = urls,
            countDisplay = 3,
            bgColor = KimiComposeTheme.colors.bgPrimary,
            imgPadding = 1.5.dp,
            size = 16.dp,
        )
        KimiText(
            text = stringResource(Res.string.message_footer_search_source),
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiB2.copyToDpSize(),
        )
    }
    // The page is always composed, and ifShow alone decides whether it is visible.
    SearchReferencePage(
        ifShow = needShowSearchReference,
        messageItem = messageItem,
        onDismiss = remember(messageItem) {
            {
                needShowSearchReference = false
            }
        }
    )
}

private suspend fun showTooltip(
    model: ChatModel,
    tipState: TooltipState,
    visible: KimiMutableState<Boolean>,
    tooltipVisible: KimiMutableState<Boolean>
) {
    // A session that already has a moment id leaves both states unchanged and logs nothing.
    if (model.currentSession.source.momentId.isNotEmpty()) {
        return
    }
    // This check keeps an already visible tooltip from setting the states and logging the view a
    // second time.
    if (!tipState.isVisible) {
        visible.value = true
        tooltipVisible.value = true
        CommunityTracker.shareMomentBubbleView(model.currentSession.id)
        // The states are set before this suspending call, so they are already true while the
        // tooltip is showing.
        tipState.show()
    }
}
