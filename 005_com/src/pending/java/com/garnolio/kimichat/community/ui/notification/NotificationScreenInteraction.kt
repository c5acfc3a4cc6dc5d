/*
 * Handles clicks on a notification list item and builds its action label. Each handler except
 * onClickUserName first logs the click through CommunityNotificationTracker. Each handler then
 * navigates with safeNavigate to a profile, a user list or a moment detail page. The action-text,
 * content and moment-cover handlers do their logging and navigation only inside the block given to
 * NotificationViewModel.onClickItemCheck. The avatar, user-name, at-user and link handlers run
 * theirs directly. The notification type picks the target page, and getMessageType turns that type
 * into the string sent with every tracker call.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Notification
import com.garnolio.kimi.proto.moment.v1.NotificationType
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.notification.NotificationViewModel
import com.garnolio.kimichat.community.track.CommunityNotificationTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.reply_your_comment
import kimi.shared.generated.resources.up_your_monent
import kimi.shared.generated.resources.up_your_comment
import kimi.shared.generated.resources.comment_your_moment
import kimi.shared.generated.resources.be_followed
import kimi.shared.generated.resources.favorite_your_monent
import org.jetbrains.compose.resources.stringResource

/**
 * With exactly one id, opens that user's profile, or does nothing if the id is the signed-in
 * user's. Any other count, including an empty list, opens the user list route with an empty first
 * argument, so ids a and b give KimiLikeUsersRoute("", [a, b]).
 */
private fun navToUsersPage(navController: NavHostController, userIds: List<String>) {
    if (userIds.size == 1) {
        userIds.first().takeIf { it != AccountManager.currentUser.id }?.let {
            navController.safeNavigate(
                MainPages.KimiOtherProfileRoute(it)
            )
        }
    }else {
        navController.safeNavigate(MainPages.KimiLikeUsersRoute("", userIds))
    }
}

fun onClickAvatar(navController: NavHostController, notification: Notification) {
    CommunityNotificationTracker.messageDetailAvatarClick(
        notification.id,
        notification.getMessageType()
    )
    // The avatar always leads to the senders of the notification, not to any user mentioned in its
    // text.
    navToUsersPage(navController, notification.fromUsersList)
}

/**
 * Unlike onClickAvatar, this logs nothing. A non-empty name goes straight to the profile route,
 * and an empty one falls back to the senders.
 */
fun onClickUserName(navController: NavHostController, notification: Notification, name: String) {
    if (name.isNotEmpty()) {
        navController.safeNavigate(
            MainPages.KimiOtherProfileRoute(name)
        )
    } else {
        navToUsersPage(navController, notification.fromUsersList)
    }
}

/**
 * Logged with link type "user" and the clicked id. A missing moment or comment id is sent as an
 * empty string.
 */
fun onClickAtUser(navController: NavHostController, notification: Notification, userId: String, index: Int) {
    CommunityNotificationTracker.messageDetailMessageClick(
        id = notification.id,
        messageType = notification.getMessageType(),
        linkType = "user",
        linkObjectId = userId,
        momentId = NotificationViewModel.getMoment(notification)?.id ?: "",
        commentId = notification.commentId?: "",
        elementIndex = index,
    )
    if (userId.isNotEmpty()) {
        navController.safeNavigate(
            MainPages.KimiOtherProfileRoute(userId)
        )
    } else {
        navToUsersPage(navController, notification.fromUsersList)
    }
}

/**
 * Opens the moment's comments with -1 as the second argument, unlike the 0 used by toMomentDetail.
 * The replied-to id comes from the comments cached in NotificationDataCenter. It is sent as ""
 * when the comment is not cached or replies to nothing.
 */
private fun onCommentClick(
    navController: NavHostController,
    notification: Notification
) {
    val commentId = notification.commentId
    val replyToCommentId = NotificationDataCenter.comments[commentId]?.repliedComment?.id ?: ""
    navController.safeNavigate(
        MainPages.buildCommunityMomentDetailPage(
            notification.momentId,
            -1,
            CommunityViewModel.MomentUIState.ACTION_GOTO_COMMENTS,
            commentId,
            replyToCommentId
        )
    )
}

fun onClickActionText(navController: NavHostController, notification: Notification, index: Int) {
    NotificationViewModel.onClickItemCheck(notification, index) {
        CommunityNotificationTracker.messageDetailMessageClick(
            id = notification.id,
            messageType = notification.getMessageType(),
            momentId = NotificationViewModel.getMoment(notification)?.id ?: "",
            commentId = notification.commentId?: "",
            elementIndex = index,
        )
        // Like-moment, favorite and comment-moment open the moment itself, while like-comment and
        // reply-comment open its comments. Any other type, such as follow, is only logged.
        if (notification.notificationType == NotificationType.NOTIFICATION_TYPE_UP_MOMENT || notification.notificationType == NotificationType.NOTIFICATION_TYPE_FAVORITE || notification.notificationType == NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT) {
            toMomentDetail(navController, notification.momentId)
        } else if (notification.notificationType == NotificationType.NOTIFICATION_TYPE_UP_COMMENT || notification.notificationType == NotificationType.NOTIFICATION_TYPE_REPLY_COMMENT) {
            onCommentClick(navController, notification)
        }
    }
}

/**
 * The unnamed third tracker argument is "origion" when origin is true and "current" otherwise.
 */
fun onClickContent(navController: NavHostController, notification: Notification, index: Int, origin: Boolean) {
    NotificationViewModel.onClickItemCheck(notification, index) {
        CommunityNotificationTracker.messageDetailMessageClick(
            id = notification.id,
            messageType = notification.getMessageType(),
            if (origin) { "origion" } else { "current" },
            momentId = NotificationViewModel.getMoment(notification)?.id ?: "",
            commentId = notification.commentId?: "",
            elementIndex = index,
        )
        // Only like-moment and favorite open the moment here, and every other type, follow
        // included, goes to comments. This differs from onClickActionText, which sends
        // comment-moment to the moment page.
        if (notification.notificationType == NotificationType.NOTIFICATION_TYPE_UP_MOMENT || notification.notificationType == NotificationType.NOTIFICATION_TYPE_FAVORITE) {
            toMomentDetail(navController, notification.momentId)
        } else {
            onCommentClick(navController, notification)
        }
    }
}

/**
 * Must be called in composition because stringResource needs it. Builds the type's phrase followed
 * by a space and the formatted time in the tertiary label color. Reply-comment and any unlisted
 * type both use reply_your_comment.
 */
@Composable
fun getActionText(notification: Notification) = buildAnnotatedString {
    val time = CommunityViewModel.formatTime(notification.happenedTimeMillis)
    when (notification.notificationType) {
        NotificationType.NOTIFICATION_TYPE_UP_MOMENT -> append(stringResource(Res.string.up_your_monent))
        NotificationType.NOTIFICATION_TYPE_UP_COMMENT -> append(stringResource(Res.string.up_your_comment))
        NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT -> append(stringResource(Res.string.comment_your_moment))
        NotificationType.NOTIFICATION_TYPE_FOLLOW -> append(stringResource(Res.string.be_followed))
        NotificationType.NOTIFICATION_TYPE_FAVORITE -> append(stringResource(Res.string.favorite_your_monent))
        else -> append(stringResource(Res.string.reply_your_comment))
    }
    withStyle(SpanStyle(color = KimiComposeTheme.colors.labelsTertiary)) {
        append(" $time")
    }
}

/**
 * Opens the moment detail with 0 as the second argument and no comment target.
 */
private fun toMomentDetail(navController: NavHostController, momentId: String) {
    navController.safeNavigate(
        MainPages.buildCommunityMomentDetailPage(
            momentId,
            0,
        )
    )
}

fun onClickMomentCover(
    navController: NavHostController,
    notification: Notification,
    index: Int
) {
    NotificationViewModel.onClickItemCheck(notification, index) {
        CommunityNotificationTracker.messageDetailMessageClick(
            id = notification.id,
            messageType = notification.getMessageType(),
            momentId = NotificationViewModel.getMoment(notification)?.id ?: "",
            commentId = notification.commentId?: "",
            elementIndex = index,
        )
        // Only like-moment opens the moment directly, so favorite and comment-moment covers lead
        // to the comments view.
        if (notification.notificationType == NotificationType.NOTIFICATION_TYPE_UP_MOMENT) {
            toMomentDetail(navController, notification.momentId)
        } else {
            onCommentClick(navController, notification)
        }
    }
}

/**
 * Logged with link type "moment" and the link's id. Navigation goes to the linked moment with an
 * empty third argument, not to the notification's own moment.
 */
fun onClickLink(navController: NavHostController, notification: Notification, link: Link, index: Int) {
    CommunityNotificationTracker.messageDetailMessageClick(
        id = notification.id,
        messageType = notification.getMessageType(),
        linkType = "moment",
        linkObjectId = link.id,
        momentId = NotificationViewModel.getMoment(notification)?.id ?: "",
        commentId = notification.commentId?: "",
        elementIndex = index,
    )
    navController.safeNavigate(
        MainPages.buildCommunityMomentDetailPage(
            link.id, 0, ""
        )
    )
}

/**
 * Each listed type has its own tag; for example, reply-comment gives "comment_comment", and any
 * other type gives "other".
 */
private fun Notification.getMessageType(): String {
    return when (notificationType) {
        NotificationType.NOTIFICATION_TYPE_UP_MOMENT -> "like_moment"
        NotificationType.NOTIFICATION_TYPE_UP_COMMENT -> "like_comment"
        NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT -> "comment_moment"
        NotificationType.NOTIFICATION_TYPE_FOLLOW -> "be_followed"
        NotificationType.NOTIFICATION_TYPE_FAVORITE -> "favorite"
        NotificationType.NOTIFICATION_TYPE_REPLY_COMMENT -> "comment_comment"
        else -> "other"
    }
}
