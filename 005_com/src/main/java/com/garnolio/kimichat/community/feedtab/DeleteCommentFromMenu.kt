/*
 * Deletes the moment behind a DeleteComment menu entry by passing its moment id to
 * deleteUserMoment.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel

internal suspend fun CommunityViewModel.deleteCommentFromMenu(type: OtherProfileViewModel.MoreMenuType.DeleteComment) {
    val momentId = type.feed.moment.id
    deleteUserMoment(momentId)
}
