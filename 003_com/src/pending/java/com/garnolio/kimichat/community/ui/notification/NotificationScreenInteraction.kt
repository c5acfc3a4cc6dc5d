/*
 * Handles taps on notification list items and builds each item's action line. Most handlers log a
 * tracker event tagged by getMessageType. They then navigate by notification type: moment types
 * open the moment detail, comment types open the detail positioned at the comment, and user
 * targets open a profile or a user list. The content, action-text and cover handlers do all their
 * work inside the NotificationViewModel.onClickItemCheck callback. The avatar, user-name, at-user
 * and link handlers act at once.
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
import com.garnolio.kimi.proto.moment.v1.NotificationType
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.notification.NotificationViewModel
import com.garnolio.kimichat.community.track.CommunityNotificationTracker
import com.garnolio.kimichat.model.MainPages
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
 * One user opens that profile, except the signed-in user, which does nothing. Any other count
 * opens the user list, including an empty list, since 0 is not 1.
 */
private fun navToUsersPage(navController: NavHostController, users: List<String>) {
    if (users.size == 1) {
        val userId = users[0]
        if (userId != AccountManager.currentUser.id) {
            navController.safeNavigate(MainPages.KimiOtherProfileRoute(userId))
        }
    } else {
        navController.safeNavigate(MainPages.KimiLikeUsersRoute("", users))
    }
}

/**
 * Logs the avatar tap, then opens the sender's profile or the list of senders.
 */
fun onClickAvatar(navController: NavHostController, item: Notification) {
    CommunityNotificationTracker.messageDetailAvatarClick(item.id, getMessageType(item))
    navToUsersPage(navController, item.fromUsersList)
}

/**
 * No tracking here. A non-empty uid opens that profile even when it is the signed-in user, unlike
 * navToUsersPage. An empty uid falls back to the notification's senders.
 */
fun onClickUserName(navController: NavHostController, item: Notification, uid: String) {
    if (uid.orEmpty().isNotEmpty()) {
        navController.safeNavigate(MainPages.KimiOtherProfileRoute(uid.orEmpty()))
    } else {
        navToUsersPage(navController, item.fromUsersList)
    }
}

/**
 * The event is logged with the uid as object id before the uid is checked, so an empty uid is
 * still tracked. Navigation then matches onClickUserName.
 */
fun onClickAtUser(navController: NavHostController, item: Notification, uid: String, pos: Int) {
    CommunityNotificationTracker.messageDetailMessageClick(
        item.id,
        getMessageType(item),
        momentId = NotificationViewModel.getMoment(item)?.id.orEmpty(),
        commentId = item.commentId,
        pos = pos,
        objectType = "user",
        objectId = uid
    )
    if (uid.orEmpty().isNotEmpty()) {
        navController.safeNavigate(MainPages.KimiOtherProfileRoute(uid.orEmpty()))
    } else {
        navToUsersPage(navController, item.fromUsersList)
    }
}

/**
 * The comment is looked up in the NotificationDataCenter.comments cache. When it is not cached or
 * has no replied-to comment, replyId is empty and only commentId is given for the jump.
 */
private fun onCommentClick(navController: NavHostController, item: Notification) {
    val momentId = item.momentId
    val commentId = item.commentId
    val commentItem = NotificationDataCenter.comments[commentId]
    val replyId = commentItem?.repliedComment?.id.orEmpty()
    navController.safeNavigate(
        MainPages.buildCommunityMomentDetailPage(
            momentId,
            -1,
            "action_goto_comments",
            commentIdToJumpTo = commentId,
            replyIdToJumpTo = replyId
        )
    )
}

/**
 * The two type checks cover separate sets, so at most one navigation happens. Types in neither
 * set, such as FOLLOW, are tracked but go nowhere.
 */
fun onClickActionText(navController: NavHostController, item: Notification, pos: Int) {
    NotificationViewModel.onClickItemCheck(item, pos) {
        CommunityNotificationTracker.messageDetailMessageClick(
            item.id,
            getMessageType(item),
            momentId = NotificationViewModel.getMoment(item)?.id.orEmpty(),
            commentId = item.commentId,
            pos = pos
        )
        if (item.notificationType == NotificationType.NOTIFICATION_TYPE_UP_MOMENT
            || item.notificationType == NotificationType.NOTIFICATION_TYPE_FAVORITE
            || item.notificationType == NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT
        ) {
            toMomentDetail(navController, item.momentId)
        }
        if (item.notificationType == NotificationType.NOTIFICATION_TYPE_UP_COMMENT ||
            item.notificationType == NotificationType.NOTIFICATION_TYPE_REPLY_COMMENT
        ) {
            onCommentClick(navController, item)
        }
    }

}

/**
 * The place label is tracked with its spelling as written. Only UP_MOMENT and FAVORITE open the
 * moment itself. Every other type, including COMMENT_MOMENT and FOLLOW, takes the comment route.
 */
fun onClickContent(navController: NavHostController, item: Notification, pos: Int, isOrigin: Boolean) {
    NotificationViewModel.onClickItemCheck(item, pos) {
        val place = if (isOrigin) "origion" else "current"
        CommunityNotificationTracker.messageDetailMessageClick(
            item.id,
            getMessageType(item),
            place,
            NotificationViewModel.getMoment(item)?.id.orEmpty(),
            commentId = item.commentId,
            pos
        )
        if (item.notificationType == NotificationType.NOTIFICATION_TYPE_UP_MOMENT
            || item.notificationType == NotificationType.NOTIFICATION_TYPE_FAVORITE
        ) {
            toMomentDetail(navController, item.momentId)
        } else {
            onCommentClick(navController, item)
        }
    }

}

/**
 * This must be composable because stringResource and the theme colours are read during
 * composition. For UP_COMMENT the result is the up_your_comment text, then a space and the
 * formatted time drawn in the tertiary label colour. Any type not listed, REPLY_COMMENT included,
 * gets the reply text.
 */
@Composable
fun getActionText(message: Notification): AnnotatedString {
    val happenTime = CommunityViewModel.formatTime(message.happenedTimeMillis)
    return buildAnnotatedString {
        when (message.notificationType) {
            NotificationType.NOTIFICATION_TYPE_UP_MOMENT -> append(stringResource(Res.string.up_your_monent))
            NotificationType.NOTIFICATION_TYPE_UP_COMMENT -> append(stringResource(Res.string.up_your_comment))
            NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT -> append(stringResource(Res.string.comment_your_moment))
            NotificationType.NOTIFICATION_TYPE_FOLLOW -> append(stringResource(Res.string.be_followed))
            NotificationType.NOTIFICATION_TYPE_FAVORITE -> append(stringResource(Res.string.favorite_your_monent))
            else -> append(stringResource(Res.string.reply_your_comment))
        }
        withStyle(
            style = SpanStyle(
                color = KimiComposeTheme.colors.labelsTertiary
            )
        ) {
            append(" " + happenTime)
        }
    }
}

private fun toMomentDetail(navController: NavHostController, momentId: String) {
    navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(momentId, 0))
}

/**
 * Here only UP_MOMENT opens the moment. FAVORITE and COMMENT_MOMENT take the comment route, unlike
 * in onClickActionText.
 */
fun onClickMomentCover(navController: NavHostController, item: Notification, pos: Int) {
    NotificationViewModel.onClickItemCheck(item, pos) {
        CommunityNotificationTracker.messageDetailMessageClick(
            item.id,
            getMessageType(item),
            momentId = NotificationViewModel.getMoment(item)?.id.orEmpty(),
            commentId = item.commentId,
            pos = pos
        )
        if (item.notificationType == NotificationType.NOTIFICATION_TYPE_UP_MOMENT) {
            toMomentDetail(navController, item.momentId)
        } else {
            onCommentClick(navController, item)
        }
    }

}

/**
 * Skips onClickItemCheck. It opens the moment named by the link rather than the notification's own
 * moment, and logs the link id as a moment object.
 */
fun onClickLink(navController: NavHostController, item: Notification, link: Link, pos: Int) {
    CommunityNotificationTracker.messageDetailMessageClick(
        item.id,
        getMessageType(item),
        momentId = NotificationViewModel.getMoment(item)?.id.orEmpty(),
        commentId = item.commentId,
        pos = pos,
        objectType = "moment",
        objectId = link.id
    )
    navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(link.id, 0, ""))
}

/**
 * Every tracker call in this file gets its type label from here, so the labels stay the same
 * across handlers. Any unlisted type is reported as "other".
 */
private fun getMessageType(item: Notification): String {
    return when (item.notificationType) {
        NotificationType.NOTIFICATION_TYPE_UP_MOMENT -> "like_moment"
        NotificationType.NOTIFICATION_TYPE_UP_COMMENT -> "like_comment"
        NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT -> "comment_moment"
        NotificationType.NOTIFICATION_TYPE_FOLLOW -> "be_followed"
        NotificationType.NOTIFICATION_TYPE_FAVORITE -> "favorite"
        NotificationType.NOTIFICATION_TYPE_REPLY_COMMENT -> "comment_comment"
        else -> "other"
    }
}
