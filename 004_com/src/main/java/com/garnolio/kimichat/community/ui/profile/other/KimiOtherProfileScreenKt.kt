/*
 * Renders a one-row summary of another user: a round avatar loaded from the user's image URL, the
 * name filling the middle, and a follow button at the end. The button's colour and label both come
 * from the user's interaction status through CommunityDataCenter.isFollowing, so the two always
 * change together. Taps on the button go to onClick, while the rest of the row has an empty
 * handler.
 */
package com.garnolio.kimichat.community.ui.profile.other

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.i_follow
import kimi.shared.generated.resources.kimi_avatar
import kimi.shared.generated.resources.mutual_subscribed
import kimi.shared.generated.resources.subscribed
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// Small user card: avatar, name and the follow status button.
@Preview
@Composable
internal fun UserInfoSmallCard(
    info: UserInfo,
    onClick: () -> Unit = {},
) {
    // The minimum height matches the top bar height so the card lines up with it. The empty
    // no-ripple click handler gives the row a clickable that does nothing and shows no ripple, so
    // taps on the avatar or name have no visible effect.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = KimiTopBarHeight())
            .padding(end = 16.dp)
            .noRippleClickable {},
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clip comes before border and background so both follow the circle. The placeholder
        // avatar shows until the URL loads. The secondary background fills behind images that are
        // transparent.
        AsyncImage(
            model = info.userBase.avatarImage.url,
            contentDescription = "user_avatar",
            modifier =
                Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                    .background(KimiComposeTheme.colors.bgSecondary),
            placeholder = painterResource(Res.drawable.kimi_avatar),
        )
        Spacer(modifier = Modifier.size(4.dp))
        // The weight lets the name take all space between avatar and button, pushing the button to
        // the end. An empty name falls back to fixed placeholder text, and one line keeps the row
        // height steady.
        KimiText(
            modifier = Modifier.weight(1f),
            text = info.userBase.name.ifEmpty { "昵称" },
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Start,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2Emphasized,
        )

        // The 60dp minimum width keeps the button from shrinking with a short label. The rounded
        // clip comes before background and kimiClick so both are bounded by the same shape.
        // Padding is applied after the click, so the padded area is tappable too.
        Box(
            modifier =
                Modifier
                    .widthIn(min = 60.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        getStatusButtonColor(
                            CommunityDataCenter.isFollowing(info.interactionStatus),
                        ),
                    )
                    .kimiClick(onClick = onClick)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            // This repeats the isFollowing check used for the background colour; both calls read
            // the same status, so colour and label stay consistent.
            if (!CommunityDataCenter.isFollowing(info.interactionStatus)
            ) {
                KimiText(
                    text = stringResource(Res.string.i_follow),
                    color = KimiComposeTheme.colors.alwaysWhite,
                    style = KimiComposeTheme.typography.uiT2Emphasized,
                )
            } else {
                KimiText(
                    modifier = Modifier,
                    text =
                        if (info.interactionStatus.followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWING) {
                            stringResource(Res.string.subscribed)
                        } else {
                            stringResource(Res.string.mutual_subscribed)
                        },
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT2Emphasized,
                )
            }
        }
    }
}
