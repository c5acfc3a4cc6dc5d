/*
 * Deletes a moment on the server and, only when the response carries data, removes it from the
 * view model; it returns null otherwise.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.common.service.communityApiService

internal suspend fun CommunityViewModel.deleteUserMomentInternal(momentId: String): Unit? {
    val deleteMomentRsp = communityApiService.deleteMoment(momentId)
    // Any non-null response removes the moment locally
    deleteMomentRsp?.data ?: return null
    this.onDeleteMoment(momentId)
    return Unit
}
