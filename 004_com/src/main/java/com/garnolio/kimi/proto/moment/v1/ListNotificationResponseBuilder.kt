/*
 * Mutable builder for ListNotificationResponse. The copy constructor turns each element into its
 * own builder through newBuilder(). build() turns every builder back into a value, keeping list
 * order.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

@Suppress("VariableNaming")
class ListNotificationResponseBuilder() {
    /**
     * toMutableList gives the builder new lists, so adding or removing entries here leaves the
     * source response's lists unchanged.
     */
    constructor(response: ListNotificationResponse) : this() {
        this.notifications = response.notifications.map { it.newBuilder() }.toMutableList()
        this.moments = response.moments.map { it.newBuilder() }.toMutableList()
        this.comments = response.comments.map { it.newBuilder() }.toMutableList()
        this.users = response.users.map { it.newBuilder() }.toMutableList()
    }

    var notifications: MutableList<NotificationBuilder> = mutableListOf()
    var moments: MutableList<MomentBuilder> = mutableListOf()
    var comments: MutableList<CommentBuilder> = mutableListOf()
    var users: MutableList<UserInfoBuilder> = mutableListOf()

    /**
     * Each list is rebuilt element by element, so two notification builders yield two
     * Notifications and empty lists stay empty.
     */
    fun build(): ListNotificationResponse {
        return ListNotificationResponse(
            notifications = this.notifications.map(NotificationBuilder::build),
            moments = this.moments.map(MomentBuilder::build),
            comments = this.comments.map(CommentBuilder::build),
            users = this.users.map(UserInfoBuilder::build),
        )
    }
}
