/*
 * Wraps the voteMoment call of one MomentService so callers invoke this object like a suspend
 * function and receive the service's response unchanged.
 */
package com.garnolio.kimichat.community.logic

import com.garnolio.kimi.proto.moment.v1.MomentService
import com.garnolio.kimi.proto.moment.v1.VoteMomentRequest
import com.garnolio.kimi.proto.moment.v1.VoteMomentResponse
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Callable bound to [MomentService.voteMoment] of the given service.
 */
internal class VoteMomentFunction(service: MomentService) {
    /**
     * Bound reference: the service instance is fixed at construction.
     */
    private val function = service::voteMoment

    suspend operator fun invoke(request: VoteMomentRequest): KimiResponse<VoteMomentResponse> {
        return function(request);
    }
}
