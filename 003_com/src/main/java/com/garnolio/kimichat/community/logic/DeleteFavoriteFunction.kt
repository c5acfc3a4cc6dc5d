/*
 * Wraps the deleteFavorite call of one FavoriteService so callers can invoke this object like a
 * suspend function and get the service's response back unchanged.
 */
package com.garnolio.kimichat.community.logic

import com.garnolio.kimi.proto.moment.v1.DeleteFavoriteRequest
import com.garnolio.kimi.proto.moment.v1.DeleteFavoriteResponse
import com.garnolio.kimi.proto.moment.v1.FavoriteService
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Callable bound to [FavoriteService.deleteFavorite] of the given service.
 */
internal class DeleteFavoriteFunction(service: FavoriteService) {
    /**
     * Bound reference: the service instance is captured once, at construction.
     */
    private val function = service::deleteFavorite

    /**
     * Suspends only as long as the service call does.
     */
    suspend operator fun invoke(request: DeleteFavoriteRequest): KimiResponse<DeleteFavoriteResponse> {
        return function(request)
    }
}
