/*
 * Renders a one-row, tappable banner in a community chat that shows the feed author's name between
 * two localized strings, next to a blue note icon. A tap on any part of the row calls
 * openFeedDetail, which does nothing on desktop. On other platforms it caches the feed, logs a
 * tracking event and navigates to the moment detail page.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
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
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.from
import kimi.shared.generated.resources.news
import kimi.shared.generated.resources.note_f
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * @param moment 动态
 * @param model 社区聊天
 * @param navController 导航
 */
@Composable
internal fun KimiCommunityChatBanner(
    modifier: Modifier = Modifier,
    moment: Feed,
    model: ChatModel,
    navController: NavHostController
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.fillMaxWidth().noRippleClickable {
            // The clickable modifier comes before padding, so the 12dp padded area is also part of
            // the tap target.
            openFeedDetail(moment, model, navController)
        }.padding(12.dp)
    ) {
        Icon(
            painter = painterResource(Res.drawable.note_f),
            contentDescription = "moment chat banner",
            modifier = Modifier.size(24.dp),
            tint = KimiComposeTheme.colors.colorsKMBlue
        )
        Spacer(Modifier.width(4.dp))
        // weight(1F) makes the text take all remaining row width, which pushes the trailing spacer
        // to the end.
        KimiText(
            text = buildAnnotatedString {
                append(stringResource(Res.string.from))
                withStyle(
                    SpanStyle(color = KimiComposeTheme.colors.labelsPrimary)
                ) {
                    // Only the author name gets the primary label color; the surrounding text uses
                    // the tertiary color passed below.
                    append(moment.moment.author.userBase.name)
                }
                append(stringResource(Res.string.news))
            },
            style = KimiComposeTheme.typography.uiB1,
            color = KimiComposeTheme.colors.labelsTertiary,
            modifier = Modifier.weight(1F)
        )
        Spacer(Modifier.width(4.dp))
    }
}

private fun openFeedDetail(
    feed: Feed,
    model: ChatModel,
    controller: NavHostController
) {
    // 桌面版不进入详情页
    if (!isDesktop()) {
        // The cache must be filled before navigation, because the returned innerId is built into
        // the route together with feedId.
        val innerId = CommunityDataCenter.putCache(feed)
        // When the model has no communityChat, the event is still sent, with an empty chat id.
        CommunityDetailChatTracker.chatBanner(model.communityChat?.chatId ?: "", feed)
        controller.safeNavigate(MainPages.buildCommunityMomentDetailPage(feed.feedId, innerId))
    }
}
