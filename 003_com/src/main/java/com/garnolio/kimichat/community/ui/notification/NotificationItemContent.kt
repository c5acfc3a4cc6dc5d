/*
 * Renders one notification row by taking the item at index, asking the view model for each piece
 * of display data and building the row's click handlers. Each view is reported to the tracker once
 * per notification id, with a type label from notificationMessageType. Like, favorite, comment and
 * reply types share NotificationItem, follow notifications use FollowItem, and any other type
 * draws nothing. Like and follow results are written into row-local state, so the row updates from
 * the value the callback returns.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Notification
import com.garnolio.kimi.proto.moment.v1.NotificationType
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.notification.NotificationViewModel
import com.garnolio.kimichat.community.track.CommunityNotificationTracker
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Row content for one notification in the lazy list.
 */
internal class NotificationItemContent(private val notificationList: List<Notification>, private val viewModel: NotificationViewModel, private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within notificationList, because List.get throws for an out-of-range
        // index rather than returning null.
        val notification = this.notificationList.get(index)
        val momentCover = this.viewModel.getMomentCover(notification)
        val momentTitle = this.viewModel.getMomentTitle(notification)
        val messageType = notificationMessageType(notification)
        val id = notification.id
        // Keyed on id, the effect runs when the row first composes and again only if a different
        // notification takes this row. Recomposing with the same id does not report again, and the
        // index reported is the one from that run.
        DisposableEffect(id) {
            // Reports the message view once per notification shown
            CommunityNotificationTracker.messageDetailMessageView(
                notification.id,
                messageType,
                index
            )
            // The returned result's dispose does nothing, so nothing is undone when the row leaves
            // composition.
            NotificationDisposeResult()
        }
        // Notifications the view model marks for highlighting get the blue tint, and all others
        // pass Color.Unspecified.
        val highlightBg = if (this.viewModel.shouldHighlight(notification)) {
            KimiComposeTheme.colors.othersKMBlue10
        } else {
            Color.Unspecified
        }
        // FAVORITE shares this branch but is not listed in notificationMessageType, so its views
        // are tracked as other.
        when (notification.notificationType) {
            NotificationType.NOTIFICATION_TYPE_UP_MOMENT,
            NotificationType.NOTIFICATION_TYPE_FAVORITE,
            NotificationType.NOTIFICATION_TYPE_UP_COMMENT,
            NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT,
            NotificationType.NOTIFICATION_TYPE_REPLY_COMMENT -> {
                val contentText = this.viewModel.getContentText(notification)
                val referText = this.viewModel.getReferText(notification)
                val isCommentLike = this.viewModel.isCommentLike(notification)
                // Keyed on the model's current like flag. If the view model reports a different
                // value, the local state is rebuilt from it; otherwise it keeps whatever the like
                // callback last wrote.
                val isCommentLikeState = remember(isCommentLike) {
                    KimiMutableState(this.viewModel.isCommentLike(notification))
                }
                val users = this.viewModel.getUsers(notification)
                val actionText = getActionText(notification)
                val contentLinks = this.viewModel.getContentLinks(notification)
                val mentionedUsers = this.viewModel.getMentionedUsers(notification)
                val showAvatarThumbIcon = this.viewModel.showAvatarThumbIcon(notification)
                val showFavoriteIcon = this.viewModel.showFavoriteIcon(notification)
                val showFooter = this.viewModel.showFooter(notification)
                val isMomentDelete = this.viewModel.isMomentDelete(notification)
                val isLiked = isCommentLikeState.value
                // These handlers close over this notification and index and are created anew on
                // each composition.
                val linkClick = { link: Link ->
                    navController.onClickLink(notification, link, index)
                }
                val avatarClick = {
                    navController.onClickAvatar(notification)
                }
                val userNameClick = { userName: String ->
                    navController.onClickUserName(notification, userName)
                }
                val atUserClick = { userName: String ->
                    navController.onClickAtUser(notification, userName, index)
                }
                // The view model receives the row index and a callback. The liked result it passes
                // back is written into isCommentLikeState, which changes isLiked on the next
                // composition.
                val likeClick = {
                    viewModel.onLikeClick(notification, index) { liked: Boolean ->
                        isCommentLikeState.value = liked
                    }
                }
                val commentClick = {
                    viewModel.onClickComment(notification, index)
                }
                val actionTextClick = {
                    navController.onClickActionText(notification, index)
                }
                val contentClick = { flag: Boolean ->
                    navController.onClickContent(notification, index, flag)
                }
                val momentCoverClick = {
                    navController.onClickMomentCover(notification, index)
                }
                // Arguments are positional, so their order must match NotificationItem's
                // parameters. Several neighbours share a type, such as the Booleans from
                // showAvatarThumbIcon to isMomentDelete, and swapping them would still compile.
                NotificationItem(
                    users,
                    actionText,
                    contentText,
                    contentLinks,
                    mentionedUsers,
                    linkClick,
                    referText,
                    momentTitle,
                    momentCover,
                    showAvatarThumbIcon,
                    showFavoriteIcon,
                    showFooter,
                    isLiked,
                    isMomentDelete,
                    highlightBg,
                    avatarClick,
                    userNameClick,
                    atUserClick,
                    likeClick,
                    commentClick,
                    actionTextClick,
                    contentClick,
                    momentCoverClick,
                )
            }
            NotificationType.NOTIFICATION_TYPE_FOLLOW -> {
                // Follow state is remembered per notification id, so it is rebuilt when a
                // different notification lands on this row and otherwise only changed by
                // follow button results.
                val followUserState = remember(id) {
                    KimiMutableState(this.viewModel.getFollowUser(notification))
                }
                // Reading value here makes the row recompose when a follow result replaces the
                // user.
                val followUser = followUserState.value
                val actionText = getActionText(notification)
                val avatarClick = {
                    navController.onClickAvatar(notification)
                }
                FollowItem(
                    followUser,
                    actionText,
                    highlightBg,
                    avatarClick,
                    {
                        // Passes the state's current user rather than the one first loaded, so a
                        // second tap acts on the result of the first. The returned user replaces
                        // the state, and the String argument is ignored.
                        viewModel.onClickFollowBtn(followUserState.value) { user: UserInfo, _: String ->
                            followUserState.value = user
                        }
                    },
                )
            }
            else -> {
            }
        }
    }
}

/**
 * Tracking label of a notification's type (the same values the old screen's getMessageType gave);
 * any type not listed, including unknown ones, gives "other".
 */
private fun notificationMessageType(item: Notification): String = when (item.notificationType) {
    NotificationType.NOTIFICATION_TYPE_UP_MOMENT -> "like_moment"
    NotificationType.NOTIFICATION_TYPE_UP_COMMENT -> "like_comment"
    NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT -> "comment_moment"
    NotificationType.NOTIFICATION_TYPE_REPLY_COMMENT -> "comment_comment"
    NotificationType.NOTIFICATION_TYPE_FOLLOW -> "be_followed"
    else -> "other"
}
