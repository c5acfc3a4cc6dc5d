/*
 * Shows a tappable banner in a community chat that names the author of the moment the chat came
 * from, and opens that moment's detail page when tapped. The composable takes the moment from the
 * model's loaded community chat, or from CommunityDataCenter's cache until that chat exists. When
 * the moment id changes it refreshes the cache and may prefetch questions. It hides itself on
 * desktop or when the id or author name is empty, and the tap handler caches the current moment
 * and navigates with the returned key.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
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
import com.garnolio.kimichat.model.MainPages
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

@Composable
fun KimiCommunityChatBanner(
    modifier: Modifier = Modifier,
    model: ChatModel,
    navController: NavHostController,
) {
    val rawMomentId = model.communityChatInfo.momentId
    // Keyed on the moment id, so a new id builds a new derived state. The cached moment is used
    // only while communityChat is null; after that the chat's own moment wins.
    val momentState = remember(rawMomentId) {
        derivedStateOf {
            if (model.communityChat == null) {
                CommunityDataCenter.getCachedMoment(model.communityChatInfo.momentId)
            } else {
                model.communityChat!!.moment
            }
        }
    }
    // Runs once per moment id. The question prefetch uses currentChatCommunityMomentId, not
    // rawMomentId, and runs only when showCommunityHomeCases is true.
    LaunchedEffect(rawMomentId) {
        CommunityDataCenter.updateCachedMoment(rawMomentId)
        if (model.showCommunityHomeCases()) {
            CommunityDataCenter.fetchAskKimiQuestions(model.currentChatCommunityMomentId)
        }
    }
    // Banner is only shown when the chat belongs to a moment whose author name is known
    val shown = remember {
        derivedStateOf {
            // Both checks must pass. An empty moment id or an empty author name hides the banner.
            model.communityChatInfo.momentId.isNotEmpty() && momentState.value.moment.author.userBase.name.isNotEmpty()
        }
    }

    // The effect above is already launched before this return, so the cache refresh still happens
    // on desktop even though nothing is drawn.
    if (!shown.value || isDesktop()) {
        return
    }

    // Modifier order matters here. The outer padding sits outside the clickable and background, so
    // the 12dp side and 8dp bottom margins do not take taps. The inner 12dp padding is inside the
    // card.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, bottom = 8.dp)
            .noRippleClickable { openFeedDetail(model = model, navController = navController, momentState = momentState) }
            .background(
                color = KimiComposeTheme.colors.bgSecondary,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(Res.drawable.note_f),
            contentDescription = "moment chat banner",
            modifier = Modifier.size(24.dp),
            tint = KimiComposeTheme.colors.colorsKMBlue
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The text reads as the "from" string, then the author name in primary color, then the
        // "news" string, with the rest in tertiary color. weight(1f) gives it the width left after
        // the icon and spacers.
        KimiText(
            text = buildAnnotatedString {
                append(stringResource(Res.string.from))
                withStyle(SpanStyle(color = KimiComposeTheme.colors.labelsPrimary)) {
                    append(momentState.value.moment.author.userBase.name)
                }
                append(stringResource(Res.string.news))
            },
            modifier = Modifier.weight(1f),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiB1,
        )
        Spacer(modifier = Modifier.width(4.dp))
    }
}

/**
 * Reads momentState.value at tap time, so the moment that gets cached, tracked and opened is
 * whichever one the derived state holds at that moment.
 */
private fun openFeedDetail(model: ChatModel, navController: NavHostController, momentState: State<Feed>) {
    val cacheKey = CommunityDataCenter.putCache(momentState.value)
    // The chat id falls back to an empty string when the community chat has not loaded.
    CommunityDetailChatTracker.chatBanner(model.communityChat?.chatId ?: "", momentState.value)
    navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(momentState.value.feedId,cacheKey))
}
