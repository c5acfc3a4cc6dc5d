package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.mutual_subscribed
import kimi.shared.generated.resources.subscribe
import kimi.shared.generated.resources.subscribed
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun FollowButton(
    info: UserInfo,
    onClickBtn: () -> Unit = {}
) {
    val followStatus = info.interactionStatus.followStatus
    // Hidden for deleted users that aren't followed, an unknown status, or the current user itself
    if (info.isDeleted && !with(CommunityDataCenter) { info.interactionStatus.isFollowing() }
        || followStatus == FollowStatus.FOLLOW_STATUS_UNSPECIFIED
        || AccountManager.currentUser.id == info.userBase.userId
    ) return

    Row(
        modifier = Modifier
            .widthIn(min = 72.dp)
            .heightIn(min = 28.dp)
            .background(
                color = if (followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWING ||
                    followStatus == FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING
                ) {
                    KimiComposeTheme.colors.fillsF2.copy(alpha = 0.05f)
                } else {
                    KimiComposeTheme.colors.colorsKMBlue
                },
                shape = RoundedCornerShape(8.dp)
            )
            .roundRippleClickable(
                cornerRadius = 8.dp
            ) {
                onClickBtn()
            }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // FOLLOWED means only the other user follows the current user, so it shares the blue
        // "subscribe" label with NOT_FOLLOWING; the current user still has not subscribed.
        when (followStatus) {
            FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING,
            FollowStatus.FOLLOW_STATUS_FOLLOWED -> {
                KimiText(
                    text = stringResource(Res.string.subscribe),
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = KdcTextStyles.uiB2Emphasized.copy(
                        color = KimiComposeTheme.colors.alwaysWhite
                    )
                )
            }

            FollowStatus.FOLLOW_STATUS_FOLLOWING,
            FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING -> {
                val text = if (followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWING) {
                    stringResource(Res.string.subscribed)
                } else {
                    stringResource(Res.string.mutual_subscribed)
                }
                KimiText(
                    text,
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = KdcTextStyles.uiB2Emphasized.copy(
                        color = KimiComposeTheme.colors.labelsPrimary.copy(alpha = 0.9f),
                    )
                )
            }

            else -> {}
        }
    }
}
