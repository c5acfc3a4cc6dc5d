/*
 * Builds a profile header card from a `UserInfo` message. It shows the avatar, name and bio, and
 * for users not marked deleted it adds three stat counters and a configurable action button. The
 * card holds no state of its own. Every tap is passed back to the caller through lambdas, and
 * `profileCanEdit` switches on the camera badge, the bio hint, the pencil icon and the clickable
 * bio row. Counts are formatted by `CommunityViewModel.formatNum` and drawn by the private
 * `MyInfoStatusItem`. The follow counters pass a `FollowViewModel` type constant so the caller
 * knows which list to open.
 */
package com.garnolio.kimichat.community.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.follow.FollowViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.camera
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.edit_info
import kimi.shared.generated.resources.edit_user_profile_hint
import kimi.shared.generated.resources.forum_profile_header_view_followers
import kimi.shared.generated.resources.get_thumb_up_suffix
import kimi.shared.generated.resources.i_follow
import kimi.shared.generated.resources.nickname
import kimi.shared.generated.resources.user_delete_hint
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The default button and hint texts and colors are read from resources and the theme during
 * composition, so callers override them only for other modes such as viewing someone else's
 * profile.
 */
@Preview
@Composable
fun ProfileInfoBigCard(
    modifier: Modifier = Modifier,
    userInfo: UserInfo,
    profileCanEdit: Boolean = false,
    userProfileButtonText: String = stringResource(Res.string.edit_info),
    userProfileBioHintText: String = stringResource(Res.string.edit_user_profile_hint),
    userProfileButtonTextColor: Color = KimiComposeTheme.colors.labelsPrimary,
    userProfileButtonColor: Color = KimiComposeTheme.colors.fillsF1,
    avatarClick: () -> Unit = {},
    userNameOrBioClick: () -> Unit = {},
    profileButtonClick: () -> Unit = {},
    naviToFollow: (String) -> Unit = {},
    naviToThumbUp: () -> Unit = {}
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 96dp box is larger than the 84dp avatar, leaving a 6dp ring on each side so the
        // camera badge aligned to BottomEnd can overlap the avatar's edge.
        Box(
            modifier = Modifier
                .size(96.dp)
                .kimiClick(onClick = avatarClick),
            contentAlignment = Alignment.Center
        ) {
            // The clip comes before the border and background, so both follow the circle; the
            // bgSecondary fill shows wherever the image has not been drawn.
            AsyncImage(
                userInfo.userBase.avatarImage.url,
                "user_avatar",
                modifier = Modifier
                    .size(84.dp)
                    .clip(shape = CircleShape)
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                    .background(KimiComposeTheme.colors.bgSecondary)
            )
            if (profileCanEdit) {
                // Modifier order matters here: the outer bottom padding lifts the badge 6dp, size,
                // clip, border and fill make a 24dp disc, and the inner 4dp padding shrinks the
                // glyph to 16dp; the badge calls the same `avatarClick` as the box.
                Icon(
                    painterResource(Res.drawable.camera),
                    modifier = Modifier
                        .padding(bottom = 6.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(1.dp, KimiComposeTheme.colors.bgPrimary, CircleShape)
                        .background(KimiComposeTheme.colors.bgSecondary)
                        .padding(4.dp)
                        .align(Alignment.BottomEnd)
                        .kimiClick(onClick = avatarClick),
                    tint = KimiComposeTheme.colors.labelsSecondary,
                    contentDescription = "search",
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // The name is clickable whether or not editing is allowed, unlike the bio row below; an
        // empty name falls back to the nickname placeholder string.
        KimiText(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .kimiClick(onClick = userNameOrBioClick),
            text = userInfo.userBase.name.ifEmpty { stringResource(Res.string.nickname) },
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KimiComposeTheme.typography.markdownH1Content,
        )

        Spacer(modifier = Modifier.size(4.dp))

        // The click on this row is enabled only when `profileCanEdit` is true, so viewers of
        // another user's bio trigger nothing.
        Row(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .kimiClick(enabled = profileCanEdit, onClick = userNameOrBioClick),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The deleted hint wins over any bio; otherwise an empty bio becomes the edit hint for
            // an editable profile and an empty string for anyone else, e.g. another user with no
            // bio yields "" and no text is drawn.
            val bioText = if (userInfo.isDeleted) {
                stringResource(Res.string.user_delete_hint)
            } else {
                userInfo.userBase.bio.ifEmpty {
                    if (profileCanEdit) {
                        userProfileBioHintText
                    } else ""
                }
            }

            if (bioText.isNotEmpty()) {
                KimiText(
                    text = bioText,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = KimiComposeTheme.typography.uiB2,
                )
            }
            // This tests the raw bio rather than `bioText`, so the pencil appears whenever the
            // stored bio is empty and editing is allowed.
            if (userInfo.userBase.bio.isEmpty() && profileCanEdit) {
                Spacer(modifier = Modifier.size(4.dp))

                Icon(
                    painterResource(Res.drawable.edit), modifier = Modifier.size(16.dp),
                    tint = KimiComposeTheme.colors.labelsTertiary,
                    contentDescription = ""
                )
            }
        }

        Spacer(modifier = Modifier.size(16.dp))
        // Deleted users get no counters and no action button, so the card ends after the bio and
        // its 16dp spacer.
        if (!userInfo.isDeleted) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(28.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two follow counters share one callback and tell it which list to open
                // through the type constant, while the likes counter calls `naviToThumbUp` with no
                // argument.
                MyInfoStatusItem(
                    number = CommunityViewModel.formatNum(userInfo.userStat.followingNum),
                    title = stringResource(Res.string.i_follow),
                    onClick = { naviToFollow(FollowViewModel.TYPE_FOLLOWINGS) }
                )

                MyInfoStatusItem(
                    number = CommunityViewModel.formatNum(userInfo.userStat.followerNum),
                    title = stringResource(Res.string.forum_profile_header_view_followers),
                    onClick = { naviToFollow(FollowViewModel.TYPE_FOLLOWERS) }
                )

                MyInfoStatusItem(
                    number = CommunityViewModel.formatNum(userInfo.userStat.momentLikesNum),
                    title = stringResource(Res.string.get_thumb_up_suffix),
                    onClick = naviToThumbUp
                )
            }

            Spacer(modifier = Modifier.size(16.dp))

            // The button stretches to its parent's width but never past 216dp; clipping before the
            // fill gives rounded corners, and the trailing padding sits inside the clickable area
            // around the label.
            Box(
                modifier = Modifier
                    .widthIn(max = 216.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(userProfileButtonColor)
                    .kimiClick(onClick = profileButtonClick)
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    text = userProfileButtonText,
                    color = userProfileButtonTextColor,
                    textAlign = TextAlign.Center,
                    style = KimiComposeTheme.typography.uiT2Emphasized,
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}


/**
 * Draws one counter as a number followed by its label on a single line; the whole row is one click
 * target, so tapping either text fires `onClick`.
 */
@Composable
private fun MyInfoStatusItem(
    number: String,
    title: String,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier.kimiClick(onClick = onClick), horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The number uses the emphasized primary style and the label the plain tertiary style;
        // each is capped at one line so the three counters stay in one row.
        KimiText(
            text = number,
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2Emphasized,
        )

        Spacer(modifier = Modifier.size(4.dp))

        KimiText(
            text = title,
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2,
        )
    }
}
