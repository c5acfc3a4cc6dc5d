/*
 * Wraps the createFavorite call of one FavoriteService so callers can invoke this object like a
 * suspend function and get the service's response back unchanged.
 */
package com.garnolio.kimichat.community.logic

import com.garnolio.kimi.proto.moment.v1.CreateFavoriteRequest
import com.garnolio.kimi.proto.moment.v1.CreateFavoriteResponse
import com.garnolio.kimi.proto.moment.v1.FavoriteService
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Callable bound to [FavoriteService.createFavorite] of the given service.
 */
internal class CreateFavoriteFunction(service: FavoriteService) {
    /**
     * Bound reference: the service instance is captured once, at construction.
     */
    private val function = service::createFavorite

    /**
     * Suspends only as long as the service call does.
     */
    suspend operator fun invoke(request: CreateFavoriteRequest): KimiResponse<CreateFavoriteResponse> {
        return function(request)
    }
}
