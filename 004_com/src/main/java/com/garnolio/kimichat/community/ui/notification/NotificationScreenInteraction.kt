/*
 * Turns taps on community notification rows into tracking events and navigation, and builds the
 * label text for each row. Each public handler is an extension on NavHostController. Most report a
 * tracker event tagged with a string from getMessageType, then choose a route by notification
 * type: moment detail, moment detail opened at its comments, or a user profile or user list.
 * Handlers for moment content pass their body as a lambda to
 * NotificationViewModel.onClickItemCheck. The avatar, user-name, at-user and link handlers
 * navigate directly. Comment and moment lookups read the shared NotificationDataCenter maps, which
 * are keyed by id.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Notification
import com.garnolio.kimi.proto.moment.v1.NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT
import com.garnolio.kimi.proto.moment.v1.NotificationType.NOTIFICATION_TYPE_FAVORITE
import com.garnolio.kimi.proto.moment.v1.NotificationType.NOTIFICATION_TYPE_FOLLOW
import com.garnolio.kimi.proto.moment.v1.NotificationType.NOTIFICATION_TYPE_REPLY_COMMENT
import com.garnolio.kimi.proto.moment.v1.NotificationType.NOTIFICATION_TYPE_UP_COMMENT
import com.garnolio.kimi.proto.moment.v1.NotificationType.NOTIFICATION_TYPE_UP_MOMENT
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.notification.NotificationViewModel
import com.garnolio.kimichat.community.track.CommunityNotificationTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.be_followed
import kimi.shared.generated.resources.comment_your_moment
import kimi.shared.generated.resources.favorite_your_monent
import kimi.shared.generated.resources.reply_your_comment
import kimi.shared.generated.resources.up_your_comment
import kimi.shared.generated.resources.up_your_monent
import org.jetbrains.compose.resources.stringResource

/**
 * With exactly one user, opens that user's profile unless it is the signed-in account, in which
 * case nothing happens. With zero or several users, opens the user-list route with an empty first
 * argument and the full list. For example, ["a"] with current user "b" opens profile "a", and []
 * opens the list route with an empty list.
 */
private fun NavHostController.navToUsersPage(users: List<String>) {
    if (users.size == 1) {
        val userId = users[0]
        if (userId != AccountManager.currentUser.id) {
            safeNavigate(MainPages.KimiOtherProfileRoute(userId))
        }
    } else {
        safeNavigate(MainPages.KimiLikeUsersRoute("", users))
    }
}

fun NavHostController.onClickAvatar(message: Notification) {
    // 埋点-消息详情页-点击用户
    CommunityNotificationTracker.messageDetailAvatarClick(
        messageId = message.id,
        messageType = message.getMessageType()
    )
    navToUsersPage(message.fromUsersList)
}

/**
 * A non-empty userName goes straight to that profile, with no tracking and no self check. An empty
 * name falls back to the notification's sender list.
 */
fun NavHostController.onClickUserName(message: Notification, userName: String) {
    if (userName.isNotEmpty()) {
        safeNavigate(MainPages.KimiOtherProfileRoute(userName))
    } else {
        navToUsersPage(message.fromUsersList)
    }
}

fun NavHostController.onClickAtUser(message: Notification, userName: String, index: Int) {
    // The tracked momentId comes from the cached moment, not from message.momentId, so a moment
    // missing from NotificationDataCenter is reported as an empty string. The linkType is "user"
    // and linkId is userName, even when userName is empty.
    CommunityNotificationTracker.messageDetailMessageClick(
        messageId = message.id,
        messageType = message.getMessageType(),
        momentId = NotificationDataCenter.moments[message.momentId]?.id.orEmpty(),
        commentId = message.commentId,
        position = index,
        linkType = "user",
        linkId = userName
    )
    if (userName.isNotEmpty()) {
        safeNavigate(MainPages.KimiOtherProfileRoute(userName))
    } else {
        navToUsersPage(message.fromUsersList)
    }
}

/**
 * Opens the moment's detail page in the go-to-comments state, opening the notification's comment.
 * It focuses the comment that comment replied to.
 */
private fun NavHostController.onCommentClick(message: Notification) {
    val momentId = message.momentId
    val commentId = message.commentId
    val currentComment = NotificationDataCenter.comments.get(commentId)
    // A comment missing from the cache, or one without a replied comment, gives null here, which
    // becomes an empty focusCommentId.
    val repliedCommentId = currentComment?.repliedComment?.id
    safeNavigate(route = MainPages.buildCommunityMomentDetailPage(
        momentId,
        -1,
        state = CommunityViewModel.MomentUIState.ACTION_GOTO_COMMENTS,
        openCommentId = commentId,
        focusCommentId = repliedCommentId.orEmpty()
    ))
}

/**
 * Upvote, favorite and comment-on-moment notifications open the moment. Comment upvotes and
 * replies open the comment view. Follow and unknown types are still tracked but do not navigate.
 */
fun NavHostController.onClickActionText(message: Notification, index: Int) {
    NotificationViewModel.onClickItemCheck(message, index) {
        CommunityNotificationTracker.messageDetailMessageClick(
            messageId = message.id,
            messageType = message.getMessageType(),
            momentId = NotificationDataCenter.moments[message.momentId]?.id.orEmpty(),
            commentId = message.commentId,
            position = index
        )
        when (message.notificationType) {
            NOTIFICATION_TYPE_UP_MOMENT, NOTIFICATION_TYPE_FAVORITE, NOTIFICATION_TYPE_COMMENT_MOMENT -> {
                toMomentDetail(message.momentId)
            }

            NOTIFICATION_TYPE_UP_COMMENT, NOTIFICATION_TYPE_REPLY_COMMENT -> {
                onCommentClick(message)
            }

            else -> {}
        }
    }

}

/**
 * Only upvote-moment and favorite open the plain moment page. Every other type, including
 * comment-moment and follow, goes through onCommentClick. isOrigin selects between the two literal
 * clickPosition tags sent to the tracker.
 */
fun NavHostController.onClickContent(message: Notification, index: Int, isOrigin: Boolean) {
    NotificationViewModel.onClickItemCheck(message, index) {
        CommunityNotificationTracker.messageDetailMessageClick(
            messageId = message.id,
            messageType = message.getMessageType(),
            clickPosition = if (isOrigin) "origion" else "current",
            momentId = NotificationDataCenter.moments[message.momentId]?.id.orEmpty(),
            commentId = message.commentId,
            position = index,
        )
        if (message.notificationType == NOTIFICATION_TYPE_UP_MOMENT || message.notificationType == NOTIFICATION_TYPE_FAVORITE) {
            toMomentDetail(message.momentId)
        }else {
            onCommentClick(message)
        }
    }

}

/**
 * Composable because stringResource needs composition. Returns the localized action phrase, a
 * space, and the formatted event time, and only the time part is styled. For example, an
 * up-comment notification yields up_your_comment's text followed by " <time>" in the tertiary
 * label color. Unknown types fall back to the reply text.
 */
@Composable
fun getActionText(item: Notification): AnnotatedString {
    val timeStr = CommunityViewModel.formatTime(item.happenedTimeMillis)
    return buildAnnotatedString {
        val action = when (item.notificationType) {
            NOTIFICATION_TYPE_UP_MOMENT -> {
                stringResource(Res.string.up_your_monent)
            }

            NOTIFICATION_TYPE_UP_COMMENT -> {
                stringResource(Res.string.up_your_comment)
            }

            NOTIFICATION_TYPE_COMMENT_MOMENT -> {
                stringResource(Res.string.comment_your_moment)
            }
            NOTIFICATION_TYPE_FOLLOW -> {
                stringResource(Res.string.be_followed)
            }
            NOTIFICATION_TYPE_FAVORITE -> {
                stringResource(Res.string.favorite_your_monent)
            }
            else -> {
                stringResource(Res.string.reply_your_comment)
            }
        }
        append(action)
        withStyle(
            SpanStyle(
                color = KimiComposeTheme.colors.labelsTertiary
            )
        ) {
            // The leading space sits inside the styled span, so the separator takes the tertiary
            // color too.
            append(" $timeStr")
        }
    }
}

private fun NavHostController.toMomentDetail(momentId: String) {
    safeNavigate(MainPages.buildCommunityMomentDetailPage(momentId, 0))
}

/**
 * Unlike onClickContent, only upvote-moment opens the plain moment page here. Favorite and
 * comment-moment notifications go to the comment view.
 */
fun NavHostController.onClickMomentCover(notification: Notification, index: Int) {
    NotificationViewModel.onClickItemCheck(notification, index) {
        CommunityNotificationTracker.messageDetailMessageClick(
            messageId = notification.id,
            messageType = notification.getMessageType(),
            momentId = NotificationDataCenter.moments[notification.momentId]?.id.orEmpty(),
            commentId = notification.commentId,
            position = index,
        )
        if (notification.notificationType == NOTIFICATION_TYPE_UP_MOMENT) {
            toMomentDetail(notification.momentId)
        } else {
            onCommentClick(notification)
        }
    }

}

/**
 * Navigates to the moment named by the link's id, not the notification's moment. The event is
 * tracked with linkType "moment".
 */
fun NavHostController.onClickLink(message: Notification, link: Link, index: Int) {
    CommunityNotificationTracker.messageDetailMessageClick(
        messageId = message.id,
        messageType = message.getMessageType(),
        momentId = NotificationDataCenter.moments[message.momentId]?.id.orEmpty(),
        commentId = message.commentId,
        position = index,
        linkType = "moment",
        linkId = link.id
    )
    safeNavigate(MainPages.buildCommunityMomentDetailPage(link.id, 0, "" ))
}

/**
 * Maps each notification type to the tracker's message-type string, for example
 * NOTIFICATION_TYPE_REPLY_COMMENT to "comment_comment". Any type not listed reports "other".
 */
private fun Notification.getMessageType(): String {
    return when (notificationType) {
        NOTIFICATION_TYPE_UP_MOMENT -> {
            "like_moment"
        }

        NOTIFICATION_TYPE_UP_COMMENT -> {
            "like_comment"
        }

        NOTIFICATION_TYPE_COMMENT_MOMENT -> {
            "comment_moment"
        }
        NOTIFICATION_TYPE_REPLY_COMMENT -> {
            "comment_comment"
        }

        NOTIFICATION_TYPE_FOLLOW -> {
            "be_followed"
        }
        NOTIFICATION_TYPE_FAVORITE -> {
            "favorite"
        }
        else -> {
            "other"
        }
    }
}
