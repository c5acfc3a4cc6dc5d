/*
 * Editable builder for the favorite deletion; build() copies the CharSequence id into a fresh
 * request as a String.
 */
package com.garnolio.kimi.proto.moment.v1

class DeleteFavoriteRequestBuilder(request: DeleteFavoriteRequest = DeleteFavoriteRequest()) {
    var momentId: CharSequence = request.momentId

    fun build(): DeleteFavoriteRequest {
        return DeleteFavoriteRequest(momentId = momentId.toString())
    }
}
