package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ThirdBizAuthListReq
import com.garnolio.kimichat.chat.model.ThirdBizAuthListResponse
import com.garnolio.kimichat.chat.model.ThirdBizAuthRequest
import com.garnolio.kimichat.chat.model.ThirdBizAuthStateRequest
import com.garnolio.kimichat.chat.model.ThirdBizAuthStateResponse
import com.garnolio.kimichat.chat.model.ThirdBizDelauthRequest
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Grants of the user's data to partner services (e.g. the phone number to a delivery service):
 * grant, ask, list and withdraw.
 */
object ThirdBizAuthApiService {

    /**
     * Every call is a POST with the request as its body, even state and list, which only read. The
     * four paths are BASE, BASE/state, BASE/list and BASE/delete, e.g. listing posts to
     * /api/third-biz/auth/list. thirdBizAuthDel goes through thirdBizDelAuth, so both send to the
     * same path.
     */
    private const val BASE = "/api/third-biz/auth"

    /** Grants the scopes in [req] to the partner. */
    suspend fun thirdBizAuth(req: ThirdBizAuthRequest): KimiResponse<BaseResponse> =
        KimiNet2.apiPost<BaseResponse, ThirdBizAuthRequest>(path = BASE, body = req)

    /** Whether the partner in [req] holds a grant. */
    suspend fun thirdBizAuthState(req: ThirdBizAuthStateRequest): KimiResponse<ThirdBizAuthStateResponse> =
        KimiNet2.apiPost<ThirdBizAuthStateResponse, ThirdBizAuthStateRequest>(path = "$BASE/state", body = req)

    /** One page of the user's grants. */
    suspend fun thirdBizAuthList(req: ThirdBizAuthListReq): KimiResponse<ThirdBizAuthListResponse> =
        KimiNet2.apiPost<ThirdBizAuthListResponse, ThirdBizAuthListReq>(path = "$BASE/list", body = req)

    /** Withdraws the grant of the partner in [req]. */
    suspend fun thirdBizDelAuth(req: ThirdBizDelauthRequest): KimiResponse<BaseResponse> =
        KimiNet2.apiPost<BaseResponse, ThirdBizDelauthRequest>(path = "$BASE/delete", body = req)

    /** Same as [thirdBizDelAuth]. */
    suspend fun thirdBizAuthDel(req: ThirdBizDelauthRequest): KimiResponse<BaseResponse> = thirdBizDelAuth(req)
}
