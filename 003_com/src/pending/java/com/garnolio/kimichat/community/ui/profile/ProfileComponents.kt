/*
 * Renders a centered profile header from a UserInfo message: avatar, nickname, bio, three counters
 * and an action button. ProfileInfoBigCard keeps no state of its own; it reads only `info` and its
 * parameters, and hands every tap up through its callback lambdas, so the caller decides what
 * happens next. `isEditable` adds the camera badge, the edit hint and pencil icon, and is passed
 * to the bio row's click handler. When `info.isDeleted` is true, the counters and action button
 * are left out and the bio line shows the deleted-user hint instead.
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
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.camera
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.edit_user_profile
import kimi.shared.generated.resources.edit_user_profile_hint
import kimi.shared.generated.resources.followed
import kimi.shared.generated.resources.get_thumb_up_suffix
import kimi.shared.generated.resources.nickname
import kimi.shared.generated.resources.subscribe
import kimi.shared.generated.resources.user_delete_hint
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The default texts and colors are read from string resources and the theme during composition, so
 * each caller gets the current locale and theme unless it passes its own values.
 */
@Preview
@Composable
fun ProfileInfoBigCard(
    modifier: Modifier = Modifier,
    info: UserInfo,
    isEditable: Boolean = false,
    editText: String = stringResource(Res.string.edit_user_profile),
    editHint: String = stringResource(Res.string.edit_user_profile_hint),
    editTextColor: Color = KimiComposeTheme.colors.labelsPrimary,
    statBackground: Color = KimiComposeTheme.colors.fillsF1,
    onAvatarClick: () -> Unit = {},
    onNameClick: () -> Unit = {},
    onStatsClick: () -> Unit = {},
    onFollowClick: (String) -> Unit = {},
    onLikesClick: () -> Unit = {},
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 96dp box is the avatar's tap area, while the image inside is 96 - 12 = 84dp, leaving
        // a 6dp margin on each side that the camera badge sits over at the bottom-right corner.
        val avatarSize = 96
        Box(
            Modifier.size(avatarSize.dp).kimiClick { onAvatarClick() },
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                model = info.userBase.avatarImage.url,
                contentDescription = "user_avatar",
                modifier = Modifier
                    .size((avatarSize - 12).dp)
                    .clip(CircleShape)
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                    .background(KimiComposeTheme.colors.bgSecondary)
            )
            // The badge binds the same onAvatarClick as the surrounding box, so tapping the photo
            // or the badge leads to the same action.
            if (isEditable) {
                // Modifier order shapes the badge: the outer 6dp bottom padding lifts it, the 24dp
                // circle gets its ring and fill, and the inner 4dp padding after the background
                // shrinks the glyph to 16dp inside that circle.
                Icon(
                    painter = painterResource(Res.drawable.camera),
                    contentDescription = "search",
                    tint = KimiComposeTheme.colors.labelsSecondary,
                    modifier = Modifier
                        .padding(bottom = 6.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(1.dp, KimiComposeTheme.colors.bgPrimary, CircleShape)
                        .background(KimiComposeTheme.colors.bgSecondary)
                        .padding(4.dp)
                        .align(Alignment.BottomEnd)
                        .kimiClick { onAvatarClick() }
                )
            }
        }

        Spacer(Modifier.height(12.dp))

        // Only an exactly empty name falls back to the nickname resource; a name of spaces is
        // shown as it is.
        val nickName = with(info.userBase.name) { ifEmpty { stringResource(Res.string.nickname) } }
        KimiText(
            text = nickName,
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KdcTextStyles.markdownH1Content,
            modifier = Modifier.padding(horizontal = 32.dp).kimiClick { onNameClick() },
        )

        Spacer(modifier = Modifier.size(4.dp))

        // This row calls onNameClick, the same callback as the nickname, and passes isEditable to
        // kimiClick along with it.
        Row(
            modifier = Modifier.padding(horizontal = 32.dp).kimiClick(isEditable) { onNameClick() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center)
        {
            // Branches are checked in order, so the deleted hint wins even over a filled bio; for
            // example, a live user with an empty bio who is not in edit mode gets "", and the
            // check below then draws no text at all.
            val bioStr = when {
                info.isDeleted -> stringResource(Res.string.user_delete_hint)
                info.userBase.bio.isNotEmpty() -> info.userBase.bio
                else -> if (isEditable) editHint else ""
            }
            if (bioStr.isNotEmpty()) {
                KimiText(
                    text = bioStr,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = KdcTextStyles.uiB2
                )
            }

            // The pencil keys on the raw bio rather than bioStr, so in edit mode a deleted user
            // with an empty bio still shows it beside the deleted hint.
            if (info.userBase.bio.isEmpty() && isEditable) {
                Spacer(modifier = Modifier.size(4.dp))
                Icon(
                    painter = painterResource(Res.drawable.edit),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = KimiComposeTheme.colors.labelsTertiary
                )
            }
        }

        Spacer(Modifier.size(16.dp))

        // Everything inside this block (counters, edit button and their spacing) is skipped for
        // deleted users.
        if (!info.isDeleted) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(28.dp),
            ) {
                // The follow counters share one callback and tell it which list was tapped with a
                // string tag: followings here, followers in the next item.
                MyInfoStatusItem(
                    value = CommunityViewModel.formatNum(info.userStat.followingNum),
                    label = stringResource(Res.string.subscribe),
                    onClick = {onFollowClick("FOLLOW_TYPE_FOLLOWINGS")}
                )
                MyInfoStatusItem(
                    value = CommunityViewModel.formatNum(info.userStat.followerNum),
                    label = stringResource(Res.string.followed),
                    onClick = {onFollowClick("FOLLOW_TYPE_FOLLOWERS")}
                )
                // Likes use their own callback without an argument, since there is only one likes
                // view to choose.
                MyInfoStatusItem(
                    value = CommunityViewModel.formatNum(info.userStat.momentLikesNum),
                    label = stringResource(Res.string.get_thumb_up_suffix),
                    onClick = onLikesClick
                )
            }

            Spacer(Modifier.size(16.dp))

            // widthIn(max = 216.dp) comes before fillMaxWidth, so the button fills narrow parents
            // but stops at 216dp on wider ones; in a 360dp column it stays 216dp and is centered
            // by the column.
            Box(
                modifier = Modifier
                    .widthIn(max = 216.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(statBackground)
                    .kimiClick { onStatsClick() }
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    text =editText,
                    style = KdcTextStyles.uiT2Emphasized,
                    color = editTextColor,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * Draws one counter as a single tap target: the emphasized value, a 4dp gap, then the label in
 * tertiary color, each kept to one line.
 */
@Composable
private fun MyInfoStatusItem(value: String, label: String, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier.kimiClick { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        KimiText(
            text = value,
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KdcTextStyles.uiT2Emphasized
        )
        Spacer(modifier = Modifier.size(4.dp))
        KimiText(
            text = label,
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KdcTextStyles.uiT2
        )
    }
}
