/*
 * Private helpers for a notification screen: a view-model factory, tracker callbacks, a lazy-list
 * builder, an edit-comment confirm handler, a badge drawing routine and click handlers. Most
 * composables here pass their arguments unchanged to the matching screen composable. The list
 * builder adds one item per feed and then a footer that gets the view model and three callbacks.
 * The confirm handler may report a tracking event and then clears the view model's reply target.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.community.notification.NotificationViewModel
import com.garnolio.kimichat.community.track.CommunityNotificationTracker

/**
 * Only the nullable string reaches the view model; the CreationExtras argument is not read.
 */
private fun createNotificationViewModel(s: String?, extras: CreationExtras): NotificationViewModel {
    return NotificationViewModel(s)
}

/**
 * The Long argument is ignored; both leave handlers do nothing except report the page leave to the
 * tracker.
 */
private fun onMessageDetailLeave(value: Long) {
    CommunityNotificationTracker.messageDetailPageLeave()
}

private fun onMessageDetailLeaveAgain(value: Long) {
    CommunityNotificationTracker.messageDetailPageLeave()
}

@Composable
private fun NotificationScreenRestart(controller: NavHostController, s: String?) {
    NotificationScreen(controller, s)
}

/**
 * The item count is list.size, so the content lambda built from the same list is called with
 * indices 0 until size. For example, 3 feeds give 3 items plus 1 footer, and an empty list adds
 * nothing at all.
 */
private fun ContentItemsLambdaScope(list: List<Feed>, scope: LazyListScope, model: NotificationViewModel, controller: NavHostController, onFirst: () -> Unit, onSecond: () -> Unit, onThird: () -> Unit) {
    scope.items(list.size, itemContent = contentItemsLambda(list, model, controller))
    // The footer (load more) is only shown when there is at least one item.
    if (list.isNotEmpty()) {
        // The footer lambda receives onFirst, model, onSecond and onThird in that order, so
        // reordering the callbacks here changes which action each footer event runs.
        scope.item(content = contentItemFooterLambda(onFirst, model, onSecond, onThird))
    }
}

@Composable
private fun ContentItemRestart(controller: NavHostController, model: NotificationViewModel) {
    ContentItem(controller, model)
}

@Composable
private fun TitleBarRestart(onBack: () -> Unit) {
    TitleBar(onBack)
}

/**
 * Tracking happens only when z is true, and it reads comment.rootComment.id, so a root comment
 * must be present on that path. z1 is sent as an Int: for example, z=true and z1=false reports 0
 * as the last argument.
 */
private fun onEditCommentConfirm(comment: Comment, model: NotificationViewModel, z: Boolean, s: String, z1: Boolean) {
    if (z) {
        CommunityNotificationTracker.messageDetailCommentCommentClick(
            comment.rootComment.id,
            comment.id,
            s,
            if (z1) 1 else 0
        )
    }
    // The reply target is cleared whether or not tracking ran, so every confirm resets it.
    model.model.replyFeed.value = null
}

@Composable
private fun EditCommentDialogRestart(scope: BoxScope, feed: Feed, model: NotificationViewModel, controller: NavHostController) {
    EditCommentDialog(scope, feed, model, controller)
}

@Composable
private fun LoadingMoreItemRestart(hasLoadMore: () -> Boolean, isLoading: Boolean, text: () -> String, onLoadMore: () -> Unit) {
    LoadingMoreItem(hasLoadMore, isLoading, text, onLoadMore)
}

@Composable
private fun ItemAvatarRestart(list: List<UserInfo>?, z: Boolean, z1: Boolean, onClick: (() -> Unit)?) {
    ItemAvatar(list, z, z1, onClick)
}

@Composable
private fun ItemEndRestart(s: String?, s1: String?, z: Boolean, function: (() -> Unit)?) {
    ItemEnd(s, s1, z, function)
}

private fun onLinkClick(link: Link) {
}

private fun onTextClick(s: String) {
}

private fun onOtherTextClick(s: String) {
}

private fun onFlagChanged(value: Boolean) {
}

/**
 * The selected string is handed to the callback unchanged.
 */
private fun onStringSelected(callback: (String) -> Unit, s: String) {
    callback(s)
}

/**
 * Draws a bar 2dp wide at the left edge, spanning the full height of the draw area. The corner
 * radius is half the width, so both ends are fully rounded. For example, at density 2 the bar is
 * 4px wide with a 2px radius.
 */
private fun drawBadgeRoundRect(color: Color, scope: DrawScope) {
    scope.drawRoundRect(
        color = color,
        topLeft= Offset(scope.run { 0.dp.toPx() }, 0f),
        size= Size(scope.run { 2.dp.toPx() }, scope.size.height),
        cornerRadius= CornerRadius(scope.run { 1.dp.toPx() }, scope.run { 1.dp.toPx() })
    )
}

@Composable
private fun ItemContentRestart(scope: RowScope, list: List<UserInfo>?, string1: AnnotatedString, s: String?, list1: List<Link>?, list2: List<SearchMessageKeyword>?, function: (String) -> Unit, s1: String?, z: Boolean, z1: Boolean, function1: () -> Unit, function2: (String) -> Unit, function3: (String) -> Unit, function4: () -> Unit, function5: () -> Unit, function6: (String) -> Unit) {
    ItemContent(scope, list, string1, s, list1, list2, function, s1, z, z1, function1, function2, function3, function4, function5, function6)
}

private fun onNotificationLinkClick(link: Link) {
}

private fun onNotificationTextClick(s: String) {
}

private fun onNotificationOtherTextClick(s: String) {
}

private fun onNotificationFlagChanged(value: Boolean) {
}

/**
 * All 23 arguments are forwarded in the same order. Several share a type (five Booleans, three
 * String callbacks, several no-arg callbacks), so swapping two of them still compiles but silently
 * changes the behaviour.
 */
@Composable
private fun NotificationItemRestart(list: List<UserInfo>?, string1: AnnotatedString, s: String?, list1: List<Link>?, list2: List<SearchMessageKeyword>?, function: (String) -> Unit, s1: String?, s2: String?, s3: String?, z: Boolean, z1: Boolean, z2: Boolean, z3: Boolean, z4: Boolean, l: Color, function1: () -> Unit, function2: (String) -> Unit, function3: (String) -> Unit, function4: () -> Unit, function5: () -> Unit, function6: () -> Unit, function7: (String) -> Unit, function8: () -> Unit) {
    NotificationItem_A0FJgjc(list, string1, s, list1, list2, function, s1, s2, s3, z, z1, z2, z3, z4, l, function1, function2, function3, function4, function5, function6, function7, function8)
}

/**
 * The clicked text is ignored; any text click runs the same no-argument callback.
 */
private fun onFollowTextClick(callback: () -> Unit, s: String) {
    callback()
}

@Composable
private fun FollowItemRestart(info: UserInfo, string1: AnnotatedString, l: Color, function: () -> Unit, function1: () -> Unit) {
    FollowItem_T042LqI(info, string1, l, function, function1)
}

@Composable
private fun FollowButtonRestart(info: UserInfo, function: () -> Unit) {
    FollowButton(info, function)
}
