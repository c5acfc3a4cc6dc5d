package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.i_follow
import kimi.shared.generated.resources.subscribed
import org.jetbrains.compose.resources.stringResource

// Follow / subscribed button for a moment's author; hidden for invalid users and for the current user.
@Composable
internal fun KimiUserFollowing(
    modifier: Modifier = Modifier,
    state: MomentDetailUIState,
    followedChanged: (Boolean) -> Unit,
) {
    val author = state.model.momentState.moment.author
    // Returning early emits nothing, so no button takes up space for an invalid author or for the
    // signed-in user's own moment.
    if (!author.userBase.isValid() || author.userBase.userId == AccountManager.currentUser.id) {
        return
    }
    // The 60dp minimum applies to both labels, so the button never gets narrower than that.
    val bubbleModifier = modifier.widthIn(min = 60.dp)
    // This one flag chooses the background, label, text colour and click value together, so they
    // always match.
    val isFollowing = CommunityDataCenter.isFollowing(author.relationStatus)
    // The click passes the opposite of the current state, so followedChanged receives the
    // requested new state: true to follow, false to unfollow.
    Row(
        modifier = bubbleModifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (isFollowing) KimiComposeTheme.colors.fillsF2 else KimiComposeTheme.colors.colorsKMBlue)
            .kimiClick { followedChanged(!isFollowing) }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label stays on one line.
        KimiText(
            text = if (isFollowing) stringResource(Res.string.subscribed) else stringResource(Res.string.i_follow),
            modifier = Modifier,
            style = KimiComposeTheme.typography.uiB2Emphasized,
            color = if (isFollowing) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.alwaysWhite,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}
