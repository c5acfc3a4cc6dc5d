/*
 * Renders one follow-list row from a UserInfo: a circular avatar loaded asynchronously from its
 * URL, the name with an optional one-line bio, and a follow button whose look and label depend on
 * the follow status. The composable keeps no state of its own and only reflects the followStatus
 * it is given, so the button label changes only when the caller passes a new UserInfo. Taps on the
 * row go to onClickItem and taps on the button go to onClickBtn. Whether the button is shown
 * depends on deletion, follow status and whether the row belongs to the signed-in user.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.i_follow
import kimi.shared.generated.resources.mutual_subscribed
import kimi.shared.generated.resources.subscribed
import org.jetbrains.compose.resources.stringResource

// A single follow list entry: the avatar, the user's name and bio,
// and the follow button on the right.
@Composable
fun FollowContentItem(
    modifier: Modifier = Modifier,
    userInfo: UserInfo,
    onClickItem: () -> Unit = {},
    onClickBtn: () -> Unit = {},
) {
    // The clickable is applied before the padding, so the 16 dp margin around the content is part
    // of the row's tap area.
    Row(
        modifier = modifier
            .noRippleClickable(onClickItem)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Modifiers apply in order: clip to a circle, draw a faint border, fill grey, then size to
        // 54 dp. The grey fill sits behind the image, so it shows while the image loads or if
        // nothing loads.
        AsyncImage(
            modifier = Modifier
                .clipInnerBorder(CircleShape)
                .border(0.5.dp, KimiComposeTheme.colors.alwaysBlack.copy(alpha = 0.1f), CircleShape)
                .background(Color(0xFFF5F5F5))
                .size(54.dp),
            model = userInfo.userBase.avatarImage.url,
            contentScale = ContentScale.Crop,
            contentDescription = "kimi 内容头像",
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the text column only the width left after the avatar, spacer and
        // button. Long names and bios are then ellipsized to one line instead of pushing the
        // button off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            KimiText(
                text = userInfo.userBase.name,
                style = KimiComposeTheme.typography.uiT2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // For an empty bio, both the bio text and its 4 dp spacer are dropped, so the name is
            // centred alone beside the avatar.
            if(userInfo.userBase.bio.isNotEmpty()){
                Spacer(modifier = Modifier.height(4.dp))
                KimiText(
                    text = userInfo.userBase.bio,
                    style = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.textCaption),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        //只能看已经删除的，不能操作按钮了
        val currentStatus = userInfo.interactionStatus.followStatus
        // The checks run in order and the first match decides. A deleted user hides the button
        // unless CommunityDataCenter.isFollowing returns true for its interaction status. After
        // that, an UNSPECIFIED status hides it, and so does the signed-in user's own row. Example:
        // a deleted user with isFollowing true and status FOLLOWING passes every check and the
        // button is shown.
        val showFollowBtn =
            if (userInfo.isDeleted && !CommunityDataCenter.isFollowing(userInfo.interactionStatus) ) {
                false
            } else if (currentStatus == FollowStatus.FOLLOW_STATUS_UNSPECIFIED) {
                false // 明确表示不显示关注按钮
            } else if (AccountManager.getCurrentUser().id == userInfo.userBase.userId) {
                false
            } else {
                true // 默认显示关注按钮
            }
        if (showFollowBtn) {
            // The background is a faint fill for FOLLOWING and MUTUAL_FOLLOWING, and blue for
            // every other status that reaches here. The minimum 72×32 dp keeps the button's size
            // steady across labels of different widths.
            Row(
                modifier = Modifier
                    .widthIn(min = 72.dp)
                    .heightIn(min = 32.dp)
                    .background(
                        if (currentStatus == FollowStatus.FOLLOW_STATUS_FOLLOWING
                            || currentStatus == FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING
                        ) {
                            KimiComposeTheme.colors.fillsF2.copy(0.05f)
                        } else {
                            KimiComposeTheme.colors.colorsKMBlue
                        },
                        RoundedCornerShape(8.dp)
                    )
                    .roundRippleClickable(
                        cornerRadius = 8.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1,
                        onClick = onClickBtn
                    )
                    .padding(vertical = 4.dp, horizontal = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // NOT_FOLLOWING and FOLLOWED both show the i_follow label in white, on the blue
                // background. Any other status that passed the visibility checks draws the button
                // shape with no label.
                when (currentStatus) {
                    FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING,
                    FollowStatus.FOLLOW_STATUS_FOLLOWED -> {
                        KimiText(
                            text = stringResource(Res.string.i_follow),
                            modifier = Modifier,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = KimiComposeTheme.typography.uiB2Emphasized.copy(
                                color = KimiComposeTheme.colors.alwaysWhite
                            )
                        )
                    }

                    FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING,
                    FollowStatus.FOLLOW_STATUS_FOLLOWING -> {
                        // Only the two following states reach this inner when, so its else branch
                        // covers FOLLOWING alone.
                        val content = when (currentStatus) {
                            FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING -> {
                                // 相互关注
                                stringResource(Res.string.mutual_subscribed)
                            }

                            else -> {
                                // 已关注
                                stringResource(Res.string.subscribed)
                            }
                        }
                        // These labels use the primary label colour at 90% alpha rather than
                        // white, because they sit on the faint fill instead of blue.
                        KimiText(
                            text = content,
                            modifier = Modifier,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = KimiComposeTheme.typography.uiB2Emphasized.copy(
                                color = KimiComposeTheme.colors.labelsPrimary.copy(alpha = 0.9f)
                            )
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}
