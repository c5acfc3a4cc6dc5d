/*
 * Holds an editable copy of a Notification: the constructor seeds each var from the given
 * notification or a default one, callers change fields, and build() returns a new Notification,
 * turning the CharSequence fields into Strings.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class NotificationBuilder(notification: Notification = Notification()) {
    var id: CharSequence = notification.id
    var notificationType: NotificationType = notification.notificationType
    var momentId: CharSequence = notification.momentId
    var commentId: CharSequence = notification.commentId
    var _happenedTime: String? = notification._happenedTime
    var _readTime: String? = notification._readTime
    /**
     * A separate mutable copy, so edits never reach the source notification's list; build() copies
     * it again, so later edits skip built results.
     */
    var fromUsers: MutableList<String> = notification.fromUsers.toMutableList()
    fun build(): Notification = Notification(
        id = id.toString(),
        notificationType = notificationType,
        momentId = momentId.toString(),
        commentId = commentId.toString(),
        _happenedTime = _happenedTime,
        _readTime = _readTime,
        fromUsers = fromUsers.toList()
    )

}
