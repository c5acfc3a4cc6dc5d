/*
 * Sends two remote calls of one service through a KimiRpcClient, by default KimiRpcClient.default.
 * Each suspend method hands its request to the client and returns the client's KimiResponse.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

@StabilityInferred(parameters = 1)
class InterestService(
    val client: KimiRpcClient = KimiRpcClient.default
) {

    companion object {
        /**
         * Each method path is this prefix, a slash and the call name, such as
         * moment.v1.InterestService/SubmitSelections.
         */
        const val SERVICE_NAME = "moment.v1.InterestService"
    }


    suspend fun reportSelections(request: ReportSelectionsRequest): KimiResponse<ReportSelectionsResponse> =
        client.call<ReportSelectionsRequest, ReportSelectionsResponse>(
            method = "$SERVICE_NAME/ReportSelections",
            request = request
        )

    /**
     * Same pattern as reportSelections, with only the path and message types differing.
     */
    suspend fun submitSelections(request: SubmitSelectionsRequest): KimiResponse<SubmitSelectionsResponse> =
        client.call<SubmitSelectionsRequest, SubmitSelectionsResponse>(
            method = "$SERVICE_NAME/SubmitSelections",
            request = request
        )

}
