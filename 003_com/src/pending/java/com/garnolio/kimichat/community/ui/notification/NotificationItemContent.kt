package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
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
 * Row content for one notification in the lazy list, built against the Compose runtime by hand.
 */
internal class NotificationItemContent(private val notificationList: List<Notification>, private val viewModel: NotificationViewModel, private val navController: NavHostController) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
        override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
            var dirty = changed
            // Record whether the item index changed unless the caller already did
            if ((changed and 0x70) == 0) {
                dirty = dirty or if (composer.changed(index)) 32 else 16
            }
            // Skips the row only when the index is known unchanged and the composer allows
            // skipping.
            if ((dirty and 0x2d1) == 144 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1083320765,
                        dirty,
                        -1,
                        "com.garnolio.kimichat.community.ui.notification.ContentItem.<anonymous>.<anonymous> (NotificationScreen.kt:245)"
                    )
                }
                val notification = this.notificationList.get(index)
                val momentCover = this.viewModel.getMomentCover(notification)
                val momentTitle = this.viewModel.getMomentTitle(notification)
                val messageType = getMessageType(notification)
                val id = notification.id
                composer.startReplaceGroup(-1746271574)
                // The effect lambda is rebuilt when the notification, its message type or the
                // index changes, so the tracker always reports current values.
                val effectInvalid = composer.changed(notification) or composer.changed(messageType) or ((dirty and 0x70) == 32)
                val rememberedEffect = composer.rememberedValue()
                val effect = if (!effectInvalid && rememberedEffect !== Composer.Empty) {
                    rememberedEffect
                } else {
                    // Reports the message view once per notification shown
                    val value: (DisposableEffectScope) -> DisposableEffectResult = {
                        CommunityNotificationTracker.messageDetailMessageView(
                            notification.id,
                            messageType,
                            index
                        )
                        NotificationDisposeResult()
                    }
                    composer.updateRememberedValue(value)
                    value
                }
                composer.endReplaceGroup()
                // DisposableEffect is keyed on the notification id, so the view is reported again
                // only when a different notification lands on this row.
                @Suppress("UNCHECKED_CAST")
                DisposableEffect(
                    id,
                    effect as (DisposableEffectScope) -> DisposableEffectResult,
                    composer,
                    0
                )
                composer.startReplaceGroup(-1689150123)
                // Highlighted rows get the blue tint; others pass Color.Unspecified so the item
                // keeps its default background.
                val highlightBg = if (this.viewModel.shouldHighlight(notification)) {
                    KimiComposeTheme.getColors(composer, 6).othersKMBlue10
                } else {
                    Color.Unspecified
                }
                composer.endReplaceGroup()
                when (notification.notificationType) {
                    // These five types share the full item layout with content, references and
                    // footer.
                    NotificationType.NOTIFICATION_TYPE_UP_MOMENT,
                    NotificationType.NOTIFICATION_TYPE_FAVORITE,
                    NotificationType.NOTIFICATION_TYPE_UP_COMMENT,
                    NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT,
                    NotificationType.NOTIFICATION_TYPE_REPLY_COMMENT -> {
                        composer.startReplaceGroup(-823401800)
                        val contentText = this.viewModel.getContentText(notification)
                        val referText = this.viewModel.getReferText(notification)
                        val isCommentLike = this.viewModel.isCommentLike(notification)
                        // The like state is remembered per row and rebuilt whenever the view
                        // model's like flag for this notification changes.
                        composer.startReplaceGroup(5004770)
                        val likeChanged = composer.changed(isCommentLike)
                        val rememberedLike = composer.rememberedValue()
                        val likeState = if (!likeChanged && rememberedLike !== Composer.Empty) {
                            rememberedLike
                        } else {
                            // Reads isCommentLike again rather than reusing the earlier value;
                            // both come from the same notification.
                            val state = KimiMutableState(this.viewModel.isCommentLike(notification))
                            composer.updateRememberedValue(state)
                            state
                        }
                        @Suppress("UNCHECKED_CAST")
                        val isCommentLikeState = likeState as KimiMutableState<Boolean>
                        composer.endReplaceGroup()
                        val users = this.viewModel.getUsers(notification)
                        val actionText = getActionText(notification, composer, 0)
                        val contentLinks = this.viewModel.getContentLinks(notification)
                        val mentionedUsers = this.viewModel.getMentionedUsers(notification)
                        val showAvatarThumbIcon = this.viewModel.showAvatarThumbIcon(notification)
                        val showFavoriteIcon = this.viewModel.showFavoriteIcon(notification)
                        val showFooter = this.viewModel.showFooter(notification)
                        val isMomentDelete = this.viewModel.isMomentDelete(notification)
                        val isLiked = isCommentLikeState.value
                        val linkClick = { link: Link ->
                            onClickLink(navController, notification, link, index)
                        }
                        val avatarClick = {
                            onClickAvatar(navController, notification)
                        }
                        val userNameClick = { userName: String ->
                            onClickUserName(navController, notification, userName)
                        }
                        val atUserClick = { userName: String ->
                            onClickAtUser(navController, notification, userName, index)
                        }
                        // The callback writes the like result into the local state, so the row
                        // updates without waiting for the view model.
                        val likeClick = {
                            viewModel.onLikeClick(notification, index) { liked: Boolean ->
                                isCommentLikeState.value = liked
                            }
                        }
                        val commentClick = {
                            viewModel.onClickComment(notification, index)
                        }
                        val actionTextClick = {
                            onClickActionText(navController, notification, index)
                        }
                        val contentClick = { flag: Boolean ->
                            onClickContent(navController, notification, index, flag)
                        }
                        val momentCoverClick = {
                            onClickMomentCover(navController, notification, index)
                        }
                        // The numeric arguments after the composer are change and default bit
                        // masks for the generated call.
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
                            composer,
                            36872,
                            0,
                            0,
                            0
                        )
                        composer.endReplaceGroup()
                    }
                    NotificationType.NOTIFICATION_TYPE_FOLLOW -> {
                        composer.startReplaceGroup(-820629873)
                        // Follow state is remembered with no key, so it is created once per row
                        // slot and only changed by follow button results.
                        composer.startReplaceGroup(1849434622)
                        val rememberedFollow = composer.rememberedValue()
                        val followState = if (rememberedFollow === Composer.Empty) {
                            val state = KimiMutableState(this.viewModel.getFollowUser(notification))
                            composer.updateRememberedValue(state)
                            state
                        } else {
                            rememberedFollow
                        }
                        @Suppress("UNCHECKED_CAST")
                        val followUserState = followState as KimiMutableState<UserInfo>
                        composer.endReplaceGroup()
                        val followUser = followUserState.value
                        val actionText = getActionText(notification, composer, 0)
                        val avatarClick = {
                            onClickAvatar(navController, notification)
                        }
                        FollowItem(
                            followUser,
                            actionText,
                            highlightBg,
                            avatarClick,
                            {
                                // Passes the current remembered user, not the original one, so
                                // repeated taps act on the latest follow state.
                                viewModel.onClickFollowBtn(followUserState.value) { user: UserInfo, _: String ->
                                    followUserState.value = user
                                }
                            },
                            composer,
                            0,
                            0
                        )
                        composer.endReplaceGroup()
                    }
                    else -> {
                        composer.startReplaceGroup(-819875333)
                        composer.endReplaceGroup()
                    }
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
