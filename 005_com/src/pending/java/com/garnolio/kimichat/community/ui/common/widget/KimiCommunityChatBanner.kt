/*
 * Shows a tappable row above a chat that names a community post's author and opens that post's
 * detail page. KimiCommunityChatBanner draws the row and sends taps to openFeedDetail.
 * openFeedDetail caches the feed in CommunityDataCenter, records the tap with
 * CommunityDetailChatTracker, then navigates, passing the cache key as the page's from argument.
 * Taps do nothing while the chat is in share mode or when running on desktop.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.track.CommunityDetailChatTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.from
import kimi.shared.generated.resources.news
import kimi.shared.generated.resources.note_f
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 *
 * 社区，动态跟聊天的banner
 *
 **/
@Composable
fun KimiCommunityChatBanner(
    modifier: Modifier = Modifier,
    moment: Feed,
    model: ChatModel,
    navController: NavHostController
) {
    // The whole row is the tap target; indication = null shows no ripple, and remember keeps one
    // interaction source across recompositions.
    Row(
        modifier = modifier.fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // A tap made while share mode is active is ignored, so the chat stays on screen.
                if (!model.shareState.inChatShareMode()) {
                    openFeedDetail(moment, model, navController)
                }
            }
            .padding(12.dp,),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(Res.drawable.note_f),
            modifier = Modifier.size(24.dp),
            tint = KimiComposeTheme.colors.colorsKMBlue,
            contentDescription = "moment chat banner"
        )
        Spacer(modifier = Modifier.width(4.dp))
        // weight(1f) gives the text all width left after the icon and spacers.
        KimiText(
            text = buildAnnotatedString {
                // The text joins three pieces: the from resource, the author's name, then the news
                // resource; only the name gets its own span color, labelsPrimary.
                append(stringResource(Res.string.from))
                withStyle(SpanStyle(color = KimiComposeTheme.colors.labelsPrimary)) {
                    append(moment.moment.author.userBase.name)
                }
                append(stringResource(Res.string.news))
            },
            style = KimiComposeTheme.typography.uiB1,
            color = KimiComposeTheme.colors.labelsTertiary,
            modifier = Modifier.weight(1f)
        )
        Spacer(modifier = Modifier.width(4.dp))
    }
}

/**
 * On desktop this returns at once, so nothing is cached, tracked or navigated.
 */
private fun openFeedDetail(feed: Feed, model: ChatModel, controller: NavHostController) {
    if (isDesktop()) {
        return
    } else {
        // The feed is stored before navigating, and the returned key, not the feed, travels to the
        // detail page as from.
        val key = CommunityDataCenter.putCache(feed)
        // Without a community chat the tracker receives an empty conversation id instead of null.
        val conversationId = model.communityChat?.chatId ?: ""
        CommunityDetailChatTracker.chatBanner(conversationId, feed)
        controller.safeNavigate(
            MainPages.buildCommunityMomentDetailPage(
                fid = feed.feedId,
                from = key,
            )
        )
    }
}
